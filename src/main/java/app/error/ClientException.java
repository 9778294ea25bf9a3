/*
 * Defines client-side errors with base code 10000, each made through a factory method that fixes
 * its code and default message. Every factory code falls in 10000 to 19999, so the base range
 * check stays silent for them. Building one reports it at once. The base constructor calls
 * onSendMonitor, which sends the code, the message and a snapshot of Java heap, system and native
 * memory under the clientError name. Some factories pass the caller's human messages on; others
 * supply fixed human-readable text.
 */
package app.error;

import app.events.Monitor;
import app.monitor2.DebugLogger;
import app.monitor2.MemoryMonitor;

public class ClientException extends EpException {

    /**
     * The stored message is msg, then " | ", then the joined human messages, so new
     * ClientException(10001, "no network!") stores "no network! | " with an empty human message.
     */
    public ClientException(int code, String msg, String... humanMsg) {
        super(10000, code, msg, humanMsg);
    }

    public static EpException md5Mismatch(String detailMsg, String humanMsg){
        return new ClientException(18004, "data md5 inconsistent, " + detailMsg, humanMsg);
    }

    public static EpException bitmapDecodeFail(String... humanMsg){
        return new ClientException(19000, "bitmap cannot decode!", humanMsg);
    }

    public static EpException jniHandleFail(String... humanMsg){
        return new ClientException(17000, "create jni handle fail!", humanMsg);
    }

    public static EpException smashModelLoadFail(String... humanMsg){
        return new ClientException(17001, "load smash model fail!", humanMsg);
    }

    public static EpException emptyResponse(String... humanMsg){
        return new ClientException(10202, "empty response!", humanMsg);
    }

    public static EpException unknownError(String... humanMsg){
        return new ClientException(10000, "unknown error!", humanMsg);
    }

    public static EpException noNetwork(String... humanMsg){
        return new ClientException(10001, "no network!", humanMsg);
    }

    public static EpException fromThrowable(Throwable t){
        // String concatenation turns a null throwable message into the text null. No human message
        // is given, so humanMsg ends up empty.
        String tmp = t.getMessage() + "\n" + DebugLogger.formatStackTrace(t.getStackTrace(), 20, true);
        return new ClientException(19999, tmp);
    }

    public static EpException CLIENT_NETWORK_UNKNOWN(String msg){
        return new ClientException(10002, msg);
    }

    public static EpException profileEmptyOnLogin(String... humanMsg){
        return new ClientException(12001, "profile is empty when login!", humanMsg);
    }

    public static EpException analyticsParamError(String msg){
        return new ClientException(11003, msg, "埋点参数长度出错");
    }

    public static EpException md5FixFail(String msg){
        return new ClientException(18020, msg, "修复md5失败");
    }

    public static EpException eventError(String msg){
        return new ClientException(11004, msg, "埋点事件出错");
    }

    public static EpException fileNotFound(String msg){
        return new ClientException(16001, msg, "文件不存在");
    }

    public static EpException fileError(String msg){
        // msg becomes both the detail and the human text, so the detail reads "msg | msg".
        return new ClientException(16008, msg, msg);
    }

    public static EpException renameFileFail(String msg){
        return new ClientException(18006, "cannot rename file, path: " + msg, "重命名文件失败");
    }

    public static EpException targetIsDirectory(String path, String msg){
        // msg appears twice, once inside the detail text after the path and once as the human
        // message.
        return new ClientException(18007, "target path is a directory, path: " + path + ", " + msg, msg);
    }

    public static EpException invalidInput(String msg){
        return new ClientException(13004, msg);
    }

    public static EpException fileMissing(String msg){
        return new ClientException(16002, msg, "文件不存在");
    }

    public static EpException cloudStateInvalid(String msg){
        return new ClientException(16003, msg, "云端状态不正确");
    }

    @Override
    public void onSendMonitor() {
        // This runs from inside the base constructor, after errorCode and detailMessage are set
        // but before humanMsg is, so it can rely only on the first two.
        MemoryMonitor.MemorySnapshot memorySnapshot = MemoryMonitor.snapshot();
        Monitor.logGroup27("clientError", String.valueOf(getErrorCode()), getMessage(),
                memorySnapshot.javaTotal, memorySnapshot.javaMax, memorySnapshot.javaUsageRatio,
                memorySnapshot.systemUsed, memorySnapshot.systemTotal, memorySnapshot.systemUsageRatio,
                memorySnapshot.nativeAllocated, memorySnapshot.nativeTotal, memorySnapshot.nativeUsageRatio);
    }
}
