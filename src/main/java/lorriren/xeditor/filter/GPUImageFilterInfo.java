/*
 * Data record for one filter entry that Gson fills from JSON keys named exactly like its fields.
 */
package lorriren.xeditor.filter;

import com.google.gson.annotations.SerializedName;

public class GPUImageFilterInfo {
    public String id;
    @SerializedName("nameCH") public String nameCH;
    @SerializedName("nameEng") public String nameEng;
    @SerializedName("baseBitmap") public String baseBitmap;
    @SerializedName("bgColor") public String bgColor;
}
