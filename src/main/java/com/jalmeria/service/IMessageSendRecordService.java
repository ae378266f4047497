package com.jalmeria.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.jalmeria.entity.MessageSendRecord;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.jalmeria.dto.MessageSendRecordReq;
import com.jalmeria.dto.SendMailInfoDto;

import java.util.List;

/**
 * <p>
 * 站内信发送记录 服务类
 * </p>
 */
public interface IMessageSendRecordService extends IService<MessageSendRecord> {

    void saveExt(MessageSendRecord messageSendRecord);

    IPage<SendMailInfoDto> pageMyList(MessageSendRecordReq recordRes, Page<SendMailInfoDto> page);

    void removeByIdExt(String id);

    void removeByIdsExt(List<String> ids);
}
