/*
 * Looks up the sensitive-operation row for a user id through MyBatis-Plus.
 */
package com.jalmeria.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.jalmeria.entity.SensitiveOperate;
import com.jalmeria.mapper.SensitiveOperateMapper;
import com.jalmeria.service.ISensitiveOperateService;
import com.jalmeria.utils.MyStringUtils;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 敏感用户操作控制 服务实现类
 * </p>
 */
@Service
public class SensitiveOperateServiceImpl extends ServiceImpl<SensitiveOperateMapper, SensitiveOperate> implements ISensitiveOperateService {

	@Override
	public SensitiveOperate getByUserIdAndType(String userId) {
		// A blank id returns null without querying.
		if(MyStringUtils.isBlank(userId)){
			return null;
		}
		LambdaQueryWrapper<SensitiveOperate> wrapper = new LambdaQueryWrapper();
		wrapper.eq(SensitiveOperate::getUserId, userId);
		// The query filters on user id only; when several rows match, the first one in the
		// returned list is used, and no match gives null.
		List<SensitiveOperate> result = list(wrapper);
		if(CollUtil.isNotEmpty(result)){
			return result.get(0);
		}
		return null;
	}
}
