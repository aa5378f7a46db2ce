package hk.com.fenvolor.mrm.event;

/**
 * Holds one number string, set in the constructor and read back by getNumber.
 */
public class RequestDialEvent {
    private String number;

    public RequestDialEvent(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
