package hk.com.fenvolor.mrm.model.wrapper;

/**
 * Answer of /tnc and /about_us: data is the page as an HTML string.
 */
public class Html extends BaseResponse {
    /**
     * This is null when the answer carries no data.
     */
    private String data;

    public String getData() {
        return data;
    }
}
