/*
 * A source-only marker for sort ints; getSortedBy yields 0 or 1.
 */
package lorriren.model.db.session;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StreamTable$StreamSortType {
}
