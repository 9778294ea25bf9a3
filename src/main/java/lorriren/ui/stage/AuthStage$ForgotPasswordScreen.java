/*
 * Defines the forgot-password screen, bound to its layout through the Layout annotation, whose
 * only persisted state is the inherited viewState sparse array that writeToParcel stores and the
 * parcel constructor reads back.
 */
package lorriren.ui.stage;

import android.os.Parcel;
import android.os.Parcelable;

import lorriren.App;

import flow.Layout;

import solid.ui.flow.Screen;

import tc.lorriren.R;

@Layout(R.layout.screen_forgot_password)
public class AuthStage$ForgotPasswordScreen
  extends Screen
{
  public static final Parcelable.Creator<AuthStage$ForgotPasswordScreen> CREATOR = new AuthStage$ForgotPasswordScreen$1();
  
  public AuthStage$ForgotPasswordScreen() {}
  
  AuthStage$ForgotPasswordScreen(Parcel parcel)
  {
    // Uses the app class loader so custom value types stored in the sparse array can be
    // instantiated on restore.
    viewState = parcel.readSparseArray(App.getInstance().getClassLoader());
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeSparseArray(viewState);
  }
}
