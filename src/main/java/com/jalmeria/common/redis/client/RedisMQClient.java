package com.jalmeria.common.redis.client;

import com.jalmeria.common.redis.base.BaseMap;
import com.jalmeria.utils.JacksonUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * Redis 消息队列客户端
 */
@Component
public class RedisMQClient {

    @Autowired
    private StringRedisTemplate redisTemplate;

    /**
     * Publishes the map as JSON on the Redis channel named after the handler.
     */
    public void sendMessage(String handlerName, BaseMap params) {
        redisTemplate.convertAndSend(handlerName, JacksonUtil.toJson(params));
    }
}
