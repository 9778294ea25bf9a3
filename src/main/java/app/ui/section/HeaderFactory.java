/*
 * Builds the section header for one asset; every GroupingRule supplies one.
 */
package app.ui.section;

import cn.lorriren.domain.core.entity.AssetEntry;

public interface HeaderFactory {
    SectionHeader createHeader(AssetEntry entry);
}
