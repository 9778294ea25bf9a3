/*
 * Rebuilds select-country screens from a parcel by delegating to the screen's parcel constructor,
 * and allocates typed arrays of the requested size.
 */
package lorriren.ui.stage;

import android.os.Parcel;
import android.os.Parcelable;

final class AuthStage$SelectCountryScreen$1 implements Parcelable.Creator<AuthStage$SelectCountryScreen> {
  AuthStage$SelectCountryScreen$1() {
  }
  
  @Override
  public AuthStage$SelectCountryScreen createFromParcel(Parcel parcel) {
    return new AuthStage$SelectCountryScreen(parcel);
  }
  
  @Override
  public AuthStage$SelectCountryScreen[] newArray(int size) {
    return new AuthStage$SelectCountryScreen[size];
  }
}
