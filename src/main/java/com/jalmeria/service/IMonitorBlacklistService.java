/*
 * Extends MyBatis-Plus IService CRUD with IP list operations: replacing a whole list, blacklisting
 * one IP, matching an IP to a range and filtering by type.
 */
package com.jalmeria.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.jalmeria.dto.IpListInfo;
import com.jalmeria.entity.MonitorBlacklist;

import java.util.List;

/**
 * <p>
 * 黑名单 服务类
 * </p>
 */
public interface IMonitorBlacklistService extends IService<MonitorBlacklist> {

	void addExt(IpListInfo info);

	void addBlackList(String ip);

	MonitorBlacklist getOneByIpAndType(String ip,String blackAndWhite);

	List<MonitorBlacklist> listByEntity(MonitorBlacklist query);

}
