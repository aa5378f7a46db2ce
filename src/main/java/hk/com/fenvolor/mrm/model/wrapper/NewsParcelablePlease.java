/*
 * Moves a News item's seven string fields into a Parcel and back in one fixed order. Unlike the
 * other helpers, it writes no id.
 */
package hk.com.fenvolor.mrm.model.wrapper;

import android.os.Parcel;

public class NewsParcelablePlease {

  public static void writeToParcel(News object, Parcel dest, int flags) {
    dest.writeString(object.title);
    dest.writeString(object.date);
    dest.writeString(object.thumbnail);
    dest.writeString(object.image);
    dest.writeString(object.desc);
    dest.writeString(object.appDesc);
    dest.writeString(object.appLink);
  }

  /**
   * Fills the News passed in, in exactly the write order.
   */
  public static void readFromParcel(News object, Parcel source) {
    object.title = source.readString();
    object.date = source.readString();
    object.thumbnail = source.readString();
    object.image = source.readString();
    object.desc = source.readString();
    object.appDesc = source.readString();
    object.appLink = source.readString();
  }


}
