/*
 * A button defined on a message template, with its display and routing settings.
 */
package com.jalmeria.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 消息模板按钮
 */
@Data
@TableName("message_template_button")
public class MessageTemplateButton {

    @TableId
    private String id;

    /**
     * Refers to the template this button belongs to, so one template can have several button rows.
     */
    private String templateId;

    /**
     * 按钮名
     */
    private String buttonName;

    /**
     * 按钮编码
     */
    private String buttonCode;

    /**
     * 按钮描述
     */
    private String buttonDesc;

    /**
     * 按钮路由
     */
    private String buttonRoute;

    /**
     * 按钮样式
     */
    private String buttonStyle;

    /**
     * 路由方式
     */
    private String routeMethod;

    /**
     * 按钮排列顺序
     */
    private Integer buttonOrder;
}
