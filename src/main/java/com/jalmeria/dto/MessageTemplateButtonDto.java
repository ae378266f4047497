/*
 * Holds one message template button's display, routing and ordering fields and its parameter
 * entities, with Lombok-generated accessors.
 */
package com.jalmeria.dto;

import com.jalmeria.entity.MessageTemplateButtonPara;
import lombok.Data;

import java.util.List;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, including the
 * package-private buttonParas list.
 */
@Data
public class MessageTemplateButtonDto {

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

    /**
     * 模板消息按钮参数
     */
    List<MessageTemplateButtonPara> buttonParas;

}
