/*
 * Exercises the template service end to end in the Spring context started with the stubs profile.
 * A template is built from the DTO helpers, stored with its buttons and their parameter rows, read
 * back by code and by id, edited, and then soft-deleted. The button and parameter services are
 * queried directly to check the child rows that the template service writes and removes. Each test
 * puts a random UUID into its codes and titles, so rows from other runs in the shared database do
 * not match its lookups. The paging test uses creation order to check the newest-first ordering.
 */
package com.jalmeria.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.jalmeria.dto.MessageTemplateButtonDto;
import com.jalmeria.dto.MessageTemplateDto;
import com.jalmeria.entity.MessageTemplate;
import com.jalmeria.entity.MessageTemplateButton;
import com.jalmeria.entity.MessageTemplateButtonPara;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.ActiveProfiles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Message templates with their buttons and button parameters.
 */
@SpringBootTest
@ActiveProfiles("stubs")
class MessageTemplateServiceTest {

    @Autowired
    private MessageTemplateService templateService;

    @Autowired
    private MessageTemplateButtonService buttonService;

    @Autowired
    private MessageTemplateButtonParaService paraService;

    /**
     * Builds a button DTO with the given code and the given number of empty parameter rows. Every
     * button built here gets order 1.
     */
    private static MessageTemplateButtonDto button(String code, int paras) {
        MessageTemplateButtonDto button = new MessageTemplateButtonDto();
        button.setButtonCode(code);
        button.setButtonName("button " + code);
        button.setButtonOrder(1);
        List<MessageTemplateButtonPara> list = new ArrayList<>();
        for (int i = 0; i < paras; i++) {
            list.add(new MessageTemplateButtonPara());
        }
        button.setButtonParas(list);
        return button;
    }

    /**
     * List.of wraps the varargs buttons, so the DTO holds an immutable list. Calling with no
     * buttons gives an empty list rather than null.
     */
    private static MessageTemplateDto template(String code, String title, MessageTemplateButtonDto... buttons) {
        MessageTemplateDto dto = new MessageTemplateDto();
        dto.setTemplateCode(code);
        dto.setTemplateTitle(title);
        dto.setTemplateContent("content of " + code);
        dto.setButtons(List.of(buttons));
        return dto;
    }

    @Test
    void templateIsStoredWithButtonsThenEditedAndSoftDeleted() {
        // The random code keeps this test's rows apart from any others in the database.
        String code = "tpl-" + UUID.randomUUID();
        templateService.addExt(template(code, "title", button("ok", 2), button("no", 1)));

        MessageTemplateDto byCode = templateService.getByCodeExt(code);
        assertEquals("title", byCode.getTemplateTitle());
        // Buttons come back in the order they were added, ok before no, even though both have
        // order 1.
        assertEquals(List.of("ok", "no"), byCode.getButtons().stream().map(MessageTemplateButtonDto::getButtonCode).collect(Collectors.toList()));
        // Two parameters on ok plus one on no gives 3, so every parameter row was saved under its
        // button.
        assertEquals(3, byCode.getButtons().stream().mapToInt(b -> b.getButtonParas().size()).sum());
        MessageTemplateDto byId = templateService.getByIdExt(byCode.getId());
        assertEquals(code, byId.getTemplateCode());
        assertEquals(2, byId.getButtons().size());
        // The original button ids are captured before the edit so that their parameter rows can be
        // checked afterwards.
        List<String> oldButtonIds = buttonService.listByTemplateId(byId.getId()).stream().map(MessageTemplateButton::getId).collect(Collectors.toList());

        byId.setTemplateTitle("edited");
        // The edit replaces the button list rather than appending to it: two old buttons give way
        // to one new one.
        byId.setButtons(List.of(button("again", 1)));
        templateService.editExt(byId);
        MessageTemplateDto edited = templateService.getByIdExt(byId.getId());
        assertEquals("edited", edited.getTemplateTitle());
        assertEquals(1, edited.getButtons().size());
        assertEquals("again", edited.getButtons().get(0).getButtonCode());
        // The parameter rows of the old buttons must be deleted, not only the buttons themselves.
        oldButtonIds.forEach(id -> assertTrue(paraService.listByButtonId(id).isEmpty()));
        String newButtonId = buttonService.listByTemplateId(byId.getId()).get(0).getId();
        assertEquals(1, paraService.listByButtonId(newButtonId).size());

        templateService.removeExt(byId.getId());
        // The plain getById still returns the row after removeExt, so removal is a soft delete
        // that sets the flag, the deleter and the time. In this context the deleter is admin.
        MessageTemplate removed = templateService.getById(byId.getId());
        assertTrue(removed.getDeleteFlag());
        assertEquals("admin", removed.getDeleteBy());
        assertNotNull(removed.getDeleteTime());
        // The children of a soft-deleted template are removed: no buttons remain, and no
        // parameters remain under the new button.
        assertTrue(buttonService.listByTemplateId(byId.getId()).isEmpty());
        assertTrue(paraService.listByButtonId(newButtonId).isEmpty());
    }

    @Test
    void pageExtListsTemplatesNotDeletedNewestFirstByCodeOrTitle() {
        String tag = UUID.randomUUID().toString();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            templateService.addExt(template(tag + "-" + i, "title " + tag + " " + i));
            // Each id is looked up by code right after its add, so ids holds creation order 0, 1,
            // 2.
            ids.add(templateService.getEntityByCodeExt(tag + "-" + i).getId());
        }
        MessageTemplate byTitle = new MessageTemplate();
        byTitle.setTemplateTitle(tag);
        // The title filter matches the tag inside all three titles. Page 1 of size 2 reports a
        // total of 3 and holds the two newest, id 2 and then id 1.
        IPage<MessageTemplate> page = templateService.pageExt(new Page<>(1, 2), byTitle);
        assertEquals(3, page.getTotal());
        assertEquals(List.of(ids.get(2), ids.get(1)), page.getRecords().stream().map(MessageTemplate::getId).collect(Collectors.toList()));

        MessageTemplate byCode = new MessageTemplate();
        byCode.setTemplateCode(tag + "-1");
        // The code filter tag-1 matches only one of the three codes, so the first record is id 1.
        assertEquals(ids.get(1), templateService.pageExt(new Page<>(1, 10), byCode).getRecords().get(0).getId());

        // After the first two are removed, only id 2 is still listed. The removed rows stay
        // readable by getById, with admin as the deleter.
        templateService.removeBatchExt(ids.subList(0, 2));
        page = templateService.pageExt(new Page<>(1, 10), byTitle);
        assertEquals(1, page.getTotal());
        assertEquals(ids.get(2), page.getRecords().get(0).getId());
        assertEquals("admin", templateService.getById(ids.get(0)).getDeleteBy());
    }
}
