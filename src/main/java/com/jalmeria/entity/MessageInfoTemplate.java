package com.jalmeria.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 发送信息: one message of a channel, rendered from its template
 */
@Data
@TableName("message_info_template")
public class MessageInfoTemplate {

    @TableId
    private String id;

    /**
     * 消息渠道
     */
    private String channelType;

    /**
     * 发送类型
     */
    private String sendType;

    private String templateCode;

    private String mesTitle;

    private String mesContent;

    private String appId;

    private String tenantId;

    private String departId;

    private String userId;

    private String tenantUserId;

    /**
     * 接收人, comma separated
     */
    private String receivers;

    /**
     * 短信参数 JSON
     */
    private String messagePara;
}
