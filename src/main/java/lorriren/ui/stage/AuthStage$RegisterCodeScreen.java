/*
 * Defines the registration code screen, which carries the mobile, name and password passed to its
 * constructor; writeToParcel stores viewState followed by the three strings, and the parcel
 * constructor reads them back in exactly that order.
 */
package lorriren.ui.stage;

import android.os.Parcel;
import android.os.Parcelable;

import lorriren.App;

import flow.Layout;

import solid.ui.flow.Screen;

import tc.lorriren.R;

@Layout(R.layout.screen_register_code)
public class AuthStage$RegisterCodeScreen extends Screen
{
  public static final Parcelable.Creator<AuthStage$RegisterCodeScreen> CREATOR = new AuthStage$RegisterCodeScreen$1();
  public final String mobile;
  public final String name;
  public final String password;
  
  public AuthStage$RegisterCodeScreen(String mobile, String name, String password)
  {
    this.mobile = mobile;
    this.name = name;
    this.password = password;
  }
  
  AuthStage$RegisterCodeScreen(Parcel parcel)
  {
    viewState = parcel.readSparseArray(App.getInstance().getClassLoader());
    // These three reads must match the write order in writeToParcel; swapping any two would
    // silently exchange mobile, name and password after a restore.
    this.mobile = parcel.readString();
    this.name = parcel.readString();
    this.password = parcel.readString();
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    // The sparse array goes first because the parcel constructor reads it before the strings.
    parcel.writeSparseArray(viewState);
    parcel.writeString(this.mobile);
    parcel.writeString(this.name);
    parcel.writeString(this.password);
  }
}
