/*
 * Rebuilds screens of type AuthStage$WeixinAuthScreen from a parcel through their parcel
 * constructor, and allocates typed arrays of the requested size.
 */
package lorriren.ui.stage;

import android.os.Parcel;
import android.os.Parcelable;

final class AuthStage$WeixinAuthScreen$1 implements Parcelable.Creator<AuthStage$WeixinAuthScreen> {
  AuthStage$WeixinAuthScreen$1() {
  }
  
  @Override
  public AuthStage$WeixinAuthScreen createFromParcel(Parcel parcel) {
    return new AuthStage$WeixinAuthScreen(parcel);
  }
  
  @Override
  public AuthStage$WeixinAuthScreen[] newArray(int size) {
    return new AuthStage$WeixinAuthScreen[size];
  }
}
