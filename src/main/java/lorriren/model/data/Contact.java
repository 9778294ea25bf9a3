package lorriren.model.data;

import java.util.List;

/**
 * A contact of the device's address book with its phone numbers.
 */
public class Contact {
    public final String id;
    public final String name;
    public final List<String> numbers;

    public Contact(String id, String name, List<String> numbers) {
        this.id = id;
        this.name = name;
        this.numbers = numbers;
    }
}
