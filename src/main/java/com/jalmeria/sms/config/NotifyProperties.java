package com.jalmeria.sms.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通知配置: notify.sms.template lists the SMS templates, each a map with the keys name and
 * templateId
 */
@Data
@ConfigurationProperties(prefix = "notify")
public class NotifyProperties {

    private Sms sms = new Sms();

    @Data
    public static class Sms {
        private List<Map<String, String>> template = new ArrayList<>();
    }
}
