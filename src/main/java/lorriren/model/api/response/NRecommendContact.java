/*
 * A recommended user with its message and an added flag.
 */
package lorriren.model.api.response;

public final class NRecommendContact {

    public NUser user;
    public String message;
    public boolean added;
}
