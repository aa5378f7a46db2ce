package hk.com.fenvolor.mrm.model.wrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Gifts come in the promotion shape (with point), so the promotion list can show them.
 */
public class GetGift extends BaseResponse {
    /**
     * This starts empty, so an answer without data gives an empty list.
     */
    private List<Promotion> data = new ArrayList<>();

    public List<Promotion> getData() {
        return data;
    }
}
