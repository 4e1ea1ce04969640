// Stand-in for the Robust hot-patch library's ChangeQuickRedirect (not served): what a loaded patch would implement.
package com.meituan.robust;

public interface ChangeQuickRedirect {
    /** Whether the patch replaces the method with this description. */
    boolean isSupport(String methodName, Object[] paramArray);

    /** Runs the patch's body in place of the method's own. */
    Object accessDispatch(String methodName, Object[] paramArray);
}
