/*
 * Display fields for one filter, including its names, cover, colour, guide text, redo settings and
 * URI template.
 */
package lorriren.model.api.response;

public class NFilterInfo {
    public String cover;
    public String redoTitle;
    public String guide;
    public String name;
    public String bgcolor;
    public String displayName;
    public int redo;
    public String uriTemplate;
}
