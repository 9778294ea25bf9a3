package lorriren.model.data;

/**
 * A task the user can complete for a storage reward.
 */
public class Achievement {
    public long id;
    public int status;
    public long reward;
    public String title;
    public String helpUrl;
}
