package lorriren.ui.adapter;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class MessageAdapter$ContentViewHolder$$ViewBinder<T extends MessageAdapter.ContentViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(Finder finder, T target, Object source) {
        target.avatarView = finder.castView(finder.findRequiredView(source, R.id.avatar, "field 'avatarView'"), R.id.avatar, "field 'avatarView'");
        target.title = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.time = finder.castView(finder.findRequiredView(source, R.id.time, "field 'time'"), R.id.time, "field 'time'");
        target.newFlag = finder.findRequiredView(source, R.id.new_flag, "field 'newFlag'");
        target.laminatedImagesLayout = finder.castView(finder.findRequiredView(source, R.id.laminated_image, "field 'laminatedImagesLayout'"), R.id.laminated_image, "field 'laminatedImagesLayout'");
    }

    @Override
    public void unbind(T target) {
        target.avatarView = null;
        target.title = null;
        target.time = null;
        target.newFlag = null;
        target.laminatedImagesLayout = null;
    }
}
