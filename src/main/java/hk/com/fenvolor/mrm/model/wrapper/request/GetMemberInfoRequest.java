/*
 * Member info request body: the shared BaseRequest fields plus the session token and the email.
 */
package hk.com.fenvolor.mrm.model.wrapper.request;

public class GetMemberInfoRequest extends BaseRequest {
    private String token;
    private String email;

    public GetMemberInfoRequest(BaseRequest baseRequest, String token, String email) {
        super(baseRequest);
        this.token = token;
        this.email = email;
    }
}
