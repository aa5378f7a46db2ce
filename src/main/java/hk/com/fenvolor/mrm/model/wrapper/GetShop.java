/*
 * Answer of the shop list; data stays an empty list when the JSON omits it.
 */
package hk.com.fenvolor.mrm.model.wrapper;

import java.util.ArrayList;
import java.util.List;

public class GetShop extends BaseResponse {
    private List<Shop> data = new ArrayList<>();

    public List<Shop> getData() {
        return data;
    }
}
