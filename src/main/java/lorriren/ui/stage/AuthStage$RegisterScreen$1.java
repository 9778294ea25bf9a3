/*
 * Rebuilds register screens from a parcel through the screen's parcel constructor, and makes typed
 * arrays of them for Parcel's array reading.
 */
package lorriren.ui.stage;

import android.os.Parcel;
import android.os.Parcelable;

final class AuthStage$RegisterScreen$1 implements Parcelable.Creator<AuthStage$RegisterScreen> {
  AuthStage$RegisterScreen$1() {
  }

  @Override
  public AuthStage$RegisterScreen createFromParcel(Parcel parcel) {
    return new AuthStage$RegisterScreen(parcel);
  }

  @Override
  public AuthStage$RegisterScreen[] newArray(int size) {
    return new AuthStage$RegisterScreen[size];
  }
}
