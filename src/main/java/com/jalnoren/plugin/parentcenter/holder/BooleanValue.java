/*
 * Mutable boolean box; code sharing the instance sees writes to value.
 */
package com.jalnoren.plugin.parentcenter.holder;

public class BooleanValue {
    public boolean value;

    public BooleanValue(boolean value) {
        this.value = value;
    }
}
