/*
 * Static helpers: turn a throwable and up to two levels of its causes into text, merge
 * comma-separated items into a list, and add one interceptor to every Retrofit instance in a
 * registry.
 */
package app.util;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.intercept.Interceptor;

import app.device2.DeviceUtils;
import app.net.http.core.registry.RetrofitRegistry;
import o.s.a.a_2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ThrowableUtils {

    public static String getStackTraceString(Throwable throwable) {
        if (null == throwable) {
            // A null input gives null, not an empty string.
            return null;
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = null;

        try {
            printWriter = new PrintWriter(writer);
            throwable.printStackTrace(printWriter);
            // The cause and the cause's cause are each printed again after the top throwable, so
            // deeper causes are written only through printStackTrace's own output.
            Throwable cause = throwable.getCause();

            if (null != cause) {
                cause.printStackTrace(printWriter);

                Throwable cause2 = cause.getCause();

                if (null != cause2) {
                    cause2.printStackTrace(printWriter);
                }
            }

            return writer.toString();
        } catch (Throwable throwable1) {
            // If writing fails, the error is printed and the method returns null, after the
            // finally block closes the writer.
            throwable1.printStackTrace();
        } finally {
            if (null != printWriter) {
                printWriter.close();
            }
        }

        return null;
    }

    public static void addCommaSeparatedItems(String commaSeparatedItems, List<String> itemList) {
        // split by , and trim spaces
        if (!a_2.c(commaSeparatedItems) && null != itemList) {
            // Items are split on commas only. Each item is checked untrimmed and then added
            // trimmed. With the list ["b"], the input "a, b" adds "a" and skips " b", because " b"
            // ends with "b".
            final String[] items = commaSeparatedItems.split(",");
            for (String item : items) {
                // Items that a_2.c rejects are skipped, and so is any item that ends with an entry
                // already in the list, which drops duplicates and suffix matches.
                if (!a_2.c(item) && !endsWithAnyOf(item, itemList)) {
                    itemList.add(item.trim());
                }
            }
        }
    }

    public static boolean endsWithAnyOf(String item, List<String> suffixList) {
        // Returns false when a_2.c rejects the item or the suffix list is empty.
        if (a_2.c(item) || DeviceUtils.isListEmpty(suffixList)) {
            return false;
        }

        for (String suffix : suffixList) {
            // Suffixes rejected by a_2.c are skipped, so they never count as a match.
            if (!a_2.c(suffix) && item.endsWith(suffix)) {
                return true;
            }
        }

        return false;
    }

    public static void addInterceptorToAll(RetrofitRegistry<String, Retrofit> retrofitRegistry, Interceptor interceptor) {
        if (retrofitRegistry != null && retrofitRegistry.size() > 0) {
            Map<String, Retrofit> internalMap = retrofitRegistry.asMap();
            Collection<Retrofit> values = internalMap.values();
            // Iterates the values while holding the registry map's own lock, so other code that
            // also locks this map cannot change it during the loop.
            synchronized (internalMap) {
                for (Retrofit retrofit : values) {
                    List<Interceptor> interceptorList = retrofit.interceptors();
                    if (interceptorList != null) {
                        // contains uses equals, so calling this again with the same interceptor
                        // does not add it twice. Retrofit instances whose interceptor list is null
                        // are skipped.
                        if (!interceptorList.contains(interceptor)) {
                            interceptorList.add(interceptor);
                        }
                    }
                }
            }
        }
    }

}
