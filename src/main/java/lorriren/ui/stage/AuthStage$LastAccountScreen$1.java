/*
 * Rebuilds last-account screens from a parcel by delegating to the screen's package-private parcel
 * constructor, and allocates typed arrays of the requested size.
 */
package lorriren.ui.stage;

import android.os.Parcel;
import android.os.Parcelable;

final class AuthStage$LastAccountScreen$1 implements Parcelable.Creator<AuthStage$LastAccountScreen> {
  AuthStage$LastAccountScreen$1() {
  }
  
  @Override
  public AuthStage$LastAccountScreen createFromParcel(Parcel parcel) {
    return new AuthStage$LastAccountScreen(parcel);
  }
  
  @Override
  public AuthStage$LastAccountScreen[] newArray(int size) {
    return new AuthStage$LastAccountScreen[size];
  }
}
