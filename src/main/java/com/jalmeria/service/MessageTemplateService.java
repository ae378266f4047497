package com.jalmeria.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.jalmeria.entity.MessageTemplate;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.jalmeria.dto.MessageTemplateDto;

import java.util.List;

/**
 * <p>
 * 消息模板 服务类
 * </p>
 */
public interface MessageTemplateService extends IService<MessageTemplate> {

    void addExt(MessageTemplateDto messageTemplateDto);

    void editExt(MessageTemplateDto messageTemplateDto);

    void removeExt(String id);

    void removeBatchExt(List<String> ids);

    MessageTemplateDto getByIdExt(String id);

    MessageTemplateDto getByCodeExt(String code);

    MessageTemplate getEntityByCodeExt(String code);

    IPage<MessageTemplate> pageExt(Page<MessageTemplate> page, MessageTemplate messageTemplate);
}
