package com.jalmeria.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.jalmeria.dto.Message_3rdRecordReq;
import com.jalmeria.entity.Message_3rdRecord;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * <p>
 * 第三方消息发送记录 Mapper 接口
 * </p>
 */
public interface Message_3rdRecordMapper extends BaseMapper<Message_3rdRecord> {

    /**
     * Records not deleted, newest first, filtered by each field of the request that is given.
     */
    @Select("<script>SELECT * FROM message_3rd_record WHERE delete_flag = 0"
            + "<if test=\"req.templateCode != null and req.templateCode != ''\"> AND template_code = #{req.templateCode}</if>"
            + "<if test=\"req.channelType != null and req.channelType != ''\"> AND channel_type = #{req.channelType}</if>"
            + "<if test=\"req.mesSendStatus != null and req.mesSendStatus != ''\"> AND mes_send_status = #{req.mesSendStatus}</if>"
            + " ORDER BY create_time DESC, id DESC</script>")
    IPage<Message_3rdRecord> pageExt(Page<Message_3rdRecord> page, @Param("req") Message_3rdRecordReq recordReq);
}
