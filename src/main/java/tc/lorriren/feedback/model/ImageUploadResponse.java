/*
 * Upload response carrying an image URL; it counts as successful only when the inherited message
 * equals "success".
 */
package tc.lorriren.feedback.model;

import lorriren.model.api.response.NResponse;

public class ImageUploadResponse extends NResponse {
    public DataBean data;

    public boolean success() {
        return "success".equals(message);
    }

    public static class DataBean {
        public String imageUrl;
    }
}
