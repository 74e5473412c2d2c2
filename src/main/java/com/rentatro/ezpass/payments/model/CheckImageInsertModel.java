package com.rentatro.ezpass.payments.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CheckImageInsertModel implements Parcelable
{

    private Integer requestResult;
    private String token;
    private String error;
    private String error_description;

    public static final Creator<CheckImageInsertModel> CREATOR = new Creator<CheckImageInsertModel>()
    {
        @Override
        public CheckImageInsertModel createFromParcel(Parcel in)
        {
            return new CheckImageInsertModel(in);
        }

        @Override
        public CheckImageInsertModel[] newArray(int size)
        {
            return new CheckImageInsertModel[size];
        }
    };

    public CheckImageInsertModel(Parcel in)
    {
        token = in.readString();
        // A flag byte tells null apart from a real value: 0 means null, 1 means an int follows.
        // This read must come after token, matching writeToParcel.
        if (in.readByte() == 0)
        {
            requestResult = null;
        }
        else
        {
            requestResult = in.readInt();
        }
        error = in.readString();
        error_description = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * @return error
     */
    public String getError()
    {
        return error;
    }

    /**
     * @return error_description
     */
    public String getError_description()
    {
        return error_description;
    }

    /**
     * @return requestResult
     */
    public int getRequestResult()
    {
        // Unboxes requestResult. Call only when it has been set, because a null value throws
        // NullPointerException on unboxing.
        return requestResult;
    }

    /**
     * @return token
     */
    public String getToken()
    {
        return token;
    }

    /**
     * @param error
     */
    public void setError(String error)
    {
        this.error = error;
    }

    /**
     * @param error_description
     */
    public void setError_description(String error_description)
    {
        this.error_description = error_description;
    }

    /**
     * @param requestResult
     */
    public void setRequestResult(int requestResult)
    {
        // The int is boxed into the Integer field, so after this call the field is never null.
        this.requestResult = requestResult;
    }

    /**
     * @param token
     */
    public void setToken(String token)
    {
        this.token = token;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Token first, then the flag byte, then the int only when requestResult is non-null, then
        // error and error_description. With 200 this writes token, byte 1, int 200, then the two
        // error strings. With null it writes token, byte 0, then the two error strings.
        dest.writeString(token);
        if (requestResult == null)
        {
            dest.writeByte((byte) 0);
        }
        else
        {
            dest.writeByte((byte) 1);
            dest.writeInt(requestResult);
        }
        dest.writeString(error);
        dest.writeString(error_description);
    }
}
