// Stand-in for the hot-patch library's dispatcher (no registry serves it). Every patched method asks
// it first; with no redirect installed (the field is null) nothing is dispatched and the method's own
// body runs.
package com.meituan.robust;

public final class PatchProxy {
    private PatchProxy() {
    }

    public static boolean isSupport(Object[] args, Object receiver, ChangeQuickRedirect redirect,
                                    boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        return redirect != null && redirect.isSupport(methodNumber, args);
    }

    public static Object accessDispatch(Object[] args, Object receiver, ChangeQuickRedirect redirect,
                                        boolean isStatic, int methodNumber, Class[] paramTypes, Class returnType) {
        return redirect == null ? null : redirect.accessDispatch(methodNumber, args);
    }
}
