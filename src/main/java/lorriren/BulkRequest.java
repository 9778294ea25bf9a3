/*
 * An immutable request for an operation over several items, built with a Builder; build copies the
 * items into a new list and keeps three flags that default to false.
 */
package lorriren;

import java.util.ArrayList;
import java.util.List;

/** An action on several media at once: which ones, whether they are all there are, whether to ask first, and whether it is about the local copies. */
public final class BulkRequest<T> {
    public final List<T> items;
    public final boolean selectAll;
    public final boolean confirmRequired;
    public final boolean local;

    private BulkRequest(Builder<T> builder) {
        items = new ArrayList<>(builder.items);
        selectAll = builder.selectAll;
        confirmRequired = builder.confirmRequired;
        local = builder.local;
    }

    public static final class Builder<T> {
        private final List<T> items;
        private boolean selectAll;
        private boolean confirmRequired;
        private boolean local;

        public Builder(List<T> items) {
            // The caller's list is held by reference until build copies it, so changes made before
            // build are seen and later ones are not; a null list fails at build.
            this.items = items;
        }

        public Builder<T> setSelectAll(boolean selectAll) {
            this.selectAll = selectAll;
            return this;
        }

        public Builder<T> setAll(boolean selectAll) {
            // setAll and allSelected are aliases of setSelectAll, as setConfirm and confirm are of
            // setConfirmRequired; each pair writes the same field, so the last call wins.
            return setSelectAll(selectAll);
        }

        public Builder<T> allSelected(boolean selectAll) {
            return setSelectAll(selectAll);
        }

        public Builder<T> setConfirmRequired(boolean confirmRequired) {
            this.confirmRequired = confirmRequired;
            return this;
        }

        public Builder<T> setConfirm(boolean confirmRequired) {
            return setConfirmRequired(confirmRequired);
        }

        public Builder<T> confirm(boolean confirmRequired) {
            return setConfirmRequired(confirmRequired);
        }

        public Builder<T> setLocal(boolean local) {
            this.local = local;
            return this;
        }

        public BulkRequest<T> build() {
            return new BulkRequest<>(this);
        }
    }
}
