/*
 * Carries one promotion parsed by Gson and makes it Parcelable so it can be passed between Android
 * components. The keys category_id, category_name, start_date and end_date are mapped onto
 * camel-case fields. Both directions of parceling go through PromotionParcelablePlease, and
 * CREATOR fills an empty instance field by field. Dates stay as the server's strings, and nothing
 * here parses or compares them.
 */
package hk.com.fenvolor.mrm.model.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Fields are package-visible for PromotionParcelablePlease. point is what the promotion costs.
 */
public class Promotion implements Parcelable {
    int id;
    @SerializedName("category_id")
    int categoryId;
    @SerializedName("category_name")
    String categoryName;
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

    public int getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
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

    public int getPoint() {
        return point;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        PromotionParcelablePlease.writeToParcel(this, dest, flags);
    }

    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        public Promotion createFromParcel(Parcel source) {
            // The class has no declared constructor, so the implicit no-argument one builds the
            // blank target that the helper then fills.
            Promotion target = new Promotion();
            PromotionParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public Promotion[] newArray(int size) {
            // Only sizes an array of nulls; the elements are filled by whoever reads the typed
            // array.
            return new Promotion[size];
        }
    };
}
