/*
 * Rebuilds manual-reset-password screens from a parcel by delegating to the screen's
 * package-private parcel constructor, and allocates typed arrays of the requested size.
 */
package lorriren.ui.stage;

import android.os.Parcel;
import android.os.Parcelable;

final class AuthStage$ManualResetPasswordScreen$1 implements Parcelable.Creator<AuthStage$ManualResetPasswordScreen> {
  AuthStage$ManualResetPasswordScreen$1() {
  }
  
  @Override
  public AuthStage$ManualResetPasswordScreen createFromParcel(Parcel parcel) {
    return new AuthStage$ManualResetPasswordScreen(parcel);
  }
  
  @Override
  public AuthStage$ManualResetPasswordScreen[] newArray(int size) {
    return new AuthStage$ManualResetPasswordScreen[size];
  }
}
