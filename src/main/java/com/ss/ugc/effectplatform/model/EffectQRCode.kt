/*
 * Open model holding a QR code's text; @Keep preserves it through code shrinking.
 */
package com.ss.ugc.effectplatform.model

import androidx.annotation.Keep

@Keep
open class EffectQRCode (
    open var qrCodeText: String = ""
)
