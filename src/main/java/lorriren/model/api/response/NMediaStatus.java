/*
 * A status code for one media id, alongside its new and original ids.
 */
package lorriren.model.api.response;

public class NMediaStatus {
    public long id;
    public int code;
    public long idNew;
    public long idOriginal;
}
