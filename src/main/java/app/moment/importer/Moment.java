package app.moment.importer;

import java.util.ArrayList;
import java.util.List;

/**
 * One recommended moment: its assets, cover, titles, where and whom it shows, and when it was
 * made and when its newest content was taken.
 */
public class Moment {
    public String id;
    public String title;
    /** The title the user gave the moment; the screens show it before the generated one. */
    public String customTitle;
    public String briefTitle;
    public String subTitle;
    public int type;
    public ComposeType composeType;
    public String country;
    public String province;
    public String city;
    public String person;
    public int assetOrderBy;
    public int priority;
    public long updateTime;
    public long lastedContentTime;
    public long createTime;
    public int version;
    public int status;
    public List<String> assets = new ArrayList<>();
    public List<String> assetsPath = new ArrayList<>();
    public String cover;
    public String coverPath;

    public Moment(MomentBuilder builder, int priority, long updateTime, long lastedContentTime) {
        this.id = builder.id;
        this.title = builder.title;
        this.briefTitle = builder.briefTitle;
        this.subTitle = builder.subTitle;
        this.type = builder.type;
        this.composeType = builder.composeType;
        this.country = builder.country;
        this.province = builder.province;
        this.city = builder.city;
        this.person = builder.person;
        this.assetOrderBy = builder.assetOrderBy;
        this.priority = priority;
        this.updateTime = updateTime;
        this.lastedContentTime = lastedContentTime;
        // A new moment is found when it is made; a stored one keeps the time it was first found.
        this.createTime = updateTime;
    }

    public String getId() {
        return id;
    }

    public String getCover() {
        return cover;
    }

    public ComposeType getComposeType() {
        return composeType;
    }
}
