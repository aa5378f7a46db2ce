/*
 * Response body of the login activation call, carrying the session User in data.
 */
package hk.com.fenvolor.mrm.model.wrapper;

public class LoginActivate extends BaseResponse {
    private User data;

    public User getData() {
        return data;
    }
}
