/*
 * Sends one email on a pool thread, using the DTO and mail sender captured at construction. The
 * type string chooses between a plain-text path built from the DTO's receiveUser, title and text,
 * and a MIME path with an HTML body, attachments and To, Cc and Bcc lists. Both paths catch send
 * errors and return a NoticeResult, so call() throws only outside those blocks. Unlike
 * NotifyService's plain-text send, the plain-text path takes its From address from the DTO instead
 * of the config.
 */
package com.jalmeria.sms;

import com.jalmeria.common.util.SpringContextHolder;
import com.jalmeria.dto.SendEmailDto;
import com.jalmeria.entity.SysConfig;
import com.jalmeria.service.ISysConfigService;
import com.jalmeria.service.impl.SysConfigServiceImpl;
import com.jalmeria.utils.MyStringUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.mail.SimpleMailMessage;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.MimeMessageHelper;

public class SendEmailRunnable implements Callable {

    private static final Logger log = LoggerFactory.getLogger(SendEmailRunnable.class);

    private SendEmailDto emailDto;

    private JavaMailSender mailSender;

    /**
     * Either simple or sendEmailDto. Any other value makes call() return null.
     */
    private String type;

    public SendEmailRunnable(SendEmailDto emailDto, JavaMailSender mailSender, String type) {
        this.emailDto = emailDto;
        this.mailSender = mailSender;
        this.type = type;
    }

    @Override
    public Object call() throws Exception {
        // type must be non-null, or this comparison throws before any send is tried.
        if (type.equals("simple")) {
            return sendEmail(emailDto.getReceiveUser(), emailDto.getTitle(), emailDto.getText());
        } else if (type.equals("sendEmailDto")) {
            return sendEmail(emailDto);
        }
        // The NoticeResult of either path is passed back through the Future. Any other type
        // returns null.
        return null;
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
        if (mailSender == null) {
            result.setSuccessful(false);
            result.setResult("类型不支持");
            return result;
        }
        SimpleMailMessage message = new SimpleMailMessage();
        // The DTO's account is used as is. No config fallback happens on this path.
        message.setFrom(emailDto.getSendUserAccount());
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
    public NoticeResult sendEmail(SendEmailDto emailDto) {
        // The parameter shadows the field. call() passes the field, so the two are the same object
        // there.
        NoticeResult result = new NoticeResult();
        MimeMessage mimeMessage = null;
        try {
            // A null mailSender throws here, and the catch returns a failed result with no
            // message.
            mimeMessage = mailSender.createMimeMessage();
            MimeMessageHelper messageHelper = new MimeMessageHelper(mimeMessage, true, "UTF-8");
            //邮件内容
            setMailContent(messageHelper, emailDto.getTitle(), emailDto.getText(), emailDto.getAttachDocs());
            //发件人
            setSenderUser(messageHelper, emailDto.getSendUserAccount(), emailDto.getSendUserNickName());
            //收件人
            setReceiveUsers(messageHelper, emailDto.getReceiveUsers(), emailDto.getCopyUsers(), emailDto.getDarkUsers());
        } catch (Exception e) {
            // A failure while building the message leaves the result message unset. A failure
            // while sending, handled below, records the exception message.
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


    /**
     * 设置邮件正文
     */
    private void setMailContent(MimeMessageHelper help, String title, String text, Map<String, byte[]> attachDocs) throws MessagingException, UnsupportedEncodingException {
        help.setSubject(title);
        // The body is sent as HTML. Attachments with null bytes are skipped, and each map key
        // becomes the file name.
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
        // Each list is applied only when non-empty, so absent lists leave their headers unset.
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
        // The fallbacks match NotifyService: the nickname comes from email_nick_name or a fixed
        // default, and the account from email_username or an empty string.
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

    public SendEmailDto getEmailDto() {
        return emailDto;
    }

    /**
     * Replaces the DTO that call() will read if it runs before the task executes. Returns this for
     * chaining.
     */
    public SendEmailRunnable setEmailDto(SendEmailDto emailDto) {
        this.emailDto = emailDto;
        return this;
    }
}
