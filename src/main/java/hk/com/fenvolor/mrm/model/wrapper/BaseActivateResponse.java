package hk.com.fenvolor.mrm.model.wrapper;

/**
 * Response wrapper that adds to BaseResponse a single Reference payload held in data.
 */
public class BaseActivateResponse extends BaseResponse {
    private Reference data;

    public Reference getData() {
        return data;
    }

    public void setData(Reference data) {
        this.data = data;
    }
}
