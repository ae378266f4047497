/*
 * Identifies one user within a tenant and department, with Lombok accessors.
 */
package com.jalmeria.common.vo;

import lombok.Data;

/**
 * 租户用户
 */
@Data
public class TenantUserInfo {

    private String tenantId;

    private String departId;

    private String userId;

    private String tenantUserId;
}
