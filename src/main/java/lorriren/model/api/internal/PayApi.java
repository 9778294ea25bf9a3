package lorriren.model.api.internal;

import lorriren.model.api.response.NAliPayResultResponse;
import lorriren.model.api.response.NPricesResponse;
import lorriren.model.api.response.NResponse;
import lorriren.model.api.response.NStringResponse;
import lorriren.model.api.response.NWXPayResultResponse;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

/**
 * Retrofit interface for the membership endpoints: the price list, an upgrade between levels, and
 * the WeChat and Alipay orders with their payment state.
 */
public interface PayApi {

    @GET("/vip/prices")
    NPricesResponse getPrices();

    @FormUrlEncoded
    @POST("/vip/upgrade")
    NResponse upgrade(@Field("vip_level") int vipLevel);

    @FormUrlEncoded
    @POST("/pay/weixin/orders")
    NWXPayResultResponse createWxPayOrder(@Field("product_id") String productId);

    @FormUrlEncoded
    @POST("/pay/alipay/orders")
    NStringResponse createAliPayOrder(@Field("product_id") String productId);

    @GET("/pay/orders/{order_id}")
    NAliPayResultResponse getPayResult(@Path("order_id") String orderId);
}
