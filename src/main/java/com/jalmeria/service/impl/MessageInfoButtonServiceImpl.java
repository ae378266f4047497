/*
 * Looks up the button rows that belong to one message info template, through the inherited
 * MyBatis-Plus list query on the MessageInfoButton table.
 */
package com.jalmeria.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.jalmeria.entity.MessageInfoButton;
import com.jalmeria.mapper.MessageInfoButtonMapper;
import com.jalmeria.service.IMessageInfoButtonService;
import com.jalmeria.utils.MyStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <pre>
 * 发送信息的按钮实现类
 * </pre>
 *
 */
@Service
public class MessageInfoButtonServiceImpl extends ServiceImpl<MessageInfoButtonMapper, MessageInfoButton> implements IMessageInfoButtonService {
    @Override
    public List<MessageInfoButton> getListByMessageTemplateId(String messageTemplateId) {
        // An id that fails isNotBlank skips the query and gets a new empty list, so callers always
        // receive a list and never null.
        if(MyStringUtils.isNotBlank(messageTemplateId))
        return list(new LambdaQueryWrapper<MessageInfoButton>().
                eq(MessageInfoButton::getInfoTemplateId, messageTemplateId));
        else{
            return new ArrayList<>(  );
        }
    }
}
