package hk.com.fenvolor.mrm.model.wrapper;

/**
 * Common part of every answer: status 1 means the request succeeded; message is readable text.
 */
public class BaseResponse {
    /**
     * A missing status reads as 0, which counts as failure.
     */
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
