/*
 * Sends template SMS messages through the Alibaba Cloud SMS SDK. The credentials and sign name are
 * set through setters and are read each time a client is built. sendWithTemplate builds a new
 * client on every call, turns the parameter map into JSON and sends the request. Errors raised by
 * the send call itself become an unsuccessful NoticeResult instead of being rethrown.
 */
package com.jalmeria.sms;

import cn.hutool.core.collection.CollUtil;

import com.aliyun.dysmsapi20170525.Client;
import com.aliyun.dysmsapi20170525.models.SendSmsRequest;
import com.aliyun.dysmsapi20170525.models.SendSmsResponse;
import com.aliyun.tea.TeaException;
import com.aliyun.teaopenapi.models.Config;
import com.aliyun.teautil.models.RuntimeOptions;
import com.jalmeria.utils.JacksonUtil;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/*
消息的发送
 */
public class AliyunSmsSender implements SmsSender {

    private static final Logger log = LoggerFactory.getLogger(AliyunSmsSender.class);
    private String regionId;
    private String accessKeyId;
    private String accessKeySecret;
    private String sign;
    /**
     * There is no setter, so every client built here targets this host.
     */
    private String endPoint = "dysmsapi.aliyuncs.com";


    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    @Override
    public NoticeResult send(String phone, String content) {
        NoticeResult noticeResult = new NoticeResult();
        noticeResult.setSuccessful(false);
        return noticeResult;
    }


    @Override
    public NoticeResult sendWithTemplate(String phones, String templateId, Map<String, String> params) throws Exception {
        // getClient runs outside the try block, so a failure while building the client reaches the
        // caller as an exception rather than as a NoticeResult.
        Client client = getClient();
        // A null or empty map still sends a valid empty JSON object, which suits a template with
        // no placeholders.
        String templateParam = "{}";
        if (CollUtil.isNotEmpty(params)){
            // 将map转换成json
            templateParam = JacksonUtil.toJson(params);
        }
        SendSmsRequest sendSmsRequest = new SendSmsRequest()
                .setPhoneNumbers(phones)
                .setSignName(sign)
                .setTemplateCode(templateId)
                .setTemplateParam(templateParam);
        // 运行时参数使用默认配置
        RuntimeOptions runtime = new RuntimeOptions();

        NoticeResult noticeResult = new NoticeResult();
        try {
            // 发送短信。
            SendSmsResponse response = client.sendSmsWithOptions(sendSmsRequest, runtime);
            // Only the business code OK is a success, and then the raw response is kept as the
            // result. Any other code keeps the provider's message as the reason.
            boolean ok = "OK".equals(response.getBody().getCode());
            noticeResult.setSuccessful(ok);
            noticeResult.setResult(ok ? response : response.getBody().getMessage());
        } catch (TeaException error) {
            noticeResult.setSuccessful(false);
            noticeResult.setResult(error.message);
            log.error(error.message);
        } catch (Exception exception) {
            noticeResult.setSuccessful(false);
            noticeResult.setResult(exception.getMessage());
            log.error(exception.getMessage());
        }
        return noticeResult;
    }


    /**
     * Reads accessKeyId and accessKeySecret at call time, so the setters must run before any send.
     * The returned client is not cached.
     */
    public Client getClient() throws Exception {
        Config config = new Config()
                // 必填，您的 AccessKey ID
                .setAccessKeyId(accessKeyId)
                // 必填，您的 AccessKey Secret
                .setAccessKeySecret(accessKeySecret);
        // The endpoint is a public field on Config and is set directly rather than through the
        // builder chain.
        config.endpoint = endPoint;
        return new Client(config);
    }


}
