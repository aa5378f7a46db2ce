package hk.com.fenvolor.mrm.model.wrapper;

import com.google.gson.annotations.SerializedName;

/**
 * Latest app version on the server; force_update 1 means the installed version must update.
 */
public class Version {
    private String version;
    @SerializedName("force_update")
    private int forceUpdate;

    public String getVersion() {
        return version;
    }

    /**
     * The getter keeps the key's underscore; the field itself is forceUpdate.
     */
    public int getForce_update() {
        return forceUpdate;
    }
}
