/*
 * Shop list request body: the shared fields plus an integer type.
 */
package hk.com.fenvolor.mrm.model.wrapper.request;

public class ShopRequest extends BaseRequest {
    private int type;

    public ShopRequest(BaseRequest baseRequest, int type) {
        super(baseRequest);
        this.type = type;
    }
}
