/*
 * Lists and physically deletes the buttons of one message template, both by filtering on
 * templateId.
 */
package com.jalmeria.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.jalmeria.entity.MessageTemplateButton;
import com.jalmeria.mapper.MessageTemplateButtonMapper;
import com.jalmeria.service.MessageTemplateButtonService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class MessageTemplateButtonServiceImpl extends ServiceImpl<MessageTemplateButtonMapper, MessageTemplateButton> implements MessageTemplateButtonService {
    @Override
    public List<MessageTemplateButton> listByTemplateId(String templateId) {
        // Unlike the parameter service, this method applies no blank check; the id goes straight
        // into the equality filter.
        LambdaQueryWrapper wrapper = Wrappers.lambdaQuery(MessageTemplateButton.class)
                .eq(MessageTemplateButton::getTemplateId,templateId);
        return list(wrapper);
    }

    @Override
    public void removeByTemplateId(String templateId) {
        LambdaQueryWrapper wrapper = Wrappers.lambdaQuery(MessageTemplateButton.class)
                .eq(MessageTemplateButton::getTemplateId,templateId);
        // Removes button rows only. The caller must delete their parameter rows first, while the
        // button ids can still be listed, as MessageTemplateServiceImpl does.
        remove(wrapper);
    }
}
