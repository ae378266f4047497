package com.jalmeria.api;

import com.jalmeria.common.vo.SysAppInfo;
import com.jalmeria.common.vo.TenantUserInfo;

import java.util.List;

/**
 * 用户权限接口, served by the user service of the larger program
 */
public interface UserAuthAPI {

    List<TenantUserInfo> getUsersByTenantUserIds(List<String> tenantUserIds);

    List<TenantUserInfo> getUserIdsByDepartIds(List<String> departIds);

    List<TenantUserInfo> getUserIdsByRoleIds(List<String> roleIds);

    List<TenantUserInfo> getAllUserIds();

    SysAppInfo getAppInfoByAppId(String appId);
}
