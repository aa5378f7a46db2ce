/*
 * Coupon redemption request body. It copies the shared fields from a BaseRequest and adds user id,
 * token, coupon id, a device id and the major and minor integers. userId, couponId and uuid go out
 * under the keys user_id, coupon_id and udid.
 */
package hk.com.fenvolor.mrm.model.wrapper.request;

import com.google.gson.annotations.SerializedName;

public class RedeemCouponRequest extends BaseRequest {
    @SerializedName("user_id")
    private String userId;
    private String token;
    @SerializedName("coupon_id")
    private int couponId;
    @SerializedName("udid")
    private String uuid;
    private int major;
    private int minor;

    public RedeemCouponRequest(BaseRequest baseRequest, String userId, String token, int couponId, String uuid, int major, int minor) {
        super(baseRequest);
        this.userId = userId;
        this.token = token;
        this.couponId = couponId;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
    }
}
