/*
 * Labels a section with a fixed title given at construction.
 */
package lorriren.ui.data.media;

import android.text.TextUtils;

public class TitleSectionHeader implements SectionHeader {

    private String name;

    public TitleSectionHeader(String name){
        this.name = name;
    }

    @Override
    public String getName() {
        // Null and empty names both give an empty string, never null.
        return  TextUtils.isEmpty(name) ? "" : name;
    }
}
