package com.jalmeria.exception;

/**
 * 邮件发送异常处理器: SendEmailDto only carries it.
 */
public interface MailSendExceptionHandler {
}
