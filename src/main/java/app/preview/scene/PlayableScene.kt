package app.preview.scene

/**
 * A scene that plays (a video): the fast-arrange page pauses it when the page stops being the
 * current one or a preview opens over it.
 */
interface PlayableScene {
    fun pause()
}
