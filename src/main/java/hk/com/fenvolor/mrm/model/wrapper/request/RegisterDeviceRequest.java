/*
 * Device registration request body. It carries the shared fields plus a token and a device id, and
 * the device id is sent under the JSON key udid.
 */
package hk.com.fenvolor.mrm.model.wrapper.request;

import com.google.gson.annotations.SerializedName;

public class RegisterDeviceRequest extends BaseRequest {
    @SerializedName("udid")
    private String gsfId;
    private String token;

    public RegisterDeviceRequest(BaseRequest baseRequest, String gsfId, String token) {
        super(baseRequest);
        this.gsfId = gsfId;
        this.token = token;
    }
}
