/*
 * Rebuilds forgot-password screens from a parcel for Android's Parcelable machinery, delegating to
 * the screen's package-private parcel constructor and allocating typed arrays of the requested
 * size.
 */
package lorriren.ui.stage;

import android.os.Parcel;
import android.os.Parcelable;

final class AuthStage$ForgotPasswordScreen$1 implements Parcelable.Creator<AuthStage$ForgotPasswordScreen> {
  AuthStage$ForgotPasswordScreen$1() {
  }
  
  @Override
  public AuthStage$ForgotPasswordScreen createFromParcel(Parcel parcel) {
    return new AuthStage$ForgotPasswordScreen(parcel);
  }
  
  @Override
  public AuthStage$ForgotPasswordScreen[] newArray(int size) {
    return new AuthStage$ForgotPasswordScreen[size];
  }
}
