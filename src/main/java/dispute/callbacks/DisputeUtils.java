package dispute.callbacks;

import androidx.lifecycle.MutableLiveData;

import retrofit2.Response;

public abstract class DisputeUtils {
    /**
     * Example: a=2, b=3, c=1, d=4 gives (6 + 1) * 4 = 28.
     */
    public static float scaleWithOffset(float a, float b, float c, float d) {
        return ((a * b) + c) * d;
    }

    /**
     * Posts visibility even when the call failed; success means an HTTP 2xx code.
     */
    public static boolean postAndCheckSuccess(int visibility, MutableLiveData mutableLiveData, Response response) {
        mutableLiveData.postValue(visibility);
        return response.isSuccessful();
    }
}
