package com.jalmeria.stubs;

import com.jalmeria.common.vo.TenantUserInfo;
import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in settings (profile stubs): the users and login name of the user and login stand-ins,
 * the app addresses they answer, and the port of the SMTP stand-in.
 */
@Data
@Component
@Profile("stubs")
@ConfigurationProperties(prefix = "stubs")
public class StubProperties {

    private List<StubUser> users = new ArrayList<>();

    private String loginName;

    private Map<String, String> apps = new HashMap<>();

    private int smtpPort;

    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class StubUser extends TenantUserInfo {
        private String roleId;
    }
}
