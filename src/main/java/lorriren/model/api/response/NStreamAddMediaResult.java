/*
 * Pairs an id with a long code for one entry of an add-media response.
 */
package lorriren.model.api.response;

public final class NStreamAddMediaResult {
    public long id;
    public long code;
}
