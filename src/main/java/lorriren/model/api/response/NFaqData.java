/*
 * Response whose NFaq payload sits in a private field, reached through a getter and a setter.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;

public class NFaqData extends NResponse {

  private NFaq data;

  public static ChangeQuickRedirect changeQuickRedirect;

  public NFaq getData() {
    return data;
  }

  public void setData(NFaq data) {
    this.data = data;
  }
}
