package app.moment.importer;

/**
 * What a template says of a moment before it becomes one: the values that Moment's constructor
 * copies.
 */
public class MomentBuilder {
    public String id;
    public String title;
    public String briefTitle;
    public String subTitle;
    public int type;
    public ComposeType composeType;
    public String country;
    public String province;
    public String city;
    public String person;
    public int assetOrderBy;
}
