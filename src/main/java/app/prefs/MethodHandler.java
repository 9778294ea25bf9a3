package app.prefs;

import android.content.Context;
import android.os.Bundle;

/**
 * Call method定义
 */
public interface MethodHandler {
    /**
     * 关联的method name
     */
    String getMethodName();

    /**
     * 调用方接收bundle
     */
    Bundle invoke(Context context, String method, Bundle extras, String processName);
}
