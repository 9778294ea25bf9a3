/*
 * Loads avatars into image views through ImageLoader, always cropped to a circle; the Person
 * overload turns a person into their cover address and hands it on to the address overload.
 */
package lorriren;

import android.content.Context;
import android.widget.ImageView;

import lorriren.model.data.Person;

/** Loads a recognised person's avatar (the cover of their face) or a picture address into a round view. */
public class AvatarLoader2 {
    private final Context context;

    public AvatarLoader2(Context context) {
        this.context = context;
    }

    public void load(Person person, ImageView view, int style) {
        // A null person gives a null address, which goes on to ImageLoader as it is.
        load(person == null ? null : person.coverUrl, view, style);
    }

    public void load(String url, ImageView view, int style) {
        ImageLoader.load(context, url, ImageLoader.options().circleCrop(true), view);
    }

    public void load(String url, ImageView view, int style, int placeholder) {
        // The same circle crop, with the placeholder resource added to the options.
        ImageLoader.load(context, url, ImageLoader.options().circleCrop(true).placeholder(placeholder), view);
    }

    public void loadAvatar(Person person, ImageView view, int style) {
        load(person, view, style);
    }

    public void a(Person person, ImageView view, int style) {
        load(person, view, style);
    }
}
