package lorriren.ui.feature.schema;

import lorriren.model.data.WeixinAuthResult;
import rx.functions.Action1;

/** Hands WeChat's answer to the sign-in that SchemaAuthActivity started, with the URL it builds. */
final class WeixinAuthCallback implements Action1<WeixinAuthResult> {
  private final SchemaAuthActivity activity;
  private final StringBuilder builder;

  WeixinAuthCallback(SchemaAuthActivity activity, StringBuilder builder) {
    this.activity = activity;
    this.builder = builder;
  }

  @Override public void call(WeixinAuthResult result) {
    activity.handleWeixinResult(builder, result);
  }
}
