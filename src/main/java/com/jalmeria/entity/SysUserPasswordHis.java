/*
 * One earlier password of a user, with the time it was stored. A user can have many such rows.
 */
package com.jalmeria.entity;

import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.util.Date;

/**
 * 用户密码历史
 */
@Data
@TableName("sys_user_password_his")
public class SysUserPasswordHis {

    @TableId
    private String id;

    private String userId;

    private String password;

    private Date createTime;
}
