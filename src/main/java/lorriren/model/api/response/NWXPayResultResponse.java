/*
 * Response wrapper for a pay order: an order id plus fields whose JSON keys differ from their Java
 * names.
 */
package lorriren.model.api.response;

import com.google.gson.annotations.SerializedName;

public class NWXPayResultResponse extends NResponse {

    public NWXPayResult data;

    public static final class NWXPayResult {
        public String orderId;
        /**
         * SerializedName binds each field to its lowercase wire key, e.g. "prepayid" fills
         * prepayId and "paysign" fills sign, so renaming a field does not change its key.
         */
        @SerializedName("appid")
        public String appId;
        @SerializedName("noncestr")
        public String nonceStr;
        @SerializedName("prepayid")
        public String prepayId;
        @SerializedName("paysign")
        public String sign;
        @SerializedName("timestamp")
        public String timestamp;

        public NWXPayResult() {
        }
    }
}
