package com.jalmeria.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.jalmeria.entity.MessageTemplateButtonPara;

import java.util.List;

/**
 * <p>
 * 消息模板按钮参数 服务类
 * </p>
 */
public interface MessageTemplateButtonParaService extends IService<MessageTemplateButtonPara> {

    List<MessageTemplateButtonPara> listByButtonId(String buttonId);

    void removeByButtonId(String buttonId);
}
