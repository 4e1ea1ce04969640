/*
 * Mutable int box; code sharing the instance sees writes to value.
 */
package com.jalnoren.plugin.parentcenter.holder;

public class IntValue {
    public int value;

    public IntValue(int value) {
        this.value = value;
    }
}
