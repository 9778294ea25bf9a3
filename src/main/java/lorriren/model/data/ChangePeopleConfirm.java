package lorriren.model.data;

/**
 * What the confirm dialog shows before a person is changed: two covers and two lines.
 */
public class ChangePeopleConfirm {
    public String coverLeft;
    public String coverRight;
    public String text1;
    public String text2;
}
