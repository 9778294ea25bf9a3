package lorriren.model.data;

/** A yes-or-no condition of a query. */
public enum YesNo {
    YES,
    NO
}
