package com.jalmeria.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 系统配置表: one setting, looked up by its type
 */
@Data
@TableName("sys_config")
public class SysConfig {

    @TableId
    private String id;

    private String name;

    private String type;

    private String value;
}
