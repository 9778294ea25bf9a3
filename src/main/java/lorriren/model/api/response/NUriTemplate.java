/*
 * Plain holder for a set of string fields read from a response, one per listed size or kind.
 */
package lorriren.model.api.response;

public class NUriTemplate {
    public String s240;
    public String p240;
    public String p360;
    public String p720;
    public String origin;
    public String video;
    public String avatar;
    public String p1080;

    public NUriTemplate() {
    }
}
