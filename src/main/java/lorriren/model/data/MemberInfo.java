/*
 * Plain holder pairing a numeric id with a nickname.
 */
package lorriren.model.data;

public class MemberInfo {
    public long id;
    public String nickname;
}
