/*
 * An unchecked business error that carries only a message.
 */
package com.jalmeria.exception;

/**
 * 平台业务异常
 */
public class PaasException extends RuntimeException {

    public PaasException(String message) {
        super(message);
    }
}
