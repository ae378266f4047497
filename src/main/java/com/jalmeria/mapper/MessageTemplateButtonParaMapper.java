package com.jalmeria.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.jalmeria.entity.MessageTemplateButtonPara;

/**
 * <p>
 * 消息模板按钮参数 Mapper 接口
 * </p>
 */
public interface MessageTemplateButtonParaMapper extends BaseMapper<MessageTemplateButtonPara> {

}
