/*
 * Turns a Boolean answer into a reply. true calls onSuccess and false calls onFailure(-1), and
 * both carry MaterialSet(status).
 */
package app.bridge.impl

import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock

internal class ConsentResultHandler(
    private val block: CompletionBlock
) : Function1<Boolean, Unit> {
    override fun invoke(status: Boolean) {
        if (status) {
            block.onSuccess(MaterialSet(status))
        } else {
            block.onFailure(-1, "", MaterialSet(status))
        }
    }
}
