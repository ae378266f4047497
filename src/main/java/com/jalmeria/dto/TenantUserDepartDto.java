/*
 * Lombok @Data holder linking a single tenant user id to a department id.
 */
package com.jalmeria.dto;

import lombok.Data;

@Data
public class TenantUserDepartDto {
    private String tenantUserId;
    private String departId;
}
