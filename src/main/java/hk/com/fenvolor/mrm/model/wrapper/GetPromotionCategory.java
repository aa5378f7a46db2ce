/*
 * Response wrapper holding a list of PromotionCategory. data starts as an empty ArrayList rather
 * than null.
 */
package hk.com.fenvolor.mrm.model.wrapper;

import java.util.ArrayList;
import java.util.List;

public class GetPromotionCategory extends BaseResponse {
    List<PromotionCategory> data = new ArrayList<>();

    public List<PromotionCategory> getData() {
        return data;
    }

    public void setData(List<PromotionCategory> data) {
        this.data = data;
    }
}
