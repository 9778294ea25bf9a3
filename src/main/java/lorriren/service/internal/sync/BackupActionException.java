/*
 * Unchecked exception carrying a public integer code, read through getCode and placed in front of
 * the usual exception text by toString.
 */
package lorriren.service.internal.sync;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BackupActionException extends RuntimeException {
  public static ChangeQuickRedirect changeQuickRedirect;
  public int code;

  @Override public String toString() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7843, new Class[0], String.class)){
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7843, new Class[0], String.class);
    }
    // For example, code 3 gives "code = 3;" followed by Throwable's class-name-and-message text.
    return "code = " + code + ";" + super.toString();
  }

  public int getCode(){
    return code;
  }
}
