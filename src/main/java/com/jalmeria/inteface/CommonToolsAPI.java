package com.jalmeria.inteface;

import com.jalmeria.entity.SysConfig;

/**
 * 公共工具接口
 */
public interface CommonToolsAPI {

    /**
     * Returns the sys_config row of that type, or null.
     */
    SysConfig getConfigByType(String type);
}
