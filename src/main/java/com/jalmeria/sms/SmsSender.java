/*
 * SMS provider contract: free-text and template sends, both reporting a NoticeResult.
 */
package com.jalmeria.sms;

import java.util.Map;

/*
短信接口
 */
public interface SmsSender {

    NoticeResult send(String phone, String content);

    NoticeResult sendWithTemplate(String phone, String templateId,Map<String, String> params) throws Exception;
}
