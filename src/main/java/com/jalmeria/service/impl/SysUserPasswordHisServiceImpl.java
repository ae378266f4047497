package com.jalmeria.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.jalmeria.entity.SysUserPasswordHis;
import com.jalmeria.mapper.SysUserPasswordHisMapper;
import com.jalmeria.service.ISysUserPasswordHisService;

import java.util.Date;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 用户密码历史 服务实现类
 * </p>
 */
@Service
public class SysUserPasswordHisServiceImpl extends ServiceImpl<SysUserPasswordHisMapper, SysUserPasswordHis> implements ISysUserPasswordHisService {

	@Override
	public void addPassword(String userId, String password) {
		SysUserPasswordHis his = new SysUserPasswordHis();
		his.setUserId(userId);
		his.setPassword(password);
		his.setCreateTime(new Date());
		save(his);
	}

	/**
	 * True when the password equals one of the user's newest repeatCheckNum stored passwords.
	 */
	@Override
	public boolean isRepeatPassword(String userId, String password, Integer repeatCheckNum) {
		LambdaQueryWrapper<SysUserPasswordHis> wrapper = new LambdaQueryWrapper<>();
		wrapper.eq(SysUserPasswordHis::getUserId, userId)
				.orderByDesc(SysUserPasswordHis::getCreateTime, SysUserPasswordHis::getId);
		return page(new Page<>(1, repeatCheckNum, false), wrapper).getRecords().stream()
				.anyMatch(his -> his.getPassword().equals(password));
	}
}
