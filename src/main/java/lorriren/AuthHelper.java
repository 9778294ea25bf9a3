package lorriren;

import android.content.Context;

/** The phone number and region code that the sign-in scenes left in the share bucket. */
public class AuthHelper {
    private final ShareBucket bucket;

    public AuthHelper(Context context) {
        bucket = ServiceLocator.getInstance().get(BeanKeys.BEAN_SHARE_BUCKET);
    }

    public String getPhoneNumber() {
        return read("share.phone.number");
    }

    public String getRegionCode() {
        return read("share.region_code");
    }

    private String read(String key) {
        Object value = bucket == null ? null : bucket.get(key);
        return value == null ? "" : value.toString();
    }
}
