/*
 * Confirmation content made of two cover strings and two text strings. toChangePeopleConfirm
 * copies them field by field into a new ChangePeopleConfirm.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.ChangePeopleConfirm;

public final class NCreatePeopleConfirm {

  public String coverLeft;
  public String coverRight;
  public String text1;
  public String text2;

  public static ChangeQuickRedirect changeQuickRedirect;

  public ChangePeopleConfirm toChangePeopleConfirm() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3657,
        new Class[0], ChangePeopleConfirm.class)) {
      return (ChangePeopleConfirm) PatchProxy.accessDispatch(new Object[0], this,
          changeQuickRedirect, false, 3657, new Class[0], ChangePeopleConfirm.class);
    }
    // Each call builds a new object, and every field is copied to the field of the same name, with
    // no swapping.
    ChangePeopleConfirm cpc = new ChangePeopleConfirm();
    cpc.coverLeft = coverLeft;
    cpc.coverRight = coverRight;
    cpc.text1 = text1;
    cpc.text2 = text2;
    return cpc;
  }
}
