package com.jalmeria.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.jalmeria.entity.MessageShortMapping;

/**
 * <p>
 * 消息短码映射 Mapper 接口
 * </p>
 */
public interface MessageShortMappingMapper extends BaseMapper<MessageShortMapping> {

}
