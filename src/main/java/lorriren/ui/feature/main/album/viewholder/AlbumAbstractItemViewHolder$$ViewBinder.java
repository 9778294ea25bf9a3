/*
 * Fills the holder's five view fields from its inflated view by layout id and nulls them again on
 * unbind; the holder's ButterKnife.bind call runs bind. play and cover stay plain View, so only
 * icon, title and more go through castView, which names the field if the view has another type.
 */
package lorriren.ui.feature.main.album.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ui.widget.MediaView;

public class AlbumAbstractItemViewHolder$$ViewBinder<T extends AlbumAbstractItemViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.icon = (MediaView) finder.castView((View) finder.findRequiredView(source, R.id.icon, "field 'icon'"), R.id.icon, "field 'icon'");
        target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.play = (View) finder.findRequiredView(source, R.id.play, "field 'play'");
        target.more = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.more, "field 'more'"), R.id.more, "field 'more'");
        target.cover = (View) finder.findRequiredView(source, R.id.cover, "field 'cover'");
    }

    @Override
    public void unbind(T target) {
        target.icon = null;
        target.title = null;
        target.play = null;
        target.more = null;
        target.cover = null;
    }
}
