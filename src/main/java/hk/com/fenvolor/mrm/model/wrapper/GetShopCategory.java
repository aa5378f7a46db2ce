/*
 * Answer of the shop category list; data starts as an empty list and stays so when the JSON omits
 * it.
 */
package hk.com.fenvolor.mrm.model.wrapper;

import java.util.ArrayList;
import java.util.List;

public class GetShopCategory extends BaseResponse {
    private List<ShopCategory> data = new ArrayList<>();

    public List<ShopCategory> getData() {
        return data;
    }
}
