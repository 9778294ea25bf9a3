/*
 * Stand-in for the effect platform SDK's address list (no registry serves that SDK): the addresses
 * one file is served from, first the preferred one. It travels in a Parcel whole.
 */
package com.ss.ugc.effectplatform.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class UrlModel implements Parcelable {
    protected List<String> url_list = new ArrayList<>();

    public UrlModel() {
    }

    protected UrlModel(Parcel in) {
        url_list = in.createStringArrayList();
    }

    public List<String> getUrl_list() {
        return url_list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(url_list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UrlModel> CREATOR = new Creator<UrlModel>() {
        @Override
        public UrlModel createFromParcel(Parcel in) {
            return new UrlModel(in);
        }

        @Override
        public UrlModel[] newArray(int size) {
            return new UrlModel[size];
        }
    };
}
