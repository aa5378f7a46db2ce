/*
 * Coupon list request body: the shared fields plus the user id, which is serialised as user_id.
 */
package hk.com.fenvolor.mrm.model.wrapper.request;

import com.google.gson.annotations.SerializedName;

public class UserCouponRequest extends BaseRequest {
    @SerializedName("user_id")
    private String userId;

    public UserCouponRequest(BaseRequest baseRequest, String userId) {
        super(baseRequest);
        this.userId = userId;
    }
}
