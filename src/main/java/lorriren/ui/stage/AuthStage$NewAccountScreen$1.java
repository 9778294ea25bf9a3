/*
 * Rebuilds new-account screens from a parcel by delegating to the screen's package-private parcel
 * constructor, and allocates typed arrays of the requested size.
 */
package lorriren.ui.stage;

import android.os.Parcel;
import android.os.Parcelable;

final class AuthStage$NewAccountScreen$1 implements Parcelable.Creator<AuthStage$NewAccountScreen> {
  AuthStage$NewAccountScreen$1() {
  }
  
  @Override
  public AuthStage$NewAccountScreen createFromParcel(Parcel parcel) {
    return new AuthStage$NewAccountScreen(parcel);
  }
  
  @Override
  public AuthStage$NewAccountScreen[] newArray(int size) {
    return new AuthStage$NewAccountScreen[size];
  }
}
