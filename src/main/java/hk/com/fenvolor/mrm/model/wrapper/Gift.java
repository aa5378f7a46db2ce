/*
 * A gift from the API with the same fields as Coupon plus a point value. Gson fills it, and it
 * moves through a Parcel by way of GiftParcelablePlease in both directions.
 */
package hk.com.fenvolor.mrm.model.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Fields are package-visible for GiftParcelablePlease.
 */
public class Gift implements Parcelable {
    int id;
    String title;
    @SerializedName("start_date")
    String startDate;
    @SerializedName("end_date")
    String endDate;
    String thumbnail;
    String image;
    String desc;
    String tnc;
    int point;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the helper writes the fields, so a field added to this class reaches the Parcel
        // only if the helper writes and reads it too.
        GiftParcelablePlease.writeToParcel(this, dest, flags);
    }

    public static final Creator<Gift> CREATOR = new Creator<Gift>() {
        public Gift createFromParcel(Parcel source) {
            Gift target = new Gift();
            GiftParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public Gift[] newArray(int size) {
            return new Gift[size];
        }
    };
}
