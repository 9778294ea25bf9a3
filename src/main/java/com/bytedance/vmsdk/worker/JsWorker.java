/*
 * Holds a native worker created at construction; static natives take a long worker handle to
 * terminate it, post messages or evaluate script, and native code calls back into onMessage and
 * onError.
 */
package com.bytedance.vmsdk.worker;

import com.bytedance.vmsdk.jsbridge.JSModuleManager;
import com.bytedance.vmsdk.jsbridge.utils.CalledByNative;

public class JsWorker {

  public static native long nativeCreateWorker(
      JsWorker nativeWorker, long engine, JSModuleManager moduleManger);
  public static native void nativeTerminate(long worker);
  public static native void nativePostMessage(long worker, String message);
  public static native void nativeEvaluateJavaScript(long worker, String message);

  public enum JsEngine {
    QUICKJS,
    V8,
  }

  private long mNativeWorker;

  public JsWorker() {
    if (JsEngine.QUICKJS == JsEngine.QUICKJS) {
      // The engine goes to native code as its ordinal, so reordering the JsEngine constants
      // changes the value native code receives.
      mNativeWorker = nativeCreateWorker(this, JsEngine.QUICKJS.ordinal(), null);
    } else {
      mNativeWorker = nativeCreateWorker(this, JsEngine.V8.ordinal(), null);
    }
  }

  @CalledByNative
  private void onMessage(String message) {
    throw null;
  }

  @CalledByNative
  private void onError(String message) {
    throw null;
  }

}
