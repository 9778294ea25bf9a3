package cn.lorriren.repository.persistent;

/**
 * One search doc already in the full-text index of a space, by its doc id.
 */
public class DbSearchIndex {
    public String id;

    public DbSearchIndex(String id) {
        this.id = id;
    }
}
