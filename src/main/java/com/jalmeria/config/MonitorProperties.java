package com.jalmeria.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 监控配置: database-schema-update turns the start-up registration of the handlers on; the flags
 * are those of new monitor_config rows
 */
@Data
@Component
@ConfigurationProperties(prefix = "monitor")
public class MonitorProperties {

    private boolean databaseSchemaUpdate;

    private String systemName;

    private boolean monitorFlag;

    private boolean usableFlag;
}
