/*
 * Flattens a Promotion into a Parcel and rebuilds it: id and categoryId as ints, eight strings,
 * then point as an int. Parcel reads are positional, so a new field must take the same position in
 * both methods. Otherwise each later value lands in the wrong field.
 */
package hk.com.fenvolor.mrm.model.wrapper;

import android.os.Parcel;

public class PromotionParcelablePlease {

  public static void writeToParcel(Promotion object, Parcel dest, int flags) {
    dest.writeInt(object.id);
    dest.writeInt(object.categoryId);
    dest.writeString(object.categoryName);
    dest.writeString(object.title);
    dest.writeString(object.startDate);
    dest.writeString(object.endDate);
    dest.writeString(object.thumbnail);
    dest.writeString(object.image);
    dest.writeString(object.desc);
    dest.writeString(object.tnc);
    dest.writeInt(object.point);
  }

  /**
   * Fills an existing Promotion that the caller has already created.
   */
  public static void readFromParcel(Promotion object, Parcel source) {
    object.id = source.readInt();
    object.categoryId = source.readInt();
    object.categoryName = source.readString();
    object.title = source.readString();
    object.startDate = source.readString();
    object.endDate = source.readString();
    object.thumbnail = source.readString();
    object.image = source.readString();
    object.desc = source.readString();
    object.tnc = source.readString();
    object.point = source.readInt();
  }


}
