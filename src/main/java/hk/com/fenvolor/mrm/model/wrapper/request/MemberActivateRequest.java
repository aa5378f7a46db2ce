package hk.com.fenvolor.mrm.model.wrapper.request;

import com.google.gson.annotations.SerializedName;

/**
 * Activation request built from a base request plus a token and a redboxId. Gson writes redboxId
 * under the JSON key redbox_id.
 */
public class MemberActivateRequest extends BaseRequest {
    private String token;
    /**
     * The annotation fixes the wire name, so renaming the Java field leaves the JSON key
     * unchanged.
     */
    @SerializedName("redbox_id")
    private String redboxId;

    public MemberActivateRequest(BaseRequest baseRequest, String token, String redboxId) {
        super(baseRequest);
        this.token = token;
        this.redboxId = redboxId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRedboxId() {
        return redboxId;
    }

    public void setRedboxId(String redboxId) {
        this.redboxId = redboxId;
    }
}
