package com.jalmeria.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.jalmeria.entity.SysUserPasswordHis;

/**
 * <p>
 * 用户密码历史 Mapper 接口
 * </p>
 */
public interface SysUserPasswordHisMapper extends BaseMapper<SysUserPasswordHis> {

}
