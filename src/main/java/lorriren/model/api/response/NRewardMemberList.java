/*
 * Plain holder for a level string and a privilege string.
 */
package lorriren.model.api.response;

public class NRewardMemberList {

    public String level;
    public String privilege;

}
