/*
 * Stops the loading helper's animation and dismisses it; does nothing without a helper.
 */
package app.effect.preview

/**
 * 处理操作还在进行中的dialog
 */
internal fun EffectImagePreviewFragment.dismissLoading() {
    this.loadingHelper?.cancelAnimationAndDismiss()
}
