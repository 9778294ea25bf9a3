/*
 * Holds one person in a stream by id.
 */
package lorriren.model.data;

public class StreamPeople {

    public long id;
}
