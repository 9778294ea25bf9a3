/*
 * Labels a section with the name of the user its media came from.
 */
package lorriren.ui.data.media;

import android.text.TextUtils;

public class UserNameSectionHeader implements SectionHeader {

    private String name;

    public UserNameSectionHeader(String name){
        this.name = name;
    }

    @Override
    public String getName() {
        // The "来自 " prefix is added only for a non-empty name; a null or empty name gives an empty
        // label.
        return  TextUtils.isEmpty(name) ? "" : "来自 " + name;
    }
}
