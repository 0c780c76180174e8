package fr.ixsator.android_v3.carpooling.session.store;

/**
 * A parsed passenger-status reply: the error flag, the error code (0 unless the reply is an error)
 * and the message.
 */
public class StatusResult {
    private final boolean isError;
    private final int code;
    private final String message;

    public StatusResult(boolean isError, int code, String message) {
        this.isError = isError;
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
