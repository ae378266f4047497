package com.jalmeria.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.jalmeria.entity.MessageTemplate;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

/**
 * <p>
 * 消息模板 Mapper 接口
 * </p>
 */
public interface MessageTemplateMapper extends BaseMapper<MessageTemplate> {

    /**
     * Templates not deleted, newest first; the code must match and the title must contain the
     * given title, each only when it is given.
     */
    @Select("<script>SELECT * FROM message_template WHERE delete_flag = 0"
            + "<if test=\"t.templateCode != null and t.templateCode != ''\"> AND template_code = #{t.templateCode}</if>"
            + "<if test=\"t.templateTitle != null and t.templateTitle != ''\"> AND template_title LIKE CONCAT('%', #{t.templateTitle}, '%')</if>"
            + " ORDER BY create_time DESC, id DESC</script>")
    IPage<MessageTemplate> pageExt(Page<MessageTemplate> page, @Param("t") MessageTemplate messageTemplate);
}
