/*
 * Gson-mapped theme record in which each @SerializedName simply repeats its field's name.
 */
package lorriren.model.data;

import com.google.gson.annotations.SerializedName;

public class StoryTheme {
    public String id;

    public String title;

    @SerializedName("updatedAt")
    public String updatedAt;

    @SerializedName("coverURL")
    public String coverURL;

    @SerializedName("iconUrl")
    public String iconUrl;
}
