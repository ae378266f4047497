/*
 * Builds the NotifyService bean from the bound NotifyProperties plus two values read directly from
 * the environment: the service.token and service.manage.msg-url placeholders.
 */
package com.jalmeria.sms.config;

import com.jalmeria.sms.NotifyService;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(NotifyProperties.class)
public class NotifyAutoConfiguration {
    private final NotifyProperties properties;

    @Value("${service.token}")
    private String zrhyToken;

    @Value("${service.manage.msg-url}")
    private String msgUrl;

    public NotifyAutoConfiguration(NotifyProperties properties) {
        this.properties = properties;
    }

    @Bean
    public NotifyService notifyService() {
        NotifyService notifyService = new NotifyService();
        notifyService.setProperties(properties);
        notifyService.setMsgUrl(msgUrl);
        notifyService.setToken(zrhyToken);
        // The template is set separately even though the whole properties object is also passed
        // in. getSms() must be non-null, or bean creation fails with a NullPointerException.
        notifyService.setSmsTemplate(properties.getSms().getTemplate());
        return notifyService;
    }
}
