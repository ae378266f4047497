package com.jalmeria.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.jalmeria.entity.MessageInfoEmail;

/**
 * <p>
 * 发送信息的邮件内容 Mapper 接口
 * </p>
 */
public interface MessageInfoEmailMapper extends BaseMapper<MessageInfoEmail> {

}
