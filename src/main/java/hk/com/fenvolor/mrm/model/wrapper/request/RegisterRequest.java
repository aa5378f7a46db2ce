/*
 * Registration request whose payload is one flat string map. It holds the caller's fields plus the
 * inherited lang, version, apiUser and apiPass values, a udid and a promotion opt-in flag.
 */
package hk.com.fenvolor.mrm.model.wrapper.request;

import java.util.HashMap;
import java.util.Map;

public class RegisterRequest extends BaseRequest {
    private Map<String, String> data;

    public RegisterRequest(BaseRequest baseRequest, Map<String, String> data, boolean receive, String udid) {
        super(baseRequest);
        this.data = new HashMap<>();
        // The map passed in is kept as is, so the puts below land in the caller's own map. It must
        // be non-null and mutable.
        this.data = data;
        this.data.put("lang", lang);
        this.data.put("version", version);
        this.data.put("api_user", apiUser);
        this.data.put("api_pass", apiPass);
        this.data.put("udid", udid);
        // The opt-in is sent as text: true becomes "1" and false becomes "0".
        this.data.put("receive_promotion", receive ? "1" : "0");
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }
}
