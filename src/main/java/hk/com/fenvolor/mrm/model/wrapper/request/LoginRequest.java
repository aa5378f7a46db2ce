/*
 * Login request body: the shared BaseRequest fields plus the email to log in with.
 */
package hk.com.fenvolor.mrm.model.wrapper.request;

public class LoginRequest extends BaseRequest {
    private String email;

    public LoginRequest(BaseRequest baseRequest, String email) {
        super(baseRequest);
        this.email = email;
    }
}
