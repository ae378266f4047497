package com.jalmeria.common.redis.base;

import java.util.HashMap;

/**
 * Redis 消息内容
 */
public class BaseMap extends HashMap<String, Object> {
}
