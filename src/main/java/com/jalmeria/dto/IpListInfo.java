package com.jalmeria.dto;

import com.jalmeria.entity.MonitorBlacklist;
import lombok.Data;

import java.util.List;

/**
 * IP 黑白名单设置: the list of one type and the values of ip_limit_switch and ip_type
 */
@Data
public class IpListInfo {

    private String type;

    private String ipSwitch;

    private List<MonitorBlacklist> list;
}
