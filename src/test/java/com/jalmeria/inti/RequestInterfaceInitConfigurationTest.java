/*
 * Checks that RequestInterfaceInitConfiguration.run registers the MVC handlers as monitor config
 * rows keyed by path and HTTP method, and that rerunning updates a row in place. The test deletes
 * the probe rows made at context start and reruns registration, then checks the stored fields. It
 * then edits one row and reruns again to see which fields are overwritten.
 */
package com.jalmeria.inti;

import com.jalmeria.entity.MonitorConfig;
import com.jalmeria.service.IMonitorConfigService;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Start-up registration of the MVC handlers as monitor config rows; ProbeController and
 * PlainProbeController are the handlers.
 */
@SpringBootTest
@ActiveProfiles("stubs")
class RequestInterfaceInitConfigurationTest {

    @Autowired
    private RequestInterfaceInitConfiguration initConfiguration;

    @Autowired
    private IMonitorConfigService monitorConfigService;

    @Test
    void handlersAreRegisteredOnceAndUpdatedInPlaceKeepingFlagsAndPerms() {
        // Stored paths carry a /resrun-paas prefix that the controller mappings lack.
        List<String> paths = List.of("/resrun-paas/probe/add", "/resrun-paas/probe-plain", "/resrun-paas/probe-put");
        List<MonitorConfig> rows = monitorConfigService.list().stream().filter(c -> paths.contains(c.getPath())).collect(Collectors.toList());
        // Start-up already made exactly one row per probe handler.
        assertEquals(3, rows.size());
        monitorConfigService.deleteByIds(rows.stream().map(MonitorConfig::getId).collect(Collectors.toList()));
        assertNull(monitorConfigService.getByPathAndMethod("/resrun-paas/probe/add", "POST"));
        // Registration is rerun with null arguments on the emptied rows, so the rows checked below
        // are freshly inserted.
        initConfiguration.run(null);

        MonitorConfig add = monitorConfigService.getByPathAndMethod("/resrun-paas/probe/add", "POST");
        assertEquals("新增", add.getName());
        assertEquals("探针", add.getModuleName());
        assertEquals("probe:add", add.getPerms());
        assertEquals("jalmeria", add.getSystemName());
        assertTrue(add.getMonitorFlag());
        assertTrue(add.getUsableFlag());
        assertFalse(add.isSensitiveFlag());
        MonitorConfig plain = monitorConfigService.getByPathAndMethod("/resrun-paas/probe-plain", "GET");
        assertEquals("list", plain.getName());
        // Without a module annotation, the module name falls back to the controller's package.
        assertEquals("com.jalmeria.inti", plain.getModuleName());
        assertNotNull(monitorConfigService.getByPathAndMethod("/resrun-paas/probe-put", "PUT"));
        assertTrue(monitorConfigService.list().stream().noneMatch(c -> "/resrun-paas/probe/any".equals(c.getPath())));

        // After these edits, the rerun restores the annotated name but keeps the edited permission
        // and flags.
        add.setName("renamed");
        add.setPerms("probe:changed");
        add.setMonitorFlag(false);
        add.setSensitiveFlag(true);
        monitorConfigService.updateById(add);
        assertTrue(monitorConfigService.getByEntity(add).stream().anyMatch(c -> c.getId().equals(add.getId())));
        initConfiguration.run(null);

        MonitorConfig again = monitorConfigService.getByPathAndMethod("/resrun-paas/probe/add", "POST");
        // The id is unchanged, so the rerun updated the row instead of inserting another.
        assertEquals(add.getId(), again.getId());
        assertEquals("新增", again.getName());
        assertEquals("probe:changed", again.getPerms());
        assertFalse(again.getMonitorFlag());
        assertTrue(again.isSensitiveFlag());
        MonitorConfig notSensitive = new MonitorConfig();
        // A fresh MonitorConfig still excludes the now-sensitive row, so getByEntity filters on
        // the sensitive flag even at its default.
        assertTrue(monitorConfigService.getByEntity(notSensitive).stream().noneMatch(c -> c.getId().equals(add.getId())));
    }
}
