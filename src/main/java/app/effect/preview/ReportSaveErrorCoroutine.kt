/*
 * Forwards a save failure to the error handler without a custom message.
 */
package app.effect.preview

/**
 * 生成失败时交给错误处理
 */
internal fun EffectImagePreviewFragment.reportSaveError(e:Exception) {
    this.errorHandler.onError(e, null)
}
