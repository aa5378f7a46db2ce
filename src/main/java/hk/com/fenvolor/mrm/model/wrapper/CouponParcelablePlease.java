/*
 * Writes a Coupon's fields into a Parcel and reads them back into an existing Coupon: id as an
 * int, then seven strings. A Parcel is read by position, not by name, so both methods must keep
 * the same order and types.
 */
package hk.com.fenvolor.mrm.model.wrapper;

import android.os.Parcel;

public class CouponParcelablePlease {

  public static void writeToParcel(Coupon object, Parcel dest, int flags) {
    dest.writeInt(object.id);
    dest.writeString(object.title);
    dest.writeString(object.startDate);
    dest.writeString(object.endDate);
    dest.writeString(object.thumbnail);
    dest.writeString(object.image);
    dest.writeString(object.desc);
    dest.writeString(object.tnc);
  }

  /**
   * Assigns onto the Coupon passed in, so the caller creates the instance. Reordering any read
   * shifts every later field.
   */
  public static void readFromParcel(Coupon object, Parcel source) {
    object.id = source.readInt();
    object.title = source.readString();
    object.startDate = source.readString();
    object.endDate = source.readString();
    object.thumbnail = source.readString();
    object.image = source.readString();
    object.desc = source.readString();
    object.tnc = source.readString();
  }


}
