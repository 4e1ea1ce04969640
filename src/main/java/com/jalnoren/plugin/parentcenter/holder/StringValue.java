/*
 * Mutable String box; code sharing the instance sees writes to value.
 */
package com.jalnoren.plugin.parentcenter.holder;

public class StringValue {
    public String value;

    public StringValue(String value) {
        this.value = value;
    }
}
