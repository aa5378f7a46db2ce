/*
 * Request body for activation. It copies the shared fields from a BaseRequest and adds user id,
 * email, code, token and the major and minor integers. userId is serialised under the key user_id.
 */
package hk.com.fenvolor.mrm.model.wrapper.request;

import com.google.gson.annotations.SerializedName;

public class ActivateRequest extends BaseRequest {
    @SerializedName("user_id")
    private String userId;
    private String email;
    private String code;
    private String token;
    private int major;
    private int minor;

    public ActivateRequest(BaseRequest baseRequest, String userId, String email, String code, String token, int major, int minor) {
        super(baseRequest);
        this.userId = userId;
        this.email = email;
        this.code = code;
        this.token = token;
        this.major = major;
        this.minor = minor;
    }
}
