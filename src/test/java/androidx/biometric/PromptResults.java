package androidx.biometric;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

/**
 * The host cannot give a fingerprint: this hands the prompt's result (as the system would after
 * the user's touch or button) to the callback the app gave the BiometricPrompt of this activity.
 */
public final class PromptResults {

    private PromptResults() {
    }

    private static BiometricViewModel model(FragmentActivity activity) {
        return new ViewModelProvider(activity).get(BiometricViewModel.class);
    }

    public static boolean promptShown(FragmentActivity activity) {
        return model(activity).getClientCallback() != null;
    }

    public static void succeed(FragmentActivity activity) {
        BiometricViewModel vm = model(activity);
        vm.getClientExecutor().execute(() -> vm.getClientCallback().onAuthenticationSucceeded(
                new BiometricPrompt.AuthenticationResult(null, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)));
    }

    public static void negativeButton(FragmentActivity activity) {
        BiometricViewModel vm = model(activity);
        vm.getClientExecutor().execute(() -> vm.getClientCallback().onAuthenticationError(
                BiometricPrompt.ERROR_NEGATIVE_BUTTON, "No thanks"));
    }
}
