/*
 * Holds a stream's token with its ttl, tinyurl, longurl, title and desc.
 */
package lorriren.model.api.response;

public class NStreamToken {
    public long streamId;
    public long ttl;

    public String token;
    public String tinyurl;
    public String longurl;
    public String title;
    public String desc;
}
