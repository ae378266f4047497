/*
 * Settings for one handler path and HTTP method: its name, module, system and permissions, and
 * whether it is monitored, usable, sensitive or deleted.
 */
package com.jalmeria.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 监控各个接口配置: one row per handler path and HTTP method
 */
@Data
@TableName("monitor_config")
public class MonitorConfig {

    @TableId
    private String id;

    private String name;

    private String moduleName;

    private String systemName;

    private String path;

    private String method;

    private String perms;

    private Boolean monitorFlag;

    private Boolean usableFlag;

    /**
     * Being primitive, this flag defaults to false, while the Boolean flags above can be null.
     */
    private boolean sensitiveFlag;

    private boolean deleteFlag;
}
