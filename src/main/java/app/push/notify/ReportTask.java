/*
 * Runnable that posts one report entry per message id, all sharing this task's type and a single
 * timestamp taken when run starts. The body has the form {"reports":[{"mid","type","_t"},...]} and
 * is sent through ImageDownloader.httpRequest, whose response is ignored.
 */
package app.push.notify;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import g.p.a.l.c;

public class ReportTask implements Runnable {
    public final int type;
    public final ArrayList ids;

    public ReportTask(ArrayList ids, int type) {
        this.ids = ids;
        this.type = type;
    }

    @Override
    public void run() {
        String request = String.format("https://push.vendor.example/v1/reports?imei=%1$s", c.a);
        try {
            JSONObject message = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            long currentTime = System.currentTimeMillis();
            // ids is a raw list; each element is cast to Long and unboxed, so any other element
            // type or a null throws, is caught below, and no request is sent.
            for (long id : (ArrayList<Long>) ids) {
                JSONObject reports = new JSONObject();

                reports.put("mid", id);
                reports.put("type", type);
                reports.put("_t", currentTime);
                jsonArray.put(reports);
            }
            message.put("reports", jsonArray);
            ImageDownloader.httpRequest("POST", request, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
