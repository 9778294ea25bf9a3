package lorriren.model.data;

/**
 * A person recognised in the user's media, named or not yet.
 */
public class Person {
    public long id;
    public String name;
    public String coverUrl;
    public long coverRegionId;
    public long userId;
    public String mobile;
    public String mobileName;
    public int unconfirmedCount;
    /** How many media show the person. */
    public int count;
    public boolean enabled;
    public boolean labeled;
    public double weight;
    public String relation;
    /** Whether the person is the signed-in user. */
    public boolean owner;
    public int status;
}
