/*
 * Single-method callback; implementers supply updateAkeyToDelete, which takes and returns nothing.
 */
package com.jalnoren.plugin.parentcenter.callback;

public interface DeleteCallback {
    public void updateAkeyToDelete();
}
