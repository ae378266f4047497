package com.jalmeria.dto;

import lombok.Data;

/**
 * 第三方消息发送记录查询条件: each filter applies when it is not blank
 */
@Data
public class Message_3rdRecordReq {

    private String templateCode;

    private String channelType;

    private String mesSendStatus;
}
