/*
 * Holds a single string value in a public field.
 */
package app.feedback.upload.model;

public class UploadInfo {

    public String value;

}
