/*
 * Base for message job DTOs, holding only the time expression that subclasses inherit.
 */
package com.jalmeria.dto;

import lombok.Data;

@Data
public class MessageJobDto {
    /**
     * 时间表达式
     */
    private String timeExpression;
}
