package lorriren;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

/** How an image loaded with Glide appears in its view: a cross-fade of the given length. */
public class TransitionOptions extends com.bumptech.glide.TransitionOptions<TransitionOptions, Drawable> {
    public TransitionOptions duration(int millis) {
        return transition(new DrawableCrossFadeFactory.Builder(millis).build());
    }
}
