/*
 * Reads this process's name from procfs and caches the first non-empty name in a static field,
 * which isMainProcess then compares with the package name. Once a name is cached, the pid argument
 * is ignored.
 */
package app.process3;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ProcessName {
    public static String cachedName;

    public static String readProcessName(int pid) {
        if (!TextUtils.isEmpty(cachedName)) return cachedName;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            // cmdline ends in NUL bytes rather than a newline, so readLine returns all of it and
            // trim drops the trailing NULs.
            if (!TextUtils.isEmpty(processName)) processName = processName.trim();
            cachedName = processName;
            return processName;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static boolean isMainProcess(Context context) {
        int pid = android.os.Process.myPid();
        String processName = readProcessName(pid);
        // A name with ':' is a secondary process and gives false; otherwise it must equal the
        // package name, so an unreadable name also gives false.
        return processName == null || !processName.contains(":")
                ? processName != null && processName.equals(context.getPackageName())
                : false;
    }
}
