package com.jalmeria.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.jalmeria.entity.SensitiveOperate;

/**
 * <p>
 * 敏感用户操作控制 Mapper 接口
 * </p>
 */
public interface SensitiveOperateMapper extends BaseMapper<SensitiveOperate> {

}
