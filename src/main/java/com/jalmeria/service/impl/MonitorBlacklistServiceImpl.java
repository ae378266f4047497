/*
 * Stores IP ranges of a type together with the ip_limit_switch and ip_type SysConfig rows. Each
 * bound is also saved in the zero-padded form made by formatIp, so that string comparison on those
 * columns decides whether an IP falls inside a range.
 */
package com.jalmeria.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.jalmeria.dto.IpListInfo;
import com.jalmeria.entity.MonitorBlacklist;
import com.jalmeria.entity.SysConfig;
import com.jalmeria.mapper.MonitorBlacklistMapper;
import com.jalmeria.service.IMonitorBlacklistService;
import com.jalmeria.service.ISysConfigService;
import com.jalmeria.utils.MyStringUtils;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 黑名单 服务实现类
 * </p>
 */
@Service
public class MonitorBlacklistServiceImpl extends ServiceImpl<MonitorBlacklistMapper, MonitorBlacklist> implements IMonitorBlacklistService {

	@Autowired
	private ISysConfigService iSysConfigService;

	@Override
	@Transactional(rollbackFor = Exception.class)
	public void addExt(IpListInfo info) {
		/**
		 * 清空掉原本存在的
		 */
		LambdaQueryWrapper<MonitorBlacklist> wrapper =new LambdaQueryWrapper();
		// Deletes every row of the incoming type before the new list is written, and the
		// transaction rolls the delete back if any later step throws.
		wrapper.eq(MonitorBlacklist::getType,info.getType());
		this.remove(wrapper);
		SysConfig switchConfig = iSysConfigService.getByType("ip_limit_switch");
		switchConfig.setValue(info.getIpSwitch());
		iSysConfigService.updateById(switchConfig);
		SysConfig typeConfig = iSysConfigService.getByType("ip_type");
		typeConfig.setValue(info.getType());
		iSysConfigService.updateById(typeConfig);
		List<MonitorBlacklist> ips = info.getList();
		if(CollUtil.isNotEmpty(ips)){
			// Each incoming row is forced to the list's type and gets padded forms of its bounds,
			// which getOneByIpAndType compares.
			ips.forEach(i->{
				i.setType(info.getType());
				i.setIpStartFormat(this.formatIp(i.getIpStart()));
				i.setIpEndFormat(this.formatIp(i.getIpEnd()));
			});
			this.saveBatch(ips);
		}
	}

	@Override
	public void addBlackList(String ip) {
		// Switches the whole IP check on and into blacklist mode before the IP is added, replacing
		// any whitelist mode.
		iSysConfigService.update(Wrappers.lambdaUpdate(SysConfig.class)
				.set(SysConfig::getValue,"true")
				.eq(SysConfig::getType,"ip_limit_switch"));//修改IP是否阻挡字段
		iSysConfigService.update(Wrappers.lambdaUpdate(SysConfig.class)
				.set(SysConfig::getValue,"black")
				.eq(SysConfig::getType,"ip_type"));//修改IP拦截类型为黑名单模式
		//查询出ip是否存在
		long blackCount = this.count(Wrappers.lambdaQuery(MonitorBlacklist.class).eq(MonitorBlacklist::getIpStart,ip).eq(MonitorBlacklist::getIpEnd,ip));
		// A single IP becomes a range with equal bounds, and it is saved only if no row of any
		// type already has it as both bounds.
		if(blackCount == 0) {
			MonitorBlacklist blacklist = new MonitorBlacklist();
			blacklist.setType("black");
			blacklist.setIpStart(ip);
			blacklist.setIpEnd(ip);
			blacklist.setIpStartFormat(this.formatIp(ip));
			blacklist.setIpEndFormat(this.formatIp(ip));
			blacklist.setCreateBy("system");
			this.save(blacklist);
		}
	}

	@Override
	public MonitorBlacklist getOneByIpAndType(String ip, String type) {
		String formatIp = formatIp(ip);
		LambdaQueryWrapper<MonitorBlacklist> wrapper =new LambdaQueryWrapper();
		wrapper.eq(MonitorBlacklist::getType,type)
				.ge(MonitorBlacklist::getIpEndFormat,formatIp)
				.le(MonitorBlacklist::getIpStartFormat,formatIp);
		List<MonitorBlacklist> list = this.list(wrapper);
		if(CollUtil.isNotEmpty(list)){
			return list.get(0);
		}
		return null;
	}

	@Override
	public List<MonitorBlacklist> listByEntity(MonitorBlacklist query) {
		LambdaQueryWrapper<MonitorBlacklist> wrapper =new LambdaQueryWrapper();
		// The type filter is added only when the query's type is non-blank; otherwise all rows are
		// returned.
		wrapper.eq(MyStringUtils.isNotBlank(query.getType()), MonitorBlacklist::getType,query.getType());
		return this.list(wrapper);
	}

	String formatIp(String ip) {
		StringBuffer result = new StringBuffer();
		if (MyStringUtils.isNotBlank(ip)) {
			String[] nums = ip.split("\\.");
			for (int i = 0; i < nums.length; i++) {
				String tem = nums[i];
				if (tem.length() == 1) {
					result.append("00");
					result.append(tem);
				} else if (tem.length() == 2) {
					result.append("0");
					result.append(tem);
				} else {
					result.append(tem);
				}
			}
		}
		return result.toString();
	}
}
