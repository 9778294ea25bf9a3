// Stand-in for the hot-patch library's redirect type (no registry serves it). A patch, when one is
// installed, answers for the methods it replaces; this program installs none.
package com.meituan.robust;

public interface ChangeQuickRedirect {
    boolean isSupport(int methodNumber, Object[] args);

    Object accessDispatch(int methodNumber, Object[] args);
}
