package hk.com.fenvolor.mrm.bean;

import android.content.Context;

import hk.com.fenvolor.mrm.event.RestErrorEvent;
import hk.com.fenvolor.mrm.model.wrapper.BaseResponse;

import retrofit.RetrofitError;

/**
 * Runs one REST call on the caller's thread (callers are @Background methods). An answer with
 * status 1 goes to success; otherwise fail runs and a RestErrorEvent is posted to the bus.
 */
public class RestHelper<T extends BaseResponse> {

    /**
     * This matches the success status of BaseResponse.
     */
    private static final int STATUS_OK = 1;

    private Context mContext;

    public RestHelper(Context context) {
        mContext = context;
    }

    public void requestAPI(ApiActionListener<T> listener) {
        T data;
        try {
            data = listener.action();
        } catch (RetrofitError error) {
            listener.fail();
            OttoBus_.getInstance_(mContext).post(new RestErrorEvent(error, error.getMessage()));
            return;
        }

        if (data != null && data.getStatus() == STATUS_OK) {
            listener.success(data);
        } else {
            listener.fail();
            // fail runs before the event is posted. A null answer posts an event with no error and
            // no message.
            OttoBus_.getInstance_(mContext).post(new RestErrorEvent(null, data != null ? data.getMessage() : null));
        }
    }

    public interface ApiActionListener<T> {
        T action();

        void success(T data);

        void fail();
    }
}
