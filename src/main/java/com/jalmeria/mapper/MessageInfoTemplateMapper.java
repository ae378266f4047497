package com.jalmeria.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.jalmeria.entity.MessageInfoTemplate;

/**
 * <p>
 * 发送信息 Mapper 接口
 * </p>
 */
public interface MessageInfoTemplateMapper extends BaseMapper<MessageInfoTemplate> {

}
