/*
 * Pairs a user with a new stream name.
 */
package lorriren.model.api.response;

public class NStreamRename {
    public NUser user;
    public String newName;
}
