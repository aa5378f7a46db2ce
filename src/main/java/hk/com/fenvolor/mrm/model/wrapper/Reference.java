package hk.com.fenvolor.mrm.model.wrapper;

/**
 * Reference of a redemption: its id and the time the server recorded it.
 */
public class Reference {
    /**
     * Both stay strings as received; nothing here parses the time.
     */
    private String id;
    private String time;

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }
}
