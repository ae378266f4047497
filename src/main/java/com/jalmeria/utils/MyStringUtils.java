package com.jalmeria.utils;

import org.apache.commons.lang3.StringUtils;

/**
 * 字符串工具类: isBlank, isNotBlank and isEmpty are those of commons-lang3 StringUtils.
 */
public class MyStringUtils extends StringUtils {
}
