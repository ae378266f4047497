/*
 * Hands mail, email and message DTOs to SendMessageService on the asyncServiceExecutor pool, so
 * callers return before the pretreatment work runs.
 */
package com.jalmeria.utils;

import com.jalmeria.dto.EmailDto;
import com.jalmeria.dto.MailDto;
import com.jalmeria.dto.MessageDto;
import com.jalmeria.service.SendMessageService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Async("asyncServiceExecutor")
@Component
public class SysMessageUtil {
    @Autowired
    private SendMessageService sendMessageService;


    public void asyncSendMail(final MailDto mailDto) {
        sendMessageService.pretreatmentMail(mailDto);
    }

    public void asyncSendEmail(final EmailDto emailDto) {
        sendMessageService.pretreatmentEmail(emailDto);
    }

    public void asyncSendMessage(final MessageDto messageDto) {
        sendMessageService.pretreatmentMessage(messageDto);
    }
}
