package cn.lorriren.repository.persistent;

/**
 * A row of the DbTag table: a tag's id, its name and its kind.
 */
public class DbTag {
    public long tag_id;
    public String name;
    public int type;
}
