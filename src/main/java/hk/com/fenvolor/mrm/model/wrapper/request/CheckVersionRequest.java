/*
 * Request that takes the shared values from a base request and adds a platform field. The field is
 * preset to android unless setPlatform overwrites it.
 */
package hk.com.fenvolor.mrm.model.wrapper.request;

public class CheckVersionRequest extends BaseRequest {
    private String platform = "android";

    public CheckVersionRequest(BaseRequest baseRequest) {
        super(baseRequest);
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
