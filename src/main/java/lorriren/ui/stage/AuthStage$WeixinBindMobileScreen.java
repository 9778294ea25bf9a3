/*
 * Defines the mobile-binding screen, which carries a WeixinUser alongside the inherited viewState;
 * writeToParcel stores the sparse array and then the user as a Parcelable, and the parcel
 * constructor reads both back in that order.
 */
package lorriren.ui.stage;

import android.os.Parcel;
import android.os.Parcelable;

import lorriren.App;
import lorriren.model.data.WeixinUser;

import flow.Layout;

import solid.ui.flow.Screen;

import tc.lorriren.R;

@Layout(R.layout.screen_weixin_bind_mobile)
public class AuthStage$WeixinBindMobileScreen
  extends Screen
{
  public static final Parcelable.Creator<AuthStage$WeixinBindMobileScreen> CREATOR = new AuthStage$WeixinBindMobileScreen$1();
  public final WeixinUser weixinUser;
  
  public AuthStage$WeixinBindMobileScreen(WeixinUser weixinUser)
  {
    this.weixinUser = weixinUser;
  }
  
  AuthStage$WeixinBindMobileScreen(Parcel parcel)
  {
    viewState = parcel.readSparseArray(App.getInstance().getClassLoader());
    // readParcelable needs the app class loader to locate the WeixinUser class; the cast relies on
    // writeToParcel having stored that type in this position.
    this.weixinUser = ((WeixinUser)parcel.readParcelable(App.getInstance().getClassLoader()));
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeSparseArray(viewState);
    // Flags are passed as 0 rather than forwarding the caller's flags argument.
    parcel.writeParcelable(this.weixinUser, 0);
  }
}
