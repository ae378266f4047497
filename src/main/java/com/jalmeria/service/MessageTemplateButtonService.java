package com.jalmeria.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.jalmeria.entity.MessageTemplateButton;

import java.util.List;

/**
 * <p>
 * 消息模板按钮 服务类
 * </p>
 */
public interface MessageTemplateButtonService extends IService<MessageTemplateButton> {

    List<MessageTemplateButton> listByTemplateId(String templateId);

    void removeByTemplateId(String templateId);
}
