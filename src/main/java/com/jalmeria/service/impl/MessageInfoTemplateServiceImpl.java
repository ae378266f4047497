/*
 * Persists message info templates; saveExt is a plain insert through the inherited MyBatis-Plus
 * save, with no defaults or checks added.
 */
package com.jalmeria.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.jalmeria.entity.MessageInfoTemplate;
import com.jalmeria.mapper.MessageInfoTemplateMapper;
import com.jalmeria.service.IMessageInfoTemplateService;

import org.springframework.stereotype.Service;

/**
 * <pre>
 * 信息模板实现类
 * </pre>
 *
 */
@Service
public class MessageInfoTemplateServiceImpl extends ServiceImpl<MessageInfoTemplateMapper, MessageInfoTemplate> implements IMessageInfoTemplateService {
    @Override
    public void saveExt(MessageInfoTemplate messageInfoTemplate) {
        // The id and fields the caller set are inserted exactly as given.
        save( messageInfoTemplate );
    }
}
