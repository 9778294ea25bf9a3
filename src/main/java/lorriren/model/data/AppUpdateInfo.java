package lorriren.model.data;

import com.google.gson.Gson;

/**
 * A newer version of the app: what the update dialog says, where to get it, and whether it must
 * be taken (force 1).
 */
public class AppUpdateInfo {
    public final String title;
    public final String desc1;
    public final String appLink;
    public final int force;

    public AppUpdateInfo(String title, String desc1, String appLink, int force) {
        this.title = title;
        this.desc1 = desc1;
        this.appLink = appLink;
        this.force = force;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    public static AppUpdateInfo fromJson(String json) {
        return new Gson().fromJson(json, AppUpdateInfo.class);
    }
}
