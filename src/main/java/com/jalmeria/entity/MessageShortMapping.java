/*
 * Stores a megCode under an id in message_short_mapping.
 */
package com.jalmeria.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 消息短码映射
 */
@Data
@TableName("message_short_mapping")
public class MessageShortMapping {

    @TableId
    private String id;

    private String megCode;
}
