/*
 * Resolves a short message mapping by its code, returning the first matching row or null.
 */
package com.jalmeria.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.jalmeria.entity.MessageShortMapping;
import com.jalmeria.mapper.MessageShortMappingMapper;
import com.jalmeria.service.MessageShortMappingService;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class MessageShortMappingServiceImpl extends ServiceImpl<MessageShortMappingMapper, MessageShortMapping> implements MessageShortMappingService {

    @Override
    public MessageShortMapping getByCode(String code) {
        // Only null is rejected here; an empty or blank code still runs the query.
        if(code == null) {
            return null;
        }
        LambdaQueryWrapper<MessageShortMapping> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(MessageShortMapping::getMegCode, code);
        List<MessageShortMapping> list = list(queryWrapper);
        // No ordering is applied, so if several rows share the code, the database decides which
        // one comes first.
        if(CollUtil.isNotEmpty(list)) {
            return list.get(0);
        }
        return null;
    }
}
