package lorriren.model.data;

/**
 * A notice of the app's operators that the main screen shows once in a dialog; a tap on it opens
 * its url, reported under its id.
 */
public class Notice {
    public String id;
    public String title;
    public String url;
}
