/*
 * Defines an auth screen that carries a checkWeixinResponse flag alongside the inherited
 * viewState, parceling the sparse array first and the flag, encoded as an int, second.
 */
package lorriren.ui.stage;

import android.os.Parcel;
import android.os.Parcelable;

import lorriren.App;

import flow.Layout;

import solid.ui.flow.Screen;

import tc.lorriren.R;

@Layout(R.layout.screen_weixin_auth)
public class AuthStage$WeixinAuthScreen
  extends Screen
{
  public static final Parcelable.Creator<AuthStage$WeixinAuthScreen> CREATOR = new AuthStage$WeixinAuthScreen$1();
  /**
   * Defaults to true for screens built with the no-argument constructor.
   */
  public boolean checkWeixinResponse = true;
  
  AuthStage$WeixinAuthScreen(Parcel parcel)
  {
    viewState = parcel.readSparseArray(App.getInstance().getClassLoader());
    // writeToParcel stores 1 or 0, so 1 restores true and 0 restores false; any other positive int
    // would also read as true.
    this.checkWeixinResponse = parcel.readInt() > 0;
  }
  
  public AuthStage$WeixinAuthScreen() {}
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeSparseArray(viewState);
    parcel.writeInt(this.checkWeixinResponse ? 1 : 0);
  }
}
