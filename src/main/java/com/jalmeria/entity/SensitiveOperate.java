/*
 * A row naming a user id for sensitive-operation control.
 */
package com.jalmeria.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 敏感用户操作控制
 */
@Data
@TableName("sensitive_operate")
public class SensitiveOperate {

    @TableId
    private String id;

    private String userId;
}
