/*
 * Answer of the news list; data stays an empty list when the JSON omits it.
 */
package hk.com.fenvolor.mrm.model.wrapper;

import java.util.ArrayList;
import java.util.List;

public class GetNews extends BaseResponse {
    private List<News> data = new ArrayList<>();

    public List<News> getData() {
        return data;
    }
}
