/*
 * Carries one message template and its list of buttons in a single object. It has the same fields
 * as MessageTemplate, including the soft-delete flag, time and user.
 */
package com.jalmeria.dto;

import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 消息模板及其按钮
 */
@Data
public class MessageTemplateDto {

    private String id;
    /**
     * 模板编码
     */
    private String templateCode;
    /**
     * 模板标题
     */
    private String templateTitle;
    /**
     * 模板内容
     */
    private String templateContent;

    private String appId;

    private Boolean deleteFlag;

    private Date deleteTime;

    private String deleteBy;
    /**
     * 模板按钮
     */
    private List<MessageTemplateButtonDto> buttons;
}
