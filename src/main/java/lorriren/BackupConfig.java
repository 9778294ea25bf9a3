/*
 * An immutable backup request: the caller sets flags on a Builder and calls build, which copies
 * the media into a new list.
 */
package lorriren;

import java.util.ArrayList;
import java.util.List;

import lorriren.model.data.Media;

/** A backup the user asks for: which media, whether they are all that were offered, and that the user started it. */
public final class BackupConfig {
    public final List<Media> medias;
    public final boolean backupAll;
    public final boolean userTriggered;

    private BackupConfig(Builder builder) {
        // The builder's list is copied when build runs, so later changes to the caller's list do
        // not reach this config; a null list throws here.
        medias = new ArrayList<>(builder.medias);
        backupAll = builder.backupAll;
        userTriggered = builder.userTriggered;
    }

    public static final class Builder {
        private final List<Media> medias;
        private boolean backupAll;
        private boolean userTriggered;

        /**
         * Keeps the caller's list itself until build; both flags start false.
         */
        public Builder(List<Media> medias) {
            this.medias = medias;
        }

        public Builder setBackupAll(boolean backupAll) {
            this.backupAll = backupAll;
            return this;
        }

        public Builder setUserTriggered(boolean userTriggered) {
            this.userTriggered = userTriggered;
            return this;
        }

        public BackupConfig build() {
            return new BackupConfig(this);
        }
    }
}
