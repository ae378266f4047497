/*
 * Fetches the single email content row linked to a message info template, returning the first
 * match or null.
 */
package com.jalmeria.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.jalmeria.entity.MessageInfoEmail;
import com.jalmeria.mapper.MessageInfoEmailMapper;
import com.jalmeria.service.IMessageInfoEmailService;
import com.jalmeria.utils.MyStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <pre>
 * 发送信息的邮件内容实现类
 * </pre>
 *
 */
@Service
public class MessageInfoEmailServiceImpl extends ServiceImpl<MessageInfoEmailMapper, MessageInfoEmail> implements IMessageInfoEmailService {
    @Override
    public MessageInfoEmail getByInfoTemplateId(String infoTemplateId) {
        // Starts as an empty list so that a blank id skips the query and falls through to the null
        // return below.
        List<MessageInfoEmail> list=new ArrayList<>(  );
        if(MyStringUtils.isNotBlank(infoTemplateId))
         list=list(new LambdaQueryWrapper<MessageInfoEmail>(  ).eq( MessageInfoEmail::getInfoTemplateId,infoTemplateId) );
        // The check covers both the unqueried placeholder and an empty result. If several rows
        // share the id, the first one the database returns wins, because no ordering is applied.
        if(CollUtil.isNotEmpty( list )){
            return list.get( 0 );
        }
        return null;
    }
}
