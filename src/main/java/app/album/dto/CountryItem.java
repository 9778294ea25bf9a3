/*
 * Holds a country's name and code, read from JSON by Gson.
 */
package app.album.dto;

import com.google.gson.annotations.SerializedName;

public class CountryItem {
    @SerializedName("name")
    public String name;

    @SerializedName("code")
    public String code;
}
