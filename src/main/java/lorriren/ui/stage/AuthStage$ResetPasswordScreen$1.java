/*
 * Rebuilds reset-password screens from a parcel through the screen's parcel constructor, and makes
 * typed arrays of them for Parcel's array reading.
 */
package lorriren.ui.stage;

import android.os.Parcel;
import android.os.Parcelable;

final class AuthStage$ResetPasswordScreen$1 implements Parcelable.Creator<AuthStage$ResetPasswordScreen> {
  AuthStage$ResetPasswordScreen$1() {
  }

  @Override
  public AuthStage$ResetPasswordScreen createFromParcel(Parcel parcel) {
    return new AuthStage$ResetPasswordScreen(parcel);
  }

  @Override
  public AuthStage$ResetPasswordScreen[] newArray(int size) {
    return new AuthStage$ResetPasswordScreen[size];
  }
}
