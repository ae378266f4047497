package com.jalmeria.dto;

import lombok.Data;

/**
 * 我的站内信查询条件
 */
@Data
public class MessageSendRecordReq {
    /**
     * 接收人
     */
    private String userId;
}
