/*
 * Fills the section holder's header and list fields from its inflated view by layout id and clears
 * all five on unbind; the holder's ButterKnife.bind call runs bind. header stays a plain View,
 * while the rest pass through castView, which names the field in its error if the type differs.
 */
package lorriren.ui.feature.main.album.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import lorriren.R;

public class AlbumSectionViewholder$$ViewBinder<T extends AlbumSectionViewholder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.icon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.icon, "field 'icon'"), R.id.icon, "field 'icon'");
        target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.more = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.more, "field 'more'"), R.id.more, "field 'more'");
        target.header = (View) finder.findRequiredView(source, R.id.header, "field 'header'");
        target.container = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'");
    }

    @Override
    public void unbind(T target) {
        target.icon = null;
        target.title = null;
        target.more = null;
        target.header = null;
        target.container = null;
    }
}
