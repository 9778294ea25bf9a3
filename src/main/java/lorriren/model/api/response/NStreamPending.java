/*
 * Holds a stream's pending users and pending mobile contacts.
 */
package lorriren.model.api.response;

public class NStreamPending {
    public NUser[] users;
    public NSingleContact[] mobiles;
}
