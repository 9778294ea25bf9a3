/*
 * Lets an object enter and leave an edit mode and report whether it is in it.
 */
package lorriren.ui.widget.mosaic;

public interface Editable {
    void startEdit();

    void stopEdit();

    boolean isEditing();
}
