package app.moment.importer;

/**
 * The row a template's meta query answers for one moment: its id, kind, titles, compose types
 * (numbers joined by commas), place and person.
 */
public class MomentEntity {
    public String id;
    public int type;
    public String title;
    public String subTitle;
    public String composeType;
    public String country;
    public String province;
    public String city;
    public String person;
}
