/*
 * Common contract for section headers: each one supplies the text shown as its title.
 */
package lorriren.ui.data.media;

public interface SectionHeader {
    String getName();
}
