/*
 * Reads and physically deletes the parameter rows attached to one template button, keyed by button
 * id.
 */
package com.jalmeria.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.jalmeria.entity.MessageTemplateButtonPara;
import com.jalmeria.mapper.MessageTemplateButtonParaMapper;
import com.jalmeria.service.MessageTemplateButtonParaService;
import com.jalmeria.utils.MyStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class MessageTemplateButtonParaServiceImpl extends ServiceImpl<MessageTemplateButtonParaMapper, MessageTemplateButtonPara> implements MessageTemplateButtonParaService {
    @Override
    public List<MessageTemplateButtonPara> listByButtonId(String buttonId) {
        // A blank id returns a new empty list rather than null. This lets
        // MessageTemplateServiceImpl assign the result straight into a button DTO.
        if(MyStringUtils.isNotBlank(buttonId)){
            LambdaQueryWrapper<MessageTemplateButtonPara> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(MessageTemplateButtonPara::getButtonId,buttonId);
            return list(queryWrapper);
        }
        return new ArrayList<>();
    }

    @Override
    public void removeByButtonId(String buttonId) {
        // These rows are physically removed, not flagged, and a blank id skips the delete
        // entirely.
        if(MyStringUtils.isNotBlank(buttonId)){
            LambdaQueryWrapper<MessageTemplateButtonPara> queryWrapper = new LambdaQueryWrapper<>();
            queryWrapper.eq(MessageTemplateButtonPara::getButtonId,buttonId);
            // The boolean that remove returns is discarded, so callers can't tell whether any row
            // matched.
            remove(queryWrapper);
        }
    }
}
