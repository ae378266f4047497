/*
 * Drives the error, operate and warning log services with ResrunLogConfig's db type switched
 * between mongodb and mysql, so the same assertions run against each backend. Each test stores
 * rows under a fresh random realname to keep them apart from other data. It then loads one row by
 * id and pages by LogParam filters. restoreDbType puts mongodb back after every test, because the
 * config bean is shared by the whole context.
 */
package com.jalmeria.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.jalmeria.config.ResrunLogConfig;
import com.jalmeria.domain.ErrorLog;
import com.jalmeria.domain.OperateLog;
import com.jalmeria.domain.WarningLog;
import com.jalmeria.exception.PaasException;
import com.jalmeria.service.param.LogParam;

import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * The three log services on both backends, chosen by the configured db type.
 */
@SpringBootTest
@ActiveProfiles("stubs")
class LogServiceTest {

    @Autowired
    private ErrorLogService errorLogService;

    @Autowired
    private OpetateLogService operateLogService;

    @Autowired
    private WarningLogService warningLogService;

    @Autowired
    private ResrunLogConfig config;

    @AfterEach
    void restoreDbType() {
        config.setDbType("mongodb");
    }

    /**
     * Builds a first-page query of the given size, filtered by realname.
     */
    private static LogParam param(String realname, int pageSize) {
        LogParam param = new LogParam();
        param.setRealname(realname);
        param.setPageNo(1);
        param.setPageSize(pageSize);
        return param;
    }

    /**
     * The long factor keeps the millisecond offset from overflowing int for large second counts.
     */
    private static Date secondsAgo(int seconds) {
        return new Date(System.currentTimeMillis() - seconds * 1000L);
    }

    /**
     * pageByParam hands its page back as an untyped result, so each test casts it to the log type
     * it expects.
     */
    @SuppressWarnings("unchecked")
    private static <T> IPage<T> page(Object result) {
        return (IPage<T>) result;
    }

    @ParameterizedTest
    @ValueSource(strings = {"mongodb", "mysql"})
    void errorLogsAreStoredLoadedAndPagedNewestFirst(String dbType) {
        config.setDbType(dbType);
        String realname = UUID.randomUUID().toString();
        String[] ids = new String[3];
        for (int i = 0; i < 3; i++) {
            ErrorLog log = new ErrorLog();
            log.setIp("127.0.0.1");
            log.setRealname(realname);
            log.setRequestParam("request " + i);
            log.setErrorStackInfo("stack " + i);
            log.setErrorMessage("message " + i);
            // Create times are 3, 2 and 1 seconds ago, so newest-first paging should return ids[2]
            // and then ids[1].
            log.setCreateTime(secondsAgo(3 - i));
            ids[i] = errorLogService.insert(log).getId();
            assertNotNull(ids[i]);
        }
        // queryById returns the full row, including the stack info that paging leaves out.
        ErrorLog loaded = errorLogService.queryById(ids[1]);
        assertEquals("stack 1", loaded.getErrorStackInfo());
        assertEquals(realname, loaded.getRealname());

        // Padding around realname and ip checks that pageByParam trims the filters and writes the
        // trimmed values back into the param, as the asserts after the call show.
        LogParam param = param("  " + realname + " ", 2);
        param.setIp(" 127.0.0.1 ");
        IPage<ErrorLog> page = page(errorLogService.pageByParam(param).getResult());
        assertEquals(realname, param.getRealname());
        assertEquals("127.0.0.1", param.getIp());
        // The total counts all three matches, while the page of size two holds only the two
        // newest.
        assertEquals(3, page.getTotal());
        List<ErrorLog> rows = page.getRecords();
        assertEquals(2, rows.size());
        assertEquals(ids[2], rows.get(0).getId());
        assertEquals(ids[1], rows.get(1).getId());
        assertEquals("message 2", rows.get(0).getErrorMessage());
        // Paged rows leave out the bulky request and stack fields.
        assertNull(rows.get(0).getRequestParam());
        assertNull(rows.get(0).getErrorStackInfo());
    }

    @ParameterizedTest
    @ValueSource(strings = {"mongodb", "mysql"})
    void operateLogsAreStoredLoadedAndFilteredByTypeAndStatus(String dbType) {
        config.setDbType(dbType);
        String realname = UUID.randomUUID().toString();
        String okId = null;
        // Status 0 is saved, then status 1. okId ends as the id of the status-1 row, the one the
        // filters below should find.
        for (int status = 0; status < 2; status++) {
            OperateLog log = new OperateLog();
            log.setRealname(realname);
            log.setOperateType(7);
            log.setLogStatus(status);
            log.setRequestParam("request");
            log.setResponseParam("response");
            log.setCreateTime(new Date());
            okId = operateLogService.insert(log).getId();
        }
        // queryById returns the response body that paging omits.
        assertEquals("response", operateLogService.queryById(okId).getResponseParam());

        LogParam param = param(realname, 10);
        param.setOperateType(7);
        param.setLogStatus(1);
        // A window from one minute ago to one minute ahead contains both rows, so only type 7 and
        // status 1 narrow the result to one.
        param.setBeginTime(secondsAgo(60));
        param.setEndTime(new Date(System.currentTimeMillis() + 60_000));
        IPage<OperateLog> page = page(operateLogService.pageByParam(param).getResult());
        assertEquals(1, page.getTotal());
        OperateLog row = page.getRecords().get(0);
        assertEquals(okId, row.getId());
        assertNull(row.getRequestParam());
        assertNull(row.getResponseParam());

        // Moving the end to 30 seconds ago excludes the row just created, which shows that the
        // end-time bound is applied.
        param.setEndTime(secondsAgo(30));
        assertEquals(0, page(operateLogService.pageByParam(param).getResult()).getTotal());
    }

    @ParameterizedTest
    @ValueSource(strings = {"mongodb", "mysql"})
    void warningLogsAreStoredLoadedAndFilteredByTypeAndLevel(String dbType) {
        config.setDbType(dbType);
        String realname = UUID.randomUUID().toString();
        String highId = null;
        // highId ends as the high-level row's id, because that row is inserted last.
        for (String level : new String[] {"low", "high"}) {
            WarningLog log = new WarningLog();
            log.setRealname(realname);
            log.setWarningType("cpu");
            log.setWarningLevel(level);
            log.setCreateTime(new Date());
            highId = warningLogService.insert(log).getId();
        }
        assertEquals("high", warningLogService.queryById(highId).getWarningLevel());

        LogParam param = param(realname, 10);
        param.setWarningType("cpu");
        param.setWarningLevel("high");
        IPage<WarningLog> page = page(warningLogService.pageByParam(param).getResult());
        assertEquals(1, page.getTotal());
        assertEquals(highId, page.getRecords().get(0).getId());
        assertEquals("cpu", page.getRecords().get(0).getWarningType());
    }

    @ParameterizedTest
    @ValueSource(strings = {"mongodb", "mysql"})
    void longFieldsAreCutTo2048CharactersOnMysqlOnly(String dbType) {
        config.setDbType(dbType);
        // mysql storage cuts each long field to 2048 characters, while mongodb keeps all 3000.
        int expected = "mysql".equals(dbType) ? 2048 : 3000;
        String longText = "x".repeat(3000);

        ErrorLog error = new ErrorLog();
        error.setRequestParam(longText);
        error.setErrorStackInfo(longText);
        error.setErrorMessage(longText);
        // The round trip through insert and queryById checks what was stored, not the object
        // passed in.
        ErrorLog storedError = errorLogService.queryById(errorLogService.insert(error).getId());
        assertEquals(expected, storedError.getRequestParam().length());
        assertEquals(expected, storedError.getErrorStackInfo().length());
        assertEquals(expected, storedError.getErrorMessage().length());

        OperateLog operate = new OperateLog();
        operate.setRequestParam(longText);
        operate.setResponseParam(longText);
        OperateLog storedOperate = operateLogService.queryById(operateLogService.insert(operate).getId());
        assertEquals(expected, storedOperate.getRequestParam().length());
        assertEquals(expected, storedOperate.getResponseParam().length());
    }

    @Test
    void blankFiltersAreSkipped() {
        config.setDbType("mysql");
        String realname = UUID.randomUUID().toString();
        WarningLog log = new WarningLog();
        log.setRealname(realname);
        log.setIp("127.0.0.1");
        warningLogService.insert(log);

        LogParam param = param(realname, 10);
        param.setIp("   ");
        param.setWarningType("");
        param.setWarningLevel(" ");
        assertEquals(1, page(warningLogService.pageByParam(param).getResult()).getTotal());
        assertEquals("   ", param.getIp());
    }

    /**
     * With a db type neither backend handles, every insert, queryById and pageByParam of all three
     * services throws PaasException.
     */
    @Test
    void unknownDbTypeThrows() {
        config.setDbType("oracle");
        LogParam param = param("x", 10);
        assertThrows(PaasException.class, () -> errorLogService.insert(new ErrorLog()));
        assertThrows(PaasException.class, () -> errorLogService.queryById("1"));
        assertThrows(PaasException.class, () -> errorLogService.pageByParam(param));
        assertThrows(PaasException.class, () -> operateLogService.insert(new OperateLog()));
        assertThrows(PaasException.class, () -> operateLogService.queryById("1"));
        assertThrows(PaasException.class, () -> operateLogService.pageByParam(param));
        assertThrows(PaasException.class, () -> warningLogService.insert(new WarningLog()));
        assertThrows(PaasException.class, () -> warningLogService.queryById("1"));
        assertThrows(PaasException.class, () -> warningLogService.pageByParam(param));
    }
}
