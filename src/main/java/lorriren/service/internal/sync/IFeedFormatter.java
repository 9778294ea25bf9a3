/*
 * A contract that renders an NActivity array as one CharSequence.
 */
package lorriren.service.internal.sync;

import lorriren.model.api.response.NActivity;

public interface IFeedFormatter {
    CharSequence format(NActivity[] activities);
}
