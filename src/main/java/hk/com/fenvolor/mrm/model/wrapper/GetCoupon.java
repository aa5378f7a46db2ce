/*
 * Answer of the coupon list; data starts as an empty list, so it is non-null when the JSON omits
 * it.
 */
package hk.com.fenvolor.mrm.model.wrapper;

import java.util.ArrayList;
import java.util.List;

public class GetCoupon extends BaseResponse {
    private List<Coupon> data = new ArrayList<>();

    public List<Coupon> getData() {
        return data;
    }
}
