package app.template.preview

/**
 * Wraps one preview item's payload; the adapter casts items to SynoRioModel.
 */
abstract class TemplatePreviewModel<T>(val value: T)
