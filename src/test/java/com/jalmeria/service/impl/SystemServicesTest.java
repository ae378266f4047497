/*
 * Checks several small system services in one Spring context under the stubs profile. These are
 * settings stored by type, sensitive operations looked up by user, a password history that answers
 * whether a password repeats among a user's newest entries, and the control and monitor
 * processors. Random user ids and setting types keep each test's rows apart from data left by
 * others in the same database.
 */
package com.jalmeria.service.impl;

import com.jalmeria.entity.SensitiveOperate;
import com.jalmeria.entity.SysConfig;
import com.jalmeria.processors.ControlProcessor;
import com.jalmeria.processors.MonitorProcessor;
import com.jalmeria.service.ISensitiveOperateService;
import com.jalmeria.service.ISysConfigService;
import com.jalmeria.service.ISysUserPasswordHisService;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.ActiveProfiles;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * System settings, sensitive operations, password history and the default processors.
 */
@SpringBootTest
@ActiveProfiles("stubs")
class SystemServicesTest {

    @Autowired
    private ISysConfigService sysConfigService;

    @Autowired
    private ISensitiveOperateService sensitiveOperateService;

    @Autowired
    private ISysUserPasswordHisService passwordHisService;

    @Autowired
    private ControlProcessor controlProcessor;

    @Autowired
    private MonitorProcessor monitorProcessor;

    @Test
    void settingsAreReadByTypeAndUpdatedKeepingNameAndType() {
        // The random type cannot clash with settings already stored.
        String type = "test-" + UUID.randomUUID();
        SysConfig config = new SysConfig();
        config.setName("测试");
        config.setType(type);
        config.setValue("1");
        sysConfigService.save(config);
        assertEquals("1", sysConfigService.getByType(type).getValue());
        // An unknown type gives null rather than an exception.
        assertNull(sysConfigService.getByType(type + "-missing"));
        // Returns one row for each of the two types: the new one and the existing ip_type.
        assertEquals(2, sysConfigService.getByTypes(List.of(type, "ip_type")).size());

        // The update carries a new name and type as well as a new value, so the checks below show
        // that updateList writes only the value.
        SysConfig update = new SysConfig();
        update.setId(config.getId());
        update.setName("changed");
        update.setType("changed");
        update.setValue("2");
        sysConfigService.updateList(List.of(update));
        SysConfig stored = sysConfigService.getById(config.getId());
        assertEquals("2", stored.getValue());
        assertEquals("测试", stored.getName());
        assertEquals(type, stored.getType());
        // Removed at the end so the setting does not outlast the test.
        sysConfigService.removeById(config.getId());
    }

    @Test
    void sensitiveOperateIsFoundByUserId() {
        SensitiveOperate operate = new SensitiveOperate();
        operate.setUserId("user-" + UUID.randomUUID());
        sensitiveOperateService.save(operate);
        // The lookup takes the user id alone. A blank id finds nothing.
        assertEquals(operate.getId(), sensitiveOperateService.getByUserIdAndType(operate.getUserId()).getId());
        assertNull(sensitiveOperateService.getByUserIdAndType(" "));
    }

    @Test
    void aPasswordRepeatsOnlyAmongTheUsersNewestN() {
        String userId = "user-" + UUID.randomUUID();
        // Added in the order first, second, third. The count passed to isRepeatPassword is how
        // many of the newest entries are searched.
        passwordHisService.addPassword(userId, "first");
        passwordHisService.addPassword(userId, "second");
        passwordHisService.addPassword(userId, "third");
        passwordHisService.addPassword("other-" + userId, "other");
        // With a count of 1, only third is searched. With 2, third and second are searched, and
        // first needs a count of 3.
        assertTrue(passwordHisService.isRepeatPassword(userId, "third", 1));
        assertFalse(passwordHisService.isRepeatPassword(userId, "second", 1));
        assertTrue(passwordHisService.isRepeatPassword(userId, "second", 2));
        assertFalse(passwordHisService.isRepeatPassword(userId, "first", 2));
        assertTrue(passwordHisService.isRepeatPassword(userId, "first", 3));
        // A password stored for a different user does not count, even with a count of 5.
        assertFalse(passwordHisService.isRepeatPassword(userId, "other", 5));
    }

    @Test
    void defaultProcessorsLetEveryCallThrough() {
        // The control processor accepts a DELETE request on any path without throwing, and addNum
        // accepts a null third argument.
        assertDoesNotThrow(() -> controlProcessor.control(new MockHttpServletRequest("DELETE", "/anything")));
        assertDoesNotThrow(() -> monitorProcessor.addNum("/anything", "GET", null, 10L));
    }
}
