/*
 * Defines the registration screen, whose mobile field survives a parcel round trip together with
 * the inherited viewState, written and read in the same order: sparse array first, then the
 * string.
 */
package lorriren.ui.stage;

import android.os.Parcel;
import android.os.Parcelable;

import lorriren.App;

import flow.Layout;

import solid.ui.flow.Screen;

import tc.lorriren.R;

/**
 * mobile is set through the one-argument constructor or restored from a parcel, and is otherwise null.
 */
@Layout(R.layout.screen_register)
public class AuthStage$RegisterScreen
  extends Screen
{
  public static final Parcelable.Creator<AuthStage$RegisterScreen> CREATOR = new AuthStage$RegisterScreen$1();
  public String mobile = null;
  
  public AuthStage$RegisterScreen() {}
  
  public AuthStage$RegisterScreen(String mobile)
  {
    this.mobile = mobile;
  }
  
  AuthStage$RegisterScreen(Parcel parcel)
  {
    // The app class loader lets custom value types inside the sparse array be instantiated on
    // restore.
    viewState = parcel.readSparseArray(App.getInstance().getClassLoader());
    // A null mobile written by writeString reads back as null, so a screen built with the
    // no-argument constructor restores with mobile still null.
    mobile = parcel.readString();
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeSparseArray(viewState);
    parcel.writeString(mobile);
  }
}
