/*
 * Declares the abstract sink that receives one crash's code, messages, type, timing values, Java
 * stack, header JSON and attached file paths.
 */
package app.crash;

import com.bytedance.crash.CrashType;

import java.util.List;

import org.json.JSONObject;

public abstract class CrashReporter {

    public abstract void report(
            int errorCode
            , String errorMsg
            , CrashType crashType
            , long nativeOffset
            , long duration
            , String message
            , String javaStack
            , JSONObject header
            , List<String> filePaths
    );

}
