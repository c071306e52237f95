// Stand-in for the network SDK's NetworkResponse: the status code and body of a response, sent as a Parcelable.
package anetwork.channel.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class NetworkResponse implements Parcelable {
    private final int statusCode;
    private final byte[] bytedata;

    public NetworkResponse(int statusCode, byte[] bytedata) {
        this.statusCode = statusCode;
        this.bytedata = bytedata;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statusCode);
        dest.writeByteArray(bytedata);
    }

    public static final Creator<NetworkResponse> CREATOR = new Creator<NetworkResponse>() {
        @Override
        public NetworkResponse createFromParcel(Parcel in) {
            return new NetworkResponse(in.readInt(), in.createByteArray());
        }

        @Override
        public NetworkResponse[] newArray(int size) {
            return new NetworkResponse[size];
        }
    };
}
