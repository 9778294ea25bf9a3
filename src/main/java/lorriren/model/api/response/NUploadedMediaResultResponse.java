/*
 * Response wrapper for an uploaded media result: its md5, a default section name and a list of
 * named server templates, each with a list of strings.
 */
package lorriren.model.api.response;

import java.util.List;

public class NUploadedMediaResultResponse extends NResponse {

    public UploadedMediaResult data;

    public static class UploadedMediaResult {
        public String md5;
        public List<ServerTemplate> templates;
        public String defaultSection;

        public UploadedMediaResult() {
        }
    }

    public static class ServerTemplate {
        public String name;
        public List<String> data;

        public ServerTemplate() {
        }
    }
}
