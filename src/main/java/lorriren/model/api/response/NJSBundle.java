/*
 * Names a bundle and gives its src and hash strings.
 */
package lorriren.model.api.response;

public class NJSBundle {
    public String name;
    public String src;
    public String hash;
}
