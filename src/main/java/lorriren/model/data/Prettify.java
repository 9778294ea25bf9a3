package lorriren.model.data;

/**
 * The prettify part of an edit pipeline; its presence marks that the edit has one.
 */
public class Prettify {
    public long id;
}
