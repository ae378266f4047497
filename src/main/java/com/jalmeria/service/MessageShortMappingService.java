package com.jalmeria.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.jalmeria.entity.MessageShortMapping;

/**
 * <p>
 * 消息短码映射 服务类
 * </p>
 */
public interface MessageShortMappingService extends IService<MessageShortMapping> {

    MessageShortMapping getByCode(String code);
}
