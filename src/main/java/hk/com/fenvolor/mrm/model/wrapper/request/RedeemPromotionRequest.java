/*
 * Promotion redemption request body. It copies the shared fields from a BaseRequest and adds user
 * id, token, promotion id, a device id and the major and minor integers. userId, promotionId and
 * uuid are serialised as user_id, promotion_id and udid.
 */
package hk.com.fenvolor.mrm.model.wrapper.request;

import com.google.gson.annotations.SerializedName;

public class RedeemPromotionRequest extends BaseRequest {
    @SerializedName("user_id")
    private String userId;
    private String token;
    @SerializedName("promotion_id")
    private int promotionId;
    @SerializedName("udid")
    private String uuid;
    private int major;
    private int minor;

    public RedeemPromotionRequest(BaseRequest baseRequest, String userId, String token, int promotionId, String uuid, int major, int minor) {
        super(baseRequest);
        this.userId = userId;
        this.token = token;
        this.promotionId = promotionId;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
    }
}
