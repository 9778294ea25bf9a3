package lorriren.model.data;

/**
 * A sticker placed by an edit pipeline, named by its id.
 */
public class Sticker {
    public String id;
}
