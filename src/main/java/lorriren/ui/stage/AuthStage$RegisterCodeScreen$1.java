/*
 * Rebuilds register-code screens from a parcel by delegating to the screen's package-private
 * parcel constructor, and allocates typed arrays of the requested size.
 */
package lorriren.ui.stage;

import android.os.Parcel;
import android.os.Parcelable;

final class AuthStage$RegisterCodeScreen$1 implements Parcelable.Creator<AuthStage$RegisterCodeScreen> {
  AuthStage$RegisterCodeScreen$1() {
  }
  
  @Override
  public AuthStage$RegisterCodeScreen createFromParcel(Parcel parcel) {
    return new AuthStage$RegisterCodeScreen(parcel);
  }
  
  @Override
  public AuthStage$RegisterCodeScreen[] newArray(int size) {
    return new AuthStage$RegisterCodeScreen[size];
  }
}
