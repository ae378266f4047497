package com.jalmeria.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.jalmeria.dto.MessageSendRecordReq;
import com.jalmeria.dto.SendMailInfoDto;
import com.jalmeria.entity.MessageSendRecord;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * <p>
 * 站内信发送记录 Mapper 接口
 * </p>
 */
public interface MessageSendRecordMapper extends BaseMapper<MessageSendRecord> {

    /**
     * The given user's records that are not deleted, newest first.
     */
    @Select("SELECT id, message_info_id, template_code, mes_title, mes_content, is_read, send_status, create_time"
            + " FROM message_send_record WHERE delete_flag = 0 AND user_id = #{req.userId}"
            + " ORDER BY create_time DESC, id DESC")
    IPage<SendMailInfoDto> pageMyList(@Param("req") MessageSendRecordReq recordReq, Page<SendMailInfoDto> page);
}
