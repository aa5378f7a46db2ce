/*
 * Holds the four fields shared by every request body. Subclasses pass an existing instance to the
 * copy constructor, so each request starts from the same values.
 */
package hk.com.fenvolor.mrm.model.wrapper.request;

import com.google.gson.annotations.SerializedName;

/**
 * Fields every request carries: CMS language, api version and the api credentials.
 */
public class BaseRequest {
    protected String lang;
    protected String version;
    @SerializedName("api_user")
    protected String apiUser;
    @SerializedName("api_pass")
    protected String apiPass;

    public BaseRequest(String lang, String version, String apiUser, String apiPass) {
        this.lang = lang;
        this.version = version;
        this.apiUser = apiUser;
        this.apiPass = apiPass;
    }

    /**
     * Copy constructor that reads the source's fields directly and delegates to the four-argument
     * constructor. A null source throws NullPointerException.
     */
    public BaseRequest(BaseRequest baseRequest) {
        this(baseRequest.lang, baseRequest.version, baseRequest.apiUser, baseRequest.apiPass);
    }
}
