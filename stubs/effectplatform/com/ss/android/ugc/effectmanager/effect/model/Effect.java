/*
 * Stand-in for the effect manager SDK's effect model (no registry serves that SDK): the older name
 * of the effect platform's model, which it extends; it travels in a Parcel as its own type.
 */
package com.ss.android.ugc.effectmanager.effect.model;

import android.os.Parcel;

public class Effect extends com.ss.ugc.effectplatform.model.Effect {
    public Effect() {
    }

    protected Effect(Parcel in) {
        super(in);
    }

    public static final Creator<Effect> CREATOR = new Creator<Effect>() {
        @Override
        public Effect createFromParcel(Parcel in) {
            return new Effect(in);
        }

        @Override
        public Effect[] newArray(int size) {
            return new Effect[size];
        }
    };
}
