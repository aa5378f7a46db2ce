/*
 * Login activation request body. It adds the email, the code and a device id, and the device id is
 * sent under the JSON key udid.
 */
package hk.com.fenvolor.mrm.model.wrapper.request;

import com.google.gson.annotations.SerializedName;

public class LoginActivateRequest extends BaseRequest {
    private String email;
    private String code;
    @SerializedName("udid")
    private String gsfId;

    public LoginActivateRequest(BaseRequest baseRequest, String email, String code, String gsfId) {
        super(baseRequest);
        this.email = email;
        this.code = code;
        this.gsfId = gsfId;
    }
}
