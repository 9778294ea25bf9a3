package lorriren;

/** The pages whose entering and leaving the usage events report. */
public enum PageType {
    CONTACTS,
    WEEX
}
