package lorriren.model.data;

/**
 * A person invited to a stream by mobile number, with the name they were invited under.
 */
public class Invitation {
    public final String name;
    public final String mobile;

    public Invitation(String name, String mobile) {
        this.name = name;
        this.mobile = mobile;
    }
}
