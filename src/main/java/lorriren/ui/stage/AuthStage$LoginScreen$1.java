/*
 * Rebuilds login screens from a parcel through the screen's parcel constructor, and makes typed
 * arrays of them for Parcel's array reading.
 */
package lorriren.ui.stage;

import android.os.Parcel;
import android.os.Parcelable;

final class AuthStage$LoginScreen$1 implements Parcelable.Creator<AuthStage$LoginScreen> {
  AuthStage$LoginScreen$1() {
  }

  @Override
  public AuthStage$LoginScreen createFromParcel(Parcel parcel) {
    return new AuthStage$LoginScreen(parcel);
  }

  @Override
  public AuthStage$LoginScreen[] newArray(int size) {
    return new AuthStage$LoginScreen[size];
  }
}
