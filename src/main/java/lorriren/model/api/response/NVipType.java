/*
 * Describes one membership tier from a response: its level, texts, upgrade dates, price lists,
 * action and benefits. Only NPrice is Parcelable, so a price can be passed through a Parcel on its
 * own. Its Parcel constructor and writeToParcel must handle the same fields in the same order.
 */
package lorriren.model.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NVipType {
    public long id;
    public int vipLevel;
    public String type;
    public String title;
    public String description;
    public NUpgrade upgrade;
    /**
     * prices and subPrices are separate NPrice arrays, and each stays null when the JSON leaves it
     * out.
     */
    public NPrice[] prices;
    public NPrice[] subPrices;
    public NAction action;
    public NBenefit[] benefit;
    public String vipRemainDays;
    public String vipAd;

    public NVipType() {
    }

    public static final class NPrice implements Parcelable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Rebuilds an NPrice through its Parcel constructor; newArray returns an array of nulls of
         * the requested size, as Parcelable requires.
         */
        public static final Creator<NPrice> CREATOR = new Creator<NPrice>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public NPrice createFromParcel(Parcel in) {
                return PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 3735, new Class[]{Parcel.class}, NPrice.class) ? (NPrice)PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 3735, new Class[]{Parcel.class}, NPrice.class) : new NPrice(in);
            }

            @Override
            public NPrice[] newArray(int size) {
                return new NPrice[size];
            }
        };
        public String productId;
        public String name;
        public long duration;
        public String originPrice;
        public String currentPrice;
        public String promotionPrice;
        public String promotionDesc;

        /**
         * Reads must match writeToParcel field for field: two strings, a long duration, then four
         * strings. Inserting or reordering a field on one side only shifts every later read.
         */
        public NPrice(Parcel in) {
            this.productId = in.readString();
            this.name = in.readString();
            this.duration = in.readLong();
            this.originPrice = in.readString();
            this.currentPrice = in.readString();
            this.promotionPrice = in.readString();
            this.promotionDesc = in.readString();
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (PatchProxy.isSupport(new Object[]{dest, flags}, this, changeQuickRedirect, false, 3734, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{dest, flags}, this, changeQuickRedirect, false, 3734, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
            } else {
                // Writes in exactly the order the Parcel constructor reads; flags is not used.
                dest.writeString(this.productId);
                dest.writeString(this.name);
                dest.writeLong(this.duration);
                dest.writeString(this.originPrice);
                dest.writeString(this.currentPrice);
                dest.writeString(this.promotionPrice);
                dest.writeString(this.promotionDesc);
            }
        }
    }

    public static final class NBenefit {
        public long id;
        public String name;
        public String icon;

        public NBenefit() {
        }
    }

    public static final class NAction {
        public String name;
        public String action;

        public NAction() {
        }
    }

    public static final class NUpgrade {
        public String basicMemberTill;
        public String intermediateMemberTill;
        public String seniorMemberTill;

        public NUpgrade() {
        }
    }
}
