// Stand-in for the Robust hot-patch library's PatchProxyResult (not served).
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
}
