package com.jalmeria.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.jalmeria.entity.MessageTemplateButton;

/**
 * <p>
 * 消息模板按钮 Mapper 接口
 * </p>
 */
public interface MessageTemplateButtonMapper extends BaseMapper<MessageTemplateButton> {

}
