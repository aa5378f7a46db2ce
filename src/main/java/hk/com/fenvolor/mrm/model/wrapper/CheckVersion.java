/*
 * Answer of the version check; data holds the Version, or null when the JSON has none.
 */
package hk.com.fenvolor.mrm.model.wrapper;

public class CheckVersion extends BaseResponse {
    private Version data;

    public Version getData() {
        return data;
    }
}
