/*
 * Defines the last-account screen, bound to its layout through the Layout annotation, whose only
 * persisted state is the inherited viewState sparse array written to and restored from a parcel.
 */
package lorriren.ui.stage;

import android.os.Parcel;
import android.os.Parcelable;

import lorriren.App;

import flow.Layout;

import solid.ui.flow.Screen;

import tc.lorriren.R;

@Layout(R.layout.screen_last_account)
public class AuthStage$LastAccountScreen extends Screen
{
  public static final Parcelable.Creator<AuthStage$LastAccountScreen> CREATOR = new AuthStage$LastAccountScreen$1();
  
  AuthStage$LastAccountScreen(Parcel parcel)
  {
    // The app class loader lets custom value types inside the sparse array be instantiated on
    // restore.
    viewState = parcel.readSparseArray(App.getInstance().getClassLoader());
  }
  
  public AuthStage$LastAccountScreen() {}
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeSparseArray(viewState);
  }
}
