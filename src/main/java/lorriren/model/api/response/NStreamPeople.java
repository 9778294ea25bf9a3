/*
 * Holds only the id of one person linked to a stream.
 */
package lorriren.model.api.response;

public class NStreamPeople {
    public long id;
}
