package cn.lorriren.repository.persistent;

import java.util.List;

/**
 * A row of the DbMoment table: one recommended moment, its asset ids and paths and its compose
 * types kept as JSON text.
 */
public class DbMoment {
    public String id;
    public List<String> assets;
    public List<String> assetsPath;
    public int priority;
    public int assetOrderBy;
    public String cover;
    public String coverPath;
    public String title;
    public String briefTitle;
    public int type;
    public String subTitle;
    public long updateTime;
    public long lastedContentTime;
    public long createTime;
    public List<Integer> composeType;
    public String country;
    public String province;
    public String city;
    public String person;
    public int version;
}
