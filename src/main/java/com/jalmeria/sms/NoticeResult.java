package com.jalmeria.sms;

import lombok.Data;

/**
 * 通知发送结果: result holds the reply or the reason of a failure
 */
@Data
public class NoticeResult {

    private boolean successful;

    private Object result;
}
