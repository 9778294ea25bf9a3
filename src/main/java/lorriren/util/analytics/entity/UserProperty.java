/*
 * Plain mutable holder of eight int and two String user fields, which default to 0 and null.
 */
package lorriren.util.analytics.entity;

public class UserProperty {
    public int media;
    public int backup;
    public int guest;
    public int cloudMedia;
    public int remainMedia;
    public int noBackupMedia;
    public int tutorialPlan;
    public String account;
    public String registerTime;
    public int scheme;
}
