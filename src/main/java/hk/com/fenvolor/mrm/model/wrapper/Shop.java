package hk.com.fenvolor.mrm.model.wrapper;

/**
 * A shop; latitude and longitude come as strings and go on to the map intent as strings.
 */
public class Shop {
    private String name;
    private String address;
    private String phone;
    /**
     * Not converted to numbers here, so a malformed or missing value reaches the map intent
     * unchanged.
     */
    private String latitude;
    private String longitude;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
