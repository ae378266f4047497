package com.jalmeria.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.jalmeria.entity.MessageInfoButton;

/**
 * <p>
 * 发送信息的按钮 Mapper 接口
 * </p>
 */
public interface MessageInfoButtonMapper extends BaseMapper<MessageInfoButton> {

}
