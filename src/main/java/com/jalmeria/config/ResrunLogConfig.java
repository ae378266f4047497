package com.jalmeria.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * @Description 日志配置: resrun.log.db-type is a DBTypeEnum name; blank means MongoDB
 */
@Data
@Component
@ConfigurationProperties(prefix = "resrun.log")
public class ResrunLogConfig {

    private String dbType;
}
