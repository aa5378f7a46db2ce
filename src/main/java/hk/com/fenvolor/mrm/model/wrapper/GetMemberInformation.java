/*
 * Answer of the member information request; data is null when the JSON has none.
 */
package hk.com.fenvolor.mrm.model.wrapper;

public class GetMemberInformation extends BaseResponse {
    private Member data;

    public Member getData() {
        return data;
    }
}
