// Stand-in for the Robust hot-patch library's PatchProxy (not served): with no patch loaded every call answers
// "not supported", so each instrumented method runs its own body.
package com.meituan.robust;

public class PatchProxy {
    public static PatchProxyResult proxy(Object[] paramsArray, Object current, ChangeQuickRedirect changeQuickRedirect,
                                         boolean isStatic, String methodName, Class[] paramsClassTypes, Class returnType) {
        PatchProxyResult result = new PatchProxyResult();
        if (changeQuickRedirect != null && changeQuickRedirect.isSupport(methodName, paramsArray)) {
            result.isSupported = true;
            result.result = changeQuickRedirect.accessDispatch(methodName, paramsArray);
        }
        return result;
    }
}
