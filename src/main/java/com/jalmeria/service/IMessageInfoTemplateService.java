package com.jalmeria.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.jalmeria.entity.MessageInfoTemplate;

/**
 * <p>
 * 发送信息 服务类
 * </p>
 */
public interface IMessageInfoTemplateService extends IService<MessageInfoTemplate> {

    void saveExt(MessageInfoTemplate messageInfoTemplate);
}
