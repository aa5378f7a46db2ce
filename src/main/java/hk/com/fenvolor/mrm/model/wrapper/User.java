/*
 * Holds a token and a user id. Gson maps the JSON key user_id onto userId and reads token by its
 * own name.
 */
package hk.com.fenvolor.mrm.model.wrapper;

import com.google.gson.annotations.SerializedName;

/**
 * Session given by /register and /login_activate.
 */
public class User {
    private String token;
    @SerializedName("user_id")
    private String userId;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
