package com.melmemex.ystjs.callback.model;

/**
 * The server's envelope: status "200" on success, a message, and the payload.
 */
public class MyResponse {
    private String status;
    private String message;
    private Object data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
