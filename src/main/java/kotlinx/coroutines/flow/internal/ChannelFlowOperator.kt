/*
 * Base for operators that wrap an upstream flow, with subclasses supplying flowCollect. With
 * capacity OPTIONAL_CHANNEL, collect calls flowCollect directly when the merged context is
 * unchanged, or runs it undispatched when only non-dispatcher elements differ. In every other case
 * super.collect takes the channel path, and collectTo is the hook that feeds flowCollect into the
 * producer scope.
 */
package kotlinx.coroutines.flow.internal

import dagger.internal.Preconditions

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.internal.threadContextElements

public abstract class ChannelFlowOperator<S, T>(
    @JvmField internal val flow: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    public abstract suspend fun flowCollect(collector: FlowCollector<T>)

    override suspend fun collect(collector: FlowCollector<T>) {
        // The channel may be skipped only when no buffer was requested; any other capacity always
        // goes to super.collect.
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            val context = coroutineContext
            val newContext = context + this.context // compute resulting context only once
            if (newContext == context) { // no changes in context -> simple delegation
                flowCollect(collector)
                return
            }
            // This also matches when neither context has an interceptor.
            if (newContext[ContinuationInterceptor] == context[ContinuationInterceptor]) {
                // Fast path -- same dispatcher, so the new context is entered without dispatching
                val safeCollector = if (collector is SendingCollector || collector is NopCollector) {
                    collector
                } else {
                    // Other collectors are wrapped with the caller's context so their emit runs
                    // there rather than in newContext.
                    UndispatchedContextCollector(collector, coroutineContext)
                }
                return Preconditions.withContextUndispatched(newContext, safeCollector, threadContextElements(newContext)) { flowCollect(it) }
            }
        }
        super.collect(collector) // Slow path -- collect through a channel
    }

    override suspend fun collectTo(scope: ProducerScope<T>) {
        flowCollect(SendingCollector(scope))
    }

    override fun toString(): String = "$flow -> ${super.toString()}"
}
