package com.jalmeria.stubs;

import com.jalmeria.api.UserAuthAPI;
import com.jalmeria.common.vo.LoginUserInfo;
import com.jalmeria.common.vo.SysAppInfo;
import com.jalmeria.common.vo.TenantUserInfo;
import com.jalmeria.inteface.LoginUserInfoAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Profile;
import org.springframework.stereotype.Component;

/**
 * Stand-in (profile stubs) for the user and login services of the larger program: the users and
 * the login name come from the stubs settings, and each call filters that list by the ids asked
 * for.
 */
@Component
@Profile("stubs")
public class UserServiceStub implements UserAuthAPI, LoginUserInfoAPI {

    @Autowired
    private StubProperties properties;

    @Override
    public List<TenantUserInfo> getUsersByTenantUserIds(List<String> tenantUserIds) {
        return usersWhere(TenantUserInfo::getTenantUserId, tenantUserIds);
    }

    @Override
    public List<TenantUserInfo> getUserIdsByDepartIds(List<String> departIds) {
        return usersWhere(TenantUserInfo::getDepartId, departIds);
    }

    @Override
    public List<TenantUserInfo> getUserIdsByRoleIds(List<String> roleIds) {
        return usersWhere(StubProperties.StubUser::getRoleId, roleIds);
    }

    @Override
    public List<TenantUserInfo> getAllUserIds() {
        return new ArrayList<>(properties.getUsers());
    }

    @Override
    public SysAppInfo getAppInfoByAppId(String appId) {
        String address = properties.getApps().get(appId);
        if (address == null) {
            return null;
        }
        SysAppInfo info = new SysAppInfo();
        info.setAppAddress(address);
        return info;
    }

    @Override
    public LoginUserInfo getLoginUserInfo() {
        LoginUserInfo info = new LoginUserInfo();
        info.setUsername(properties.getLoginName());
        return info;
    }

    private List<TenantUserInfo> usersWhere(Function<StubProperties.StubUser, String> key, List<String> ids) {
        return properties.getUsers().stream().filter(u -> ids.contains(key.apply(u))).collect(Collectors.toList());
    }
}
