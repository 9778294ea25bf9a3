package lorriren.model.data;

/**
 * The filter part of an edit pipeline; its presence marks that the edit has one.
 */
public class Filter {
    public long id;
}
