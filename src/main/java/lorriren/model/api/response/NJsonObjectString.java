/*
 * Immutable holder for one string, which is set once in the constructor.
 */
package lorriren.model.api.response;

public class NJsonObjectString {
    public final String str;
    public NJsonObjectString(String s) {
        str = s;
    }
}
