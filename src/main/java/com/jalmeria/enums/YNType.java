/*
 * Maps Y and N to the boolean values true and false.
 */
package com.jalmeria.enums;

/**
 * 是否
 */
public enum YNType {
    Y(true),
    N(false);

    private final boolean type;

    YNType(boolean type) {
        this.type = type;
    }

    public boolean getType() {
        return type;
    }
}
