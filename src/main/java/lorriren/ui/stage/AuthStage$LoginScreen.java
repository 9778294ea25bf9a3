/*
 * Defines the login screen, which carries a mobile string alongside the inherited viewState;
 * writeToParcel stores the sparse array first and the string second, and the parcel constructor
 * reads them back in that same order.
 */
package lorriren.ui.stage;

import android.os.Parcel;
import android.os.Parcelable;

import lorriren.App;

import flow.Layout;

import solid.ui.flow.Screen;

import tc.lorriren.R;

@Layout(R.layout.screen_login)
public class AuthStage$LoginScreen extends Screen
{
  public static final Parcelable.Creator<AuthStage$LoginScreen> CREATOR = new AuthStage$LoginScreen$1();
  public final String mobile;
  
  public AuthStage$LoginScreen(String mobile)
  {
    this.mobile = mobile;
  }
  
  AuthStage$LoginScreen(Parcel parcel)
  {
    viewState = parcel.readSparseArray(App.getInstance().getClassLoader());
    // Must come after the sparse array read, mirroring writeToParcel, or the string would be read
    // from the wrong position.
    this.mobile = parcel.readString();
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeSparseArray(viewState);
    parcel.writeString(this.mobile);
  }
}
