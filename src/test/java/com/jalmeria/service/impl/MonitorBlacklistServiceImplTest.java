/*
 * Checks the IP list service against the shared database. addExt stores a list of a given type and
 * sets the ip_limit_switch and ip_type settings. getOneByIpAndType finds the stored range that
 * holds an address. addBlackList adds one address to the black list. Each test starts with an
 * addExt call for its type, which replaces any rows of that type left by earlier tests, so the
 * counts are reliable.
 */
package com.jalmeria.service.impl;

import com.jalmeria.dto.IpListInfo;
import com.jalmeria.entity.MonitorBlacklist;
import com.jalmeria.service.ISysConfigService;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * IP black and white lists and their switch settings.
 */
@SpringBootTest
@ActiveProfiles("stubs")
class MonitorBlacklistServiceImplTest {

    @Autowired
    private MonitorBlacklistServiceImpl blacklistService;

    @Autowired
    private ISysConfigService sysConfigService;

    /**
     * Builds a range whose ends are both inclusive. A single address uses the same value for start
     * and end.
     */
    private static MonitorBlacklist range(String start, String end) {
        MonitorBlacklist entry = new MonitorBlacklist();
        entry.setIpStart(start);
        entry.setIpEnd(end);
        return entry;
    }

    /**
     * Wraps the type, the switch value and the list into the IpListInfo that addExt takes.
     */
    private void addExt(String type, String ipSwitch, List<MonitorBlacklist> list) {
        IpListInfo info = new IpListInfo();
        info.setType(type);
        info.setIpSwitch(ipSwitch);
        info.setList(list);
        blacklistService.addExt(info);
    }

    @Test
    void addExtReplacesTheListOfItsTypeAndSetsTheSwitches() {
        addExt("white", "true", new ArrayList<>(List.of(range("127.0.0.1", "127.0.0.9"))));
        addExt("white", "false", new ArrayList<>(List.of(range("127.0.1.10", "127.0.2.20"), range("127.1.0.1", "127.1.0.1"))));
        assertEquals("false", sysConfigService.getByType("ip_limit_switch").getValue());
        assertEquals("white", sysConfigService.getByType("ip_type").getValue());
        MonitorBlacklist query = new MonitorBlacklist();
        query.setType("white");
        List<MonitorBlacklist> stored = blacklistService.listByEntity(query);
        assertEquals(2, stored.size());
        assertTrue(stored.stream().allMatch(e -> "white".equals(e.getType())));

        assertNull(blacklistService.getOneByIpAndType("127.0.0.5", "white"));
        assertEquals("127.0.1.10", blacklistService.getOneByIpAndType("127.0.1.10", "white").getIpStart());
        assertEquals("127.0.1.10", blacklistService.getOneByIpAndType("127.0.2.20", "white").getIpStart());
        assertEquals("127.0.1.10", blacklistService.getOneByIpAndType("127.0.1.200", "white").getIpStart());
        // One address below the start and one above the end both miss. The same start address also
        // misses under the black type.
        assertNull(blacklistService.getOneByIpAndType("127.0.1.9", "white"));
        assertNull(blacklistService.getOneByIpAndType("127.0.2.21", "white"));
        assertNull(blacklistService.getOneByIpAndType("127.0.1.10", "black"));
        assertEquals("127.1.0.1", blacklistService.getOneByIpAndType("127.1.0.1", "white").getIpEnd());

        // An empty list still replaces the old one, leaving no white rows.
        addExt("white", "true", new ArrayList<>());
        assertTrue(blacklistService.listByEntity(query).isEmpty());
    }

    @Test
    void formatIpPadsEachPartToThreeDigits() {
        // 1, 22, 333 and 4 become 001, 022, 333 and 004, joined without dots. A blank string gives
        // an empty result.
        assertEquals("001022333004", blacklistService.formatIp("1.22.333.4"));
        assertEquals("", blacklistService.formatIp(" "));
    }

    @Test
    void addBlackListTurnsLimitingOnAndBlocksTheAddress() {
        // Clears the black rows and turns limiting off first, so the count and switch checks below
        // start from a known state.
        addExt("black", "false", new ArrayList<>());
        blacklistService.addBlackList("127.0.3.7");
        // Adding the same address twice still leaves one row.
        blacklistService.addBlackList("127.0.3.7");
        assertEquals("true", sysConfigService.getByType("ip_limit_switch").getValue());
        assertEquals("black", sysConfigService.getByType("ip_type").getValue());
        MonitorBlacklist query = new MonitorBlacklist();
        query.setType("black");
        assertEquals(1, blacklistService.listByEntity(query).size());
        MonitorBlacklist found = blacklistService.getOneByIpAndType("127.0.3.7", "black");
        assertNotNull(found);
        // Rows added this way record system as their creator.
        assertEquals("system", found.getCreateBy());
        assertNull(blacklistService.getOneByIpAndType("127.0.3.8", "black"));
    }
}
