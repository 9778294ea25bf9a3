/*
 * Implements PrivacyPayload over a completion block and third-auth params, and declares no members
 * of its own.
 */
package app.bridge.impl

import app.bridge.methods.AppThirdAuthMethod
import app.privacy.api.PrivacyPayload
import com.bytedance.sdk.xbridge.cn.registry.core.model.idl.CompletionBlock

class NoOpPrivacyPayload(
    block: CompletionBlock, params: AppThirdAuthMethod.ThirdAuthParams
) : PrivacyPayload
