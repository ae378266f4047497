/*
 * Wraps returned data with a success flag. OK(data) marks it successful, even when data is null.
 */
package com.jalmeria.common.vo;

import lombok.Data;

/**
 * 接口返回数据
 */
@Data
public class Result {

    private boolean success;

    private Object result;

    public static Result OK(Object data) {
        Result r = new Result();
        r.setSuccess(true);
        r.setResult(data);
        return r;
    }
}
