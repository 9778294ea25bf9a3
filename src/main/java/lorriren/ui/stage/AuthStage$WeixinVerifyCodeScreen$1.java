/*
 * Rebuilds verify-code screens from a parcel by delegating to the screen's package-private parcel
 * constructor, and allocates typed arrays of the requested size.
 */
package lorriren.ui.stage;

import android.os.Parcel;
import android.os.Parcelable;

final class AuthStage$WeixinVerifyCodeScreen$1 implements Parcelable.Creator<AuthStage$WeixinVerifyCodeScreen> {
  AuthStage$WeixinVerifyCodeScreen$1() {
  }
  
  @Override
  public AuthStage$WeixinVerifyCodeScreen createFromParcel(Parcel parcel) {
    return new AuthStage$WeixinVerifyCodeScreen(parcel);
  }
  
  @Override
  public AuthStage$WeixinVerifyCodeScreen[] newArray(int size) {
    return new AuthStage$WeixinVerifyCodeScreen[size];
  }
}
