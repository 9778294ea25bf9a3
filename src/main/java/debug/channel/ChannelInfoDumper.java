/*
 * Writes each collected ChannelInfo as indented JSON into the app's files directory. The layout
 * runs from the debug directory through process name, access key and channel down to a timestamped
 * text file. The outer loop runs over the access keys in config.f, and every ChannelInfo is
 * written once under each key.
 */
package debug.channel;

import android.content.Context;

import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.debugtool.data.ChannelInfo;
import com.google.gson.Gson;

import app.push.util.PushUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ChannelInfoDumper {
    /**
     * Built once when the class loads; the dump nests this path under the context's files
     * directory.
     */
    public static final String DEBUG_INFO_DIR = new File("gecko-debug-info", "update-info").getAbsolutePath();

    public static void dumpChannelInfos(GeckoConfig config, List<ChannelInfo> channelInfos) {
        Context context = config.a_4;
        File debugInfoDir = new File(context.getFilesDir(), DEBUG_INFO_DIR);
        String pname = PushUtils.getProcessName(context);
        File processDir = new File(debugInfoDir, pname);
        for (String accessKey : config.f) {
            File accessKeyDir = new File(processDir, accessKey);
            // The name is computed once per access key, so every channel under one key shares it,
            // and the millisecond suffix keeps names from repeating across dumps.
            String fileName = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "-" + System.currentTimeMillis() + ".txt";
            for (ChannelInfo info : channelInfos) {
                // These fields are set on the shared ChannelInfo objects themselves, so after the
                // loop they hold the last access key.
                info.accessKey = accessKey;
                info.process = pname;
                File channelInfoDir = new File(accessKeyDir, info.channel);
                channelInfoDir.mkdirs();
                OutputStream os = null;
                try {
                    // Gson output is reparsed by JSONObject only to pretty-print it with an indent
                    // of four spaces.
                    String str = new Gson().toJson(info);
                    JSONObject jsonObject = new JSONObject(str);
                    str = jsonObject.toString(4);
                    os = new BufferedOutputStream(new FileOutputStream(new File(channelInfoDir, fileName)));
                    os.write(str.getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block releases the stream whether the write succeeded or threw.
                    PushUtils.closeQuietly(os);
                }
            }
        }
    }
}
