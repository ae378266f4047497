package com.jalmeria.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.jalmeria.entity.MessageInfoButton;

import java.util.List;

/**
 * <p>
 * 发送信息的按钮 服务类
 * </p>
 */
public interface IMessageInfoButtonService extends IService<MessageInfoButton> {

    List<MessageInfoButton> getListByMessageTemplateId(String messageTemplateId);
}
