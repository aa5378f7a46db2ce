/*
 * Holds a member profile that Gson fills from a JSON object. The JSON key member_number is mapped
 * onto memberNumber by its SerializedName annotation, and every other key matches its field name.
 * Only getters are exposed, so an instance is read-only once parsed.
 */
package hk.com.fenvolor.mrm.model.wrapper;

import com.google.gson.annotations.SerializedName;

/**
 * Member profile; status is 0 while pending and 1 once the card is activated. birthday may be
 * null.
 */
public class Member {
    private int status;
    private int point;
    @SerializedName("member_number")
    private String memberNumber;
    private String name;
    private String birthday;
    private String email;
    private String phone;
    /**
     * field6 to field10 keep their JSON keys as they are named, and nothing in this class
     * interprets their content.
     */
    private String field6;
    private String field7;
    private String field8;
    private String field9;
    private String field10;

    public int getStatus() {
        return status;
    }

    public int getPoint() {
        return point;
    }

    public String getMemberNumber() {
        return memberNumber;
    }

    public String getName() {
        return name;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getField6() {
        return field6;
    }

    public String getField7() {
        return field7;
    }

    public String getField8() {
        return field8;
    }

    public String getField9() {
        return field9;
    }

    public String getField10() {
        return field10;
    }
}
