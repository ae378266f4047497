package com.jalmeria.service;

import com.jalmeria.dto.EmailDto;
import com.jalmeria.dto.MailDto;
import com.jalmeria.dto.MessageDto;

/**
 * <p>
 * 消息发送 服务类: 站内信, 邮件, 短信
 * </p>
 */
public interface SendMessageService {

    void pretreatmentMail(MailDto mailDto);

    void pretreatmentEmail(EmailDto emailDto);

    void pretreatmentMessage(MessageDto messageDto);

    void sendMail(String messageInfoTemplateId);

    void send3rdMessage(String messageInfoTemplateId);

    void sendImmediately(String messageInfoTemplateId, String messageSendRecordId);
}
