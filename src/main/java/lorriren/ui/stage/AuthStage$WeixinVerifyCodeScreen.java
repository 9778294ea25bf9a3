/*
 * Defines the verification code screen, which carries a WeixinUser, a User and a mobile string
 * alongside the inherited viewState; all four are parceled in the order viewState, weixinUser,
 * user, mobile, and the parcel constructor reads them back in that order.
 */
package lorriren.ui.stage;

import android.os.Parcel;
import android.os.Parcelable;

import lorriren.App;
import lorriren.model.data.User;
import lorriren.model.data.WeixinUser;

import flow.Layout;

import solid.ui.flow.Screen;

import tc.lorriren.R;

@Layout(R.layout.screen_weixin_verify_code)
public class AuthStage$WeixinVerifyCodeScreen extends Screen
{
  public static final Parcelable.Creator<AuthStage$WeixinVerifyCodeScreen> CREATOR = new AuthStage$WeixinVerifyCodeScreen$1();
  public final String mobile;
  public final User user;
  public final WeixinUser weixinUser;
  
  public AuthStage$WeixinVerifyCodeScreen(WeixinUser weixinUser, User user, String mobile)
  {
    this.weixinUser = weixinUser;
    this.user = user;
    this.mobile = mobile;
  }
  
  AuthStage$WeixinVerifyCodeScreen(Parcel parcel)
  {
    viewState = parcel.readSparseArray(App.getInstance().getClassLoader());
    // The read order must mirror writeToParcel: the two Parcelables come before the string, and
    // each cast relies on its type having been written in that position.
    this.weixinUser = ((WeixinUser)parcel.readParcelable(App.getInstance().getClassLoader()));
    this.user = ((User)parcel.readParcelable(App.getInstance().getClassLoader()));
    this.mobile = parcel.readString();
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeSparseArray(viewState);
    // Flags are passed as 0 for both Parcelables instead of forwarding the caller's flags
    // argument.
    parcel.writeParcelable(this.weixinUser, 0);
    parcel.writeParcelable(this.user, 0);
    parcel.writeString(this.mobile);
  }
}
