/*
 * Parcelable factory used by WeixinUser.CREATOR: rebuilds a user through its Parcel constructor
 * and sizes typed arrays.
 */
package lorriren.model.data;

import android.os.Parcel;
import android.os.Parcelable;

final class WeixinUserCreator implements Parcelable.Creator<WeixinUser> {
    @Override
    public WeixinUser createFromParcel(Parcel in) {
        return new WeixinUser(in);
    }

    @Override
    public WeixinUser[] newArray(int size) {
        return new WeixinUser[size];
    }
}
