/*
 * Rebuilds mobile-binding screens from a parcel through the screen's parcel constructor, and makes
 * typed arrays of them for Parcel's array reading when restoring.
 */
package lorriren.ui.stage;

import android.os.Parcel;
import android.os.Parcelable;

final class AuthStage$WeixinBindMobileScreen$1 implements Parcelable.Creator<AuthStage$WeixinBindMobileScreen> {
  AuthStage$WeixinBindMobileScreen$1() {
  }

  @Override
  public AuthStage$WeixinBindMobileScreen createFromParcel(Parcel parcel) {
    return new AuthStage$WeixinBindMobileScreen(parcel);
  }

  @Override
  public AuthStage$WeixinBindMobileScreen[] newArray(int size) {
    return new AuthStage$WeixinBindMobileScreen[size];
  }
}
