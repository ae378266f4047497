/*
 * A button attached to a sent message, with its name, code, route, style, route method and order,
 * plus its parameters stored as JSON text.
 */
package com.jalmeria.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 发送信息的按钮
 */
@Data
@TableName("message_info_button")
public class MessageInfoButton {

    @TableId
    private String id;

    private String infoTemplateId;

    private String buttonName;

    private String buttonCode;

    private String buttonRoute;

    private String buttonStyle;

    private String routeMethod;

    private Integer buttonOrder;

    /**
     * 按钮参数 JSON
     */
    private String buttonPara;
}
