/*
 * Holds the result of an update check: a flag, version, title, description and link.
 */
package lorriren.model.data;

public class UpdateResponse {
    public boolean needUpdate;
    public String version;
    public String title;
    public String description;
    public String appLink;
}
