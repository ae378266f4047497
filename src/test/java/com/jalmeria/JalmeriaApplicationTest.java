/*
 * Smoke test that boots the whole Spring Boot context under the stubs profile and looks up four
 * beans from different parts of the program.
 */
package com.jalmeria;

import com.jalmeria.api.UserAuthAPI;
import com.jalmeria.sms.NotifyService;
import com.jalmeria.utils.SysMessageUtil;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.test.context.ActiveProfiles;

import static org.junit.jupiter.api.Assertions.assertNotNull;

/**
 * The whole program starts under the stubs profile.
 */
@SpringBootTest
@ActiveProfiles("stubs")
class JalmeriaApplicationTest {

    @Autowired
    private ApplicationContext context;

    @Test
    void contextStartsWithEveryPart() {
        assertNotNull(context.getBean(SysMessageUtil.class));
        assertNotNull(context.getBean(NotifyService.class));
        assertNotNull(context.getBean(UserAuthAPI.class));
        // This bean is looked up by name rather than type. getBean throws for a missing bean, so a
        // failure shows as an exception rather than through assertNotNull.
        assertNotNull(context.getBean("asyncServiceExecutor"));
    }
}
