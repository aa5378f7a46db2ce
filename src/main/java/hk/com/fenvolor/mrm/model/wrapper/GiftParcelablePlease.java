/*
 * Copies a Gift into a Parcel and back by position: id, then six strings, then point. Both methods
 * must list fields in the same order and with the same types.
 */
package hk.com.fenvolor.mrm.model.wrapper;

import android.os.Parcel;

public class GiftParcelablePlease {

  public static void writeToParcel(Gift object, Parcel dest, int flags) {
    dest.writeInt(object.id);
    dest.writeString(object.title);
    dest.writeString(object.startDate);
    dest.writeString(object.endDate);
    dest.writeString(object.thumbnail);
    dest.writeString(object.image);
    dest.writeString(object.desc);
    dest.writeString(object.tnc);
    // point is written last, after the strings, and readFromParcel reads it last to match.
    dest.writeInt(object.point);
  }

  public static void readFromParcel(Gift object, Parcel source) {
    object.id = source.readInt();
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
