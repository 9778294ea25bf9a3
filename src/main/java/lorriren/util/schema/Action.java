/*
 * Base class for one step of a routed URL. act receives the merged parameters, and calling next()
 * inside act lets the route's following action run.
 */
package lorriren.util.schema;

import android.content.Context;

import java.util.Map;

public abstract class Action {
  private boolean goNext;

  /**
   * 如果有多给Action, 使用这个方法表示应该被执行
   */
  protected void next() {
    goNext = true;
  }

  boolean isGoNext() {
    return goNext;
  }

  public void setGoNext(boolean goNext) {
    this.goNext = goNext;
  }

  public abstract boolean act(Context context, Map<String, String> param);
}
