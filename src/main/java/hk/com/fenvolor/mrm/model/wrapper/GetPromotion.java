/*
 * Answer of the promotion list; data starts empty, so it is non-null when the JSON omits it.
 */
package hk.com.fenvolor.mrm.model.wrapper;

import java.util.ArrayList;
import java.util.List;

public class GetPromotion extends BaseResponse {
    private List<Promotion> data = new ArrayList<>();

    public List<Promotion> getData() {
        return data;
    }
}
