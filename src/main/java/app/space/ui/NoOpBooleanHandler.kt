/*
 * A one-argument function object that accepts a Boolean, ignores it and returns Unit.
 */
package app.space.ui

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal object NoOpBooleanHandler : Lambda<Unit>(1), Function1<Boolean, Unit> {
    override fun invoke(canDeleteBatch: Boolean) {
        // The result is ignored.
    }
}
