/*
 * Carries one news item parsed by Gson from JSON and lets it travel inside an Android Parcel. The
 * keys app_desc and app_link are mapped onto appDesc and appLink. Writing goes through
 * NewsParcelablePlease.writeToParcel and reading through NewsParcelablePlease.readFromParcel, so
 * both directions share that one helper.
 */
package hk.com.fenvolor.mrm.model.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Fields are package-visible for NewsParcelablePlease.
 */
public class News implements Parcelable {
    String title;
    String date;
    String thumbnail;
    String image;
    String desc;
    @SerializedName("app_desc")
    String appDesc;
    @SerializedName("app_link")
    String appLink;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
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

    public String getAppDesc() {
        return appDesc;
    }

    public String getAppLink() {
        return appLink;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel contents hold no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        NewsParcelablePlease.writeToParcel(this, dest, flags);
    }

    public static final Creator<News> CREATOR = new Creator<News>() {
        public News createFromParcel(Parcel source) {
            // A blank News is created first and then filled from the parcel. The class declares no
            // constructor, so this relies on the implicit no-argument one.
            News target = new News();
            NewsParcelablePlease.readFromParcel(target, source);
            return target;
        }

        public News[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable's typed-array reading
            // expects.
            return new News[size];
        }
    };
}
