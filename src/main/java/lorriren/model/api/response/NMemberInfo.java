/*
 * Minimal member record made up of an id and a nickname.
 */
package lorriren.model.api.response;

public class NMemberInfo {
    public long id;
    public String nickname;
}
