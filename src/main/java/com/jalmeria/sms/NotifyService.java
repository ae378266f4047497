/*
 * Routes SMS and email notifications, reading every setting from the system config service fetched
 * from the Spring context on each call, so config changes apply without rebuilding this object.
 * Template SMS goes either to an HTTP relay at msgUrl or through AliyunSmsSender, depending on the
 * sms_channel config. getMailSender and getAliyunSmsSender return null when a required key is
 * missing or blank, and most callers turn that null into a failed NoticeResult or a silent return.
 * Email is sent here synchronously, or handed to SendEmailRunnable on the shared pool.
 */
package com.jalmeria.sms;

import cn.hutool.core.collection.CollUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalmeria.api.UserAuthAPI;
import com.jalmeria.common.util.SpringContextHolder;
import com.jalmeria.common.vo.SysAppInfo;
import com.jalmeria.config.ThreadPoolExecutorUtil;
import com.jalmeria.dto.SendEmailDto;
import com.jalmeria.entity.SysConfig;
import com.jalmeria.service.ISysConfigService;
import com.jalmeria.service.impl.SysConfigServiceImpl;
import com.jalmeria.sms.config.NotifyProperties;
import com.jalmeria.utils.HttpClient4Utils;
import com.jalmeria.utils.MyStringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Collectors;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.scheduling.annotation.Async;

public class NotifyService {

    private static final Logger log = LoggerFactory.getLogger(NotifyService.class);

    private NotifyProperties properties;

    /**
     * Address of the relay that is posted to when the channel is resrun.
     */
    private String msgUrl;

    /**
     * Sent in the relay request body alongside the phone numbers and template name.
     */
    private String token;

    /**
     * Each map needs a name key and a templateId key. The templateId is a config type, not the
     * provider code: its config row holds the code.
     */
    private List<Map<String, String>> smsTemplate = new ArrayList<>();

    /**
     * 异步发送
     *
     * @param phoneNumber 手机号码
     * @param msg         消息内容
     */
    @Async
    public void notifySms(String phoneNumber, String msg) {

        // A null sender means the SMS settings are incomplete, and the message is dropped without
        // any result.
        AliyunSmsSender smsSender = getAliyunSmsSender();
        if (smsSender == null) {
            return;
        }
        smsSender.send(phoneNumber, msg);
    }

    /**
     * 同步发送模板消息
     * templateName      模板名称
     * phoneNumbers 手机号集合
     * params       参数map
     */
    public NoticeResult notifySmsTemplate(String phoneNumbers, String templateName, Map<String, String> params) throws Exception {
        NoticeResult result = new NoticeResult();
        ISysConfigService sysConfigService = SpringContextHolder.getBean(SysConfigServiceImpl.class);
        AliyunSmsSender smsSender = getAliyunSmsSender();
        // When the config row is missing or blank the channel stays resrun. Any other value, for
        // example aliyun, skips the relay and goes to the Alibaba Cloud branch below.
        SysConfig channelConfig = sysConfigService.getByType("sms_channel");
        String channel = "resrun";
        if (channelConfig != null && MyStringUtils.isNotBlank(channelConfig.getValue())) {
            channel = channelConfig.getValue();
        }
        // 如果发送渠道是resrun，就请求resrun的接口发送短信
        if (channel.equals("resrun")) {
            Map<String, Object> sendPara = new HashMap<>();
            sendPara.put("token", token);
            sendPara.put("phoneNumbers", phoneNumbers);
            sendPara.put("templateName", templateName);
            // A fresh random code is generated for each call, so two identical requests are still
            // sent with different codes.
            sendPara.put("uniqueCode", UUID.randomUUID().toString());
            // A null map is replaced so that sign and domain can be added. A non-null map belongs
            // to the caller and gets these entries added to it.
            if (params == null) {
                params = new HashMap<>();
            }
            SysConfig signConfig = sysConfigService.getByType("sms_sign");
            if (signConfig != null) {
                params.put("sign", signConfig.getValue());
            }
            UserAuthAPI userAuthAPI = SpringContextHolder.getBean(UserAuthAPI.class);
            // Looks up an application's address by a fixed app id and sends it as the domain
            // parameter only when one is found.
            SysAppInfo sysAppInfo = userAuthAPI.getAppInfoByAppId("490489ab-d8b4-414c-ad77-d856962c286f");
            if (sysAppInfo != null && sysAppInfo.getAppAddress() != null) {
                params.put("domain", sysAppInfo.getAppAddress());
            }
            sendPara.put("params", params);

            String response = HttpClient4Utils.sendPostJson(msgUrl, sendPara);
            JsonParser parser = new JsonParser();
            // The reply must be a JSON object with code and mes keys. A body that is not JSON, or
            // lacks either key, makes this parsing throw, and the exception reaches the caller.
            JsonObject jObject = parser.parse(response).getAsJsonObject();
            int code = jObject.get("code").getAsInt();
            String mes = jObject.get("mes").getAsString();
            // Only code 10000 counts as success. In that case the result carries no message.
            if (code == 10000) {
                result.setSuccessful(true);
                return result;
            }
            result.setSuccessful(false);
            result.setResult(mes);
            return result;
        }
        // The Alibaba Cloud branch needs all four SMS settings, which getAliyunSmsSender checks
        // above.
        if (smsSender == null) {
            result.setSuccessful(false);
            result.setResult("类型不支持");
            return result;
        }
        // Two lookups happen: if smsTemplate holds name X with templateId T, the config row of
        // type T supplies the provider template code. A missing match at either step yields 模板不存在.
        String templateIdStr = getTemplateId(templateName, smsTemplate);
        if (templateIdStr == null) {
            result.setSuccessful(false);
            result.setResult("模板不存在");
            return result;
        }
        SysConfig config = sysConfigService.getByType(templateIdStr);
        if (config == null || MyStringUtils.isBlank(config.getValue())) {
            result.setSuccessful(false);
            result.setResult("模板不存在");
            return result;
        }
        // Exceptions thrown while building the client inside sendWithTemplate propagate from this
        // method.
        return smsSender.sendWithTemplate(phoneNumbers, config.getValue(), params);
    }


    /**
     * 异步发送邮件
     *
     * @param sendTo       收件人
     * @param subject      主题
     * @param emailContent 邮件内容
     */
    public void sendEmailAsync(String sendTo, String subject, String emailContent) {
        // The method returns right after queuing the task. The task's result is discarded, so send
        // failures never reach the caller; the task logs them.
        ThreadPoolExecutor executor = ThreadPoolExecutorUtil.getPoll();
        // A null sender is passed on as is. The task then reports 类型不支持 in a result nobody reads.
        JavaMailSender mailSender = getMailSender();
        SendEmailDto emailDto = new SendEmailDto();
        emailDto.setReceiveUser(sendTo);
        ISysConfigService sysConfigService = SpringContextHolder.getBean(SysConfigServiceImpl.class);
        // The simple path of the task takes its From address from the DTO, so the account is
        // copied here.
        SysConfig config = sysConfigService.getByType("email_username");
        if (config != null) {
            emailDto.setSendUserAccount(config.getValue());
        }
        emailDto.setTitle(subject);
        emailDto.setText(emailContent);
        // simple selects the plain-text path in call(), which reads receiveUser, title and text
        // from the DTO.
        SendEmailRunnable runnable = new SendEmailRunnable(emailDto, mailSender, "simple");
        executor.submit(runnable);
    }

    /**
     * 同步发送邮件
     *
     * @param sendTo       收件人
     * @param subject      主题
     * @param emailContent 邮件内容
     */
    public NoticeResult sendEmail(String sendTo, String subject, String emailContent) {
        NoticeResult result = new NoticeResult();
        JavaMailSender mailSender = getMailSender();
        if (mailSender == null) {
            result.setSuccessful(false);
            result.setResult("类型不支持");
            return result;
        }
        SimpleMailMessage message = new SimpleMailMessage();
        ISysConfigService sysConfigService = SpringContextHolder.getBean(SysConfigServiceImpl.class);
        SysConfig config = sysConfigService.getByType("email_username");
        // From is left unset when no email_username row exists.
        if (config != null) {
            message.setFrom(config.getValue());
        }
        message.setTo(sendTo);
        message.setSubject(subject);
        message.setText(emailContent);
        try {
            mailSender.send(message);
            result.setSuccessful(true);
            return result;
        } catch (Exception e) {
            log.error("邮件发送失败", e);
            result.setSuccessful(false);
            result.setResult(e.getMessage());
            return result;
        }
    }

    /**
     * 同步发送邮件
     */
    public NoticeResult sendEmail(SendEmailDto sendEmailDto) {
        // Building the message and sending it use separate try blocks. A failure while building
        // returns an unsuccessful result with no message, while a failure while sending records
        // the exception message.
        NoticeResult result = new NoticeResult();
        JavaMailSender mailSender = getMailSender();
        MimeMessage mimeMessage = null;
        try {
            // mailSender is not checked for null here. A null sender makes this line throw, and
            // the catch below turns that into a failed result.
            mimeMessage = mailSender.createMimeMessage();
            // Multipart mode is needed for attachments, and UTF-8 covers the subject, body and
            // sender name.
            MimeMessageHelper messageHelper = new MimeMessageHelper(mimeMessage, true, "UTF-8");
            //邮件内容
            setMailContent(messageHelper, sendEmailDto.getTitle(), sendEmailDto.getText(), sendEmailDto.getAttachDocs());
            //发件人
            setSenderUser(messageHelper, sendEmailDto.getSendUserAccount(), sendEmailDto.getSendUserNickName());
            //收件人
            setReceiveUsers(messageHelper, sendEmailDto.getReceiveUsers(), sendEmailDto.getCopyUsers(), sendEmailDto.getDarkUsers());
        } catch (Exception e) {
            e.printStackTrace();
            result.setSuccessful(false);
            return result;
        }

        try {
            mailSender.send(mimeMessage);
            result.setSuccessful(true);
            return result;
        } catch (Exception e) {
            log.error("邮件发送失败", e);
            result.setSuccessful(false);
            result.setResult(e.getMessage());
            return result;
        }
    }

    public void sendEmailAsync(SendEmailDto sendEmailDto) {
        ThreadPoolExecutor executor = ThreadPoolExecutorUtil.getPoll();
        JavaMailSender mailSender = getMailSender();
        // sendEmailDto selects the MIME path, which sends an HTML body, attachments and To, Cc and
        // Bcc lists. The task's result is discarded.
        SendEmailRunnable runnable = new SendEmailRunnable(sendEmailDto, mailSender, "sendEmailDto");
        executor.submit(runnable);
    }


    /**
     * 设置邮件正文
     */
    private void setMailContent(MimeMessageHelper help, String title, String text, Map<String, byte[]> attachDocs) throws MessagingException, UnsupportedEncodingException {
        help.setSubject(title);
        // The body is sent as HTML. Each attachment uses its map key as the file name, and entries
        // with null bytes are skipped.
        help.setText(text, true);
        if (attachDocs != null && attachDocs.size() > 0) {
            for (Map.Entry<String, byte[]> entry : attachDocs.entrySet()) {
                if (entry.getValue() != null) {
                    help.addAttachment(entry.getKey(), new ByteArrayResource(entry.getValue()));
                }
            }
        }
    }

    /**
     * 设置收件人
     */
    private void setReceiveUsers(MimeMessageHelper help, String[] receiveUsers, String[] copyUsers, String[] darkUsers) throws MessagingException {
        // Each list is applied only when non-empty, so a null or empty list leaves that header
        // unset.
        if (receiveUsers != null && receiveUsers.length > 0) {
            help.setTo(receiveUsers);
        }
        if (copyUsers != null && copyUsers.length > 0) {
            help.setCc(copyUsers);
        }
        if (darkUsers != null && darkUsers.length > 0) {
            help.setBcc(darkUsers);
        }
    }

    /**
     * 设置发件人账户昵称
     */
    private void setSenderUser(MimeMessageHelper help, String senderAccount, String nickName) throws MessagingException, UnsupportedEncodingException {
        ISysConfigService sysConfigService = SpringContextHolder.getBean(SysConfigServiceImpl.class);
        // An empty nickname falls back to email_nick_name, then to a fixed default. An empty
        // account falls back to email_username, then to an empty string.
        if (MyStringUtils.isEmpty(nickName)) {
            SysConfig config = sysConfigService.getByType("email_nick_name");
            nickName = config != null ? config.getValue() : "开放签";
        }
        if (MyStringUtils.isEmpty(senderAccount)) {
            SysConfig config = sysConfigService.getByType("email_username");
            senderAccount = config != null ? config.getValue() : "";
        }
        help.setFrom(senderAccount, nickName);
    }

    /**
     * 获取模板id
     */
    private String getTemplateId(String template, List<Map<String, String>> values) {

        // The first matching name wins. An entry without a name key throws a NullPointerException
        // here, and no match returns null.
        for (Map<String, String> item : values) {
            if (item.get("name").equals(template)) {
                return item.get("templateId");
            }
        }
        return null;
    }

    public void setSmsTemplate(List<Map<String, String>> smsTemplate) {
        this.smsTemplate = smsTemplate;
    }

    public NotifyProperties getProperties() {
        return properties;
    }

    /**
     * Returns this so the setters can be chained.
     */
    public NotifyService setProperties(NotifyProperties properties) {
        this.properties = properties;
        return this;
    }

    public String getMsgUrl() {
        return msgUrl;
    }

    public NotifyService setMsgUrl(String msgUrl) {
        this.msgUrl = msgUrl;
        return this;
    }

    public String getToken() {
        return token;
    }

    public NotifyService setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * 获取邮件发送对象
     */
    public JavaMailSender getMailSender() {
        ISysConfigService sysConfigService = SpringContextHolder.getBean(SysConfigServiceImpl.class);
        List<String> types = new ArrayList<>();
        types.add("email_host");
        types.add("email_port");
        types.add("email_username");
        types.add("email_auth_code");
        // Exactly four rows must come back. A missing type, or an extra duplicate row, changes the
        // count and yields null.
        List<SysConfig> configs = sysConfigService.getByTypes(types);
        if (CollUtil.isEmpty(configs) || configs.size() != types.size()) {
            log.error("邮件配置信息不全");
            return null;
        }
        // On a duplicate type the first row is kept. The per-key checks below still catch a type
        // that is missing even though the count matched.
        Map<String, SysConfig> configMap = configs.stream().collect(Collectors.toMap(SysConfig::getType, t -> t, (k1, k2) -> k1));
        JavaMailSenderImpl mailSender = new JavaMailSenderImpl();
        if (configMap.get("email_host") == null || MyStringUtils.isBlank(configMap.get("email_host").getValue())) {
            log.error("邮件配置信息不全");
            return null;
        }
        mailSender.setHost(configMap.get("email_host").getValue());
        if (configMap.get("email_username") == null || MyStringUtils.isBlank(configMap.get("email_username").getValue())) {
            log.error("邮件配置信息不全");
            return null;
        }
        mailSender.setUsername(configMap.get("email_username").getValue());
        if (configMap.get("email_auth_code") == null || MyStringUtils.isBlank(configMap.get("email_auth_code").getValue())) {
            log.error("邮件配置信息不全");
            return null;
        }
        mailSender.setPassword(configMap.get("email_auth_code").getValue());
        if (configMap.get("email_port") == null || MyStringUtils.isBlank(configMap.get("email_port").getValue())) {
            log.error("邮件配置信息不全");
            return null;
        }
        Integer port = null;

        // A value such as 587 parses to a port. A value that is not a number is printed and leaves
        // port null, which returns null below.
        try {
            port = Integer.valueOf(configMap.get("email_port").getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (port == null) {
            log.error("邮件配置端口错误");
            return null;
        }
        mailSender.setPort(port);
        Properties properties = new Properties();
        // Enables authentication, a 5000 ms timeout, STARTTLS and an SSL socket factory on the
        // same port, and does not fall back to a plain socket.
        properties.put("mail.smtp.auth", true);
        properties.put("mail.smtp.timeout", 5000);
        properties.put("mail.smtp.starttls.enable", true);
        properties.put("mail.smtp.socketFactory.fallback", "false");
        properties.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
        properties.put("mail.smtp.socketFactory.port", port);
        properties.put("debug", true);
        mailSender.setJavaMailProperties(properties);
        return mailSender;

    }

    /**
     * 获取短信发送对象
     */
    public AliyunSmsSender getAliyunSmsSender() {
        // Uses the same pattern as getMailSender: four required keys, each non-blank. It builds a
        // new sender on every call.
        ISysConfigService sysConfigService = SpringContextHolder.getBean(SysConfigServiceImpl.class);
        List<String> types = new ArrayList<>();
        types.add("ali_sms_access_key_id");
        types.add("ali_sms_access_key_secret");
        types.add("ali_sms_region_id");
        types.add("sms_sign");
        List<SysConfig> configs = sysConfigService.getByTypes(types);
        if (CollUtil.isEmpty(configs) || configs.size() != types.size()) {
            log.error("短信配置信息不全");
            return null;
        }
        Map<String, SysConfig> configMap = configs.stream().collect(Collectors.toMap(SysConfig::getType, t -> t, (k1, k2) -> k1));
        AliyunSmsSender smsSender = new AliyunSmsSender();


        if (configMap.get("sms_sign") == null || MyStringUtils.isBlank(configMap.get("sms_sign").getValue())) {
            log.error("短信配置信息不全");
            return null;
        }
        smsSender.setSign(configMap.get("sms_sign").getValue());

        if (configMap.get("ali_sms_region_id") == null || MyStringUtils.isBlank(configMap.get("ali_sms_region_id").getValue())) {
            log.error("短信配置信息不全");
            return null;
        }
        smsSender.setRegionId(configMap.get("ali_sms_region_id").getValue());

        if (configMap.get("ali_sms_access_key_id") == null || MyStringUtils.isBlank(configMap.get("ali_sms_access_key_id").getValue())) {
            log.error("短信配置信息不全");
            return null;
        }
        smsSender.setAccessKeyId(configMap.get("ali_sms_access_key_id").getValue());

        if (configMap.get("ali_sms_access_key_secret") == null || MyStringUtils.isBlank(configMap.get("ali_sms_access_key_secret").getValue())) {
            log.error("短信配置信息不全");
            return null;
        }
        smsSender.setAccessKeySecret(configMap.get("ali_sms_access_key_secret").getValue());

        return smsSender;
    }

}
