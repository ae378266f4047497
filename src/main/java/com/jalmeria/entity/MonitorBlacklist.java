package com.jalmeria.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

/**
 * 监控异常ip黑名单情况: an address range of the black or the white list
 */
@Data
@TableName("monitor_blacklist")
public class MonitorBlacklist {

    @TableId
    private String id;

    /**
     * black or white
     */
    private String type;

    private String ipStart;

    private String ipEnd;

    /**
     * ipStart with each part padded to three digits, for range comparison
     */
    private String ipStartFormat;

    private String ipEndFormat;

    private String createBy;
}
