package app.ui.components

/**
 * The camera's photo components factory that the start hands to CommonUtils.photoComponentsFactory.
 */
object CameraDelegateImpl
