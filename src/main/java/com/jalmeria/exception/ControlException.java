package com.jalmeria.exception;

/**
 * 请求控制异常: a ControlProcessor throws it to stop a request.
 */
public class ControlException extends Exception {

    public ControlException(String message) {
        super(message);
    }
}
