package lorriren.model.data;

/** Which media a library count takes: NO type restriction counts photos and videos alike. */
public enum MediaType {
    NO
}
