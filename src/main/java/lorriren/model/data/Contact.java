package lorriren.model.data;

import java.util.List;

/**
 * A contact of the device's address book with its phone numbers.
 */
public class Contact {
    public final String id;
    public final String name;
    public final List<String> numbers;
    /** The number an invitation goes to, and the line shown under the name; set when the rows are built. */
    public String phone;
    public String extra = "";

    public Contact(String id, String name, List<String> numbers) {
        this.id = id;
        this.name = name;
        this.numbers = numbers;
    }
}
