/*
 * Wraps the single NUser of a member join.
 */
package lorriren.model.api.response;

public class NMemberJoin {
    public NUser user;
}
