package app.player.render

import android.content.Context
import e0.a.a.d.c
import xyz.doikki.videoplayer.render.TextureRenderView

/**
 * Every call to a builds a new TextureRenderView, so no view is shared between players.
 */
class TextureRenderViewFactory : c() {
    // Wraps a TextureRenderView for the player
    override fun a(context: Context): e0.a.a.d.a = TextureRenderViewAdapter(TextureRenderView(context))
}
