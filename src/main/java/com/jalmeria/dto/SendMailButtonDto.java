package com.jalmeria.dto;

import lombok.Data;

/**
 * Lombok generates accessors, equals and hashCode; routeMethod holds its codes as strings, and
 * buttonOrder may be null.
 */
@Data
public class SendMailButtonDto {
    /**
     * 按钮名称
     */
    private String buttonName;
    /**
     * 按钮编码
     */
    private String buttonCode;
    /**
     * 跳转路由
     */
    private String buttonRoute;
    /**
     * 按钮样式
     */
    private String buttonStyle;
    /**
     * 路由方式 0默认平台路由 1外部链接（GET） 2接口调用（POST）
     */
    private String routeMethod;
    /**
     * 排序
     */
    private Integer buttonOrder;
    /**
     * 按钮参数
     */
    private String buttonPara;
}
