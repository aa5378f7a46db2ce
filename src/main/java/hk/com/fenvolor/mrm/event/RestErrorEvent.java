package hk.com.fenvolor.mrm.event;

import retrofit.RetrofitError;

/**
 * Posted when a REST call fails. error is null when the server answered but reported a failure;
 * errorMessage then holds the server's message.
 */
public class RestErrorEvent {
    private RetrofitError error;
    private String errorMessage;

    /**
     * Both arguments may be null. A null answer gives an event with neither an error nor a
     * message.
     */
    public RestErrorEvent(RetrofitError error, String errorMessage) {
        this.error = error;
        this.errorMessage = errorMessage;
    }

    public RetrofitError getError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
