package com.jalmeria.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.jalmeria.entity.Message_3rdRecord;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.jalmeria.dto.Message_3rdRecordReq;

import java.util.List;

/**
 * <p>
 * 第三方消息发送记录 服务类
 * </p>
 */
public interface IMessage_3rdRecordService extends IService<Message_3rdRecord> {

    void saveExt(Message_3rdRecord message3rdRecord);

    /**
     * Sends a FAIL record again.
     */
    void retry(String id);

    IPage<Message_3rdRecord> pageExt(Page<Message_3rdRecord> page, Message_3rdRecordReq recordReq);

    void removeByIdExt(String id);

    void removeByIdsExt(List<String> ids);
}
