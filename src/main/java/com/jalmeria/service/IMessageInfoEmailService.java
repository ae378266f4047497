package com.jalmeria.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.jalmeria.entity.MessageInfoEmail;

/**
 * <p>
 * 发送信息的邮件内容 服务类
 * </p>
 */
public interface IMessageInfoEmailService extends IService<MessageInfoEmail> {

    MessageInfoEmail getByInfoTemplateId(String infoTemplateId);
}
