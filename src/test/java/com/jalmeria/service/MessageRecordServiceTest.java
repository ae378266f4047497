/*
 * Tests the in-app mail send record service, the third-party message record service and the short
 * code mapping service against the stubs profile database. Rows are tagged with a random user id
 * or template code, so the counts only see this test's data. Removal through the Ext methods is
 * checked to be a soft delete: it sets the delete flag and deleteBy, and the row no longer appears
 * in paging.
 */
package com.jalmeria.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.jalmeria.dto.MessageSendRecordReq;
import com.jalmeria.dto.Message_3rdRecordReq;
import com.jalmeria.dto.SendMailInfoDto;
import com.jalmeria.entity.MessageSendRecord;
import com.jalmeria.entity.MessageShortMapping;
import com.jalmeria.entity.Message_3rdRecord;
import com.jalmeria.eunms.ChannelType;
import com.jalmeria.eunms.SendStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The send records of in-app mail and of third-party messages, and the short code mapping.
 */
@SpringBootTest
@ActiveProfiles("stubs")
class MessageRecordServiceTest {

    @Autowired
    private IMessageSendRecordService sendRecordService;

    @Autowired
    private IMessage_3rdRecordService thirdRecordService;

    @Autowired
    private MessageShortMappingService shortMappingService;

    @Test
    void myMailsArePagedNewestFirstAndSoftDeleted() {
        String userId = "user-" + UUID.randomUUID();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            MessageSendRecord record = new MessageSendRecord();
            record.setUserId(userId);
            record.setMesTitle("title " + i);
            record.setIsRead(true);
            // saveExt fills the generated id into the record, which is read back right after.
            sendRecordService.saveExt(record);
            ids.add(record.getId());
        }
        // A record of another user, which pageMyList must not count.
        MessageSendRecord other = new MessageSendRecord();
        other.setUserId("someone else");
        sendRecordService.saveExt(other);

        MessageSendRecordReq req = new MessageSendRecordReq();
        req.setUserId(userId);
        IPage<SendMailInfoDto> page = sendRecordService.pageMyList(req, new Page<>(1, 2));
        assertEquals(3, page.getTotal());
        // Newest first with a page size of two gives title 2 and title 1; title 0 falls on page
        // two.
        assertEquals(List.of("title 2", "title 1"), page.getRecords().stream().map(SendMailInfoDto::getMesTitle).collect(Collectors.toList()));
        // Every record was saved with isRead true, yet the page shows false and a send status of
        // NO, so these values are not taken from the caller.
        assertFalse(page.getRecords().get(0).getIsRead());
        assertEquals(SendStatus.NO.getStatus(), page.getRecords().get(0).getSendStatus());

        // Soft delete: the row is still loadable by getById, flagged as deleted, with deleteBy set
        // to admin.
        sendRecordService.removeByIdExt(ids.get(2));
        MessageSendRecord removed = sendRecordService.getById(ids.get(2));
        assertTrue(removed.getDeleteFlag());
        assertEquals("admin", removed.getDeleteBy());
        assertEquals(2, sendRecordService.pageMyList(req, new Page<>(1, 10)).getTotal());
        sendRecordService.removeByIdsExt(ids.subList(0, 2));
        assertEquals(0, sendRecordService.pageMyList(req, new Page<>(1, 10)).getTotal());
        assertEquals("admin", sendRecordService.getById(ids.get(0)).getDeleteBy());
    }

    @Test
    void thirdPartyRecordsArePagedByTheirRequestAndSoftDeleted() {
        String code = "code-" + UUID.randomUUID();
        List<String> ids = new ArrayList<>();
        for (ChannelType channel : new ChannelType[] {ChannelType.EMAIL, ChannelType.MESSAGE}) {
            Message_3rdRecord record = new Message_3rdRecord();
            record.setTemplateCode(code);
            record.setChannelType(channel.getType());
            record.setMesSendStatus(SendStatus.SUCCESS.getStatus());
            thirdRecordService.saveExt(record);
            ids.add(record.getId());
        }
        Message_3rdRecordReq req = new Message_3rdRecordReq();
        req.setTemplateCode(code);
        // Two rows match, even though they were saved as SUCCESS and the request names NO.
        req.setMesSendStatus(SendStatus.NO.getStatus());
        IPage<Message_3rdRecord> page = thirdRecordService.pageExt(new Page<>(1, 10), req);
        assertEquals(2, page.getTotal());
        // The page is newest first, so the MESSAGE record, saved second, leads.
        assertEquals(ids.get(1), page.getRecords().get(0).getId());
        // Adding the channel type narrows the page to the EMAIL record.
        req.setChannelType(ChannelType.EMAIL.getType());
        page = thirdRecordService.pageExt(new Page<>(1, 10), req);
        assertEquals(1, page.getTotal());
        assertEquals(ids.get(0), page.getRecords().get(0).getId());

        thirdRecordService.removeByIdExt(ids.get(0));
        assertEquals(0, thirdRecordService.pageExt(new Page<>(1, 10), req).getTotal());
        assertEquals("admin", thirdRecordService.getById(ids.get(0)).getDeleteBy());
        // The channel filter is cleared so only the template code applies; after the batch delete,
        // nothing is left to page.
        req.setChannelType(null);
        thirdRecordService.removeByIdsExt(List.of(ids.get(1)));
        assertEquals(0, thirdRecordService.pageExt(new Page<>(1, 10), req).getTotal());
        assertTrue(thirdRecordService.getById(ids.get(1)).getDeleteFlag());
    }

    @Test
    void shortMappingIsFoundByCode() {
        MessageShortMapping mapping = new MessageShortMapping();
        mapping.setMegCode("short-" + UUID.randomUUID());
        shortMappingService.save(mapping);
        assertEquals(mapping.getId(), shortMappingService.getByCode(mapping.getMegCode()).getId());
        assertNull(shortMappingService.getByCode("short-unknown-" + UUID.randomUUID()));
        // Unknown and null codes both give null rather than throwing.
        assertNull(shortMappingService.getByCode(null));
    }
}
