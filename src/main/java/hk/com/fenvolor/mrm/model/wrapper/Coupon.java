/*
 * A coupon from the API that Gson fills, with start_date and end_date mapped onto camel-case
 * fields. It can travel in an Intent or Bundle as a Parcelable. Writing and reading both go
 * through CouponParcelablePlease, so the field order stays the same in both directions.
 */
package hk.com.fenvolor.mrm.model.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Fields are package-visible for CouponParcelablePlease.
 */
public class Coupon implements Parcelable {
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

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getImage() {
        return image;
    }

    public String getDesc() {
        return desc;
    }

    public String getTnc() {
        return tnc;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        CouponParcelablePlease.writeToParcel(this, dest, flags);
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        public Coupon createFromParcel(Parcel source) {
            // A bare Coupon is made first and the helper then fills its fields, which relies on
            // the implicit no-argument constructor.
            Coupon target = new Coupon();
            CouponParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
