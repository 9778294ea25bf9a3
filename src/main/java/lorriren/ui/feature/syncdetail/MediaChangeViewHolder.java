/*
 * A list row showing a title, an optional description, up to four thumbnails, a total count above
 * four, and one or two footer actions. bind resets the thumbnails and avatar and then fills them
 * from one MediaChangeItem. Each tap is published on a PublishSubject as the item's media list,
 * and the adapter or screen subscribes to these subjects. Rebinding replaces the click listeners,
 * so each tap emits the list of the item bound most recently.
 */
package lorriren.ui.feature.syncdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import rx.subjects.PublishSubject;
import lorriren.model.data.Media;
import lorriren.common.util.CollectionUtils;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.CircleAvatarView;

import java.util.ArrayList;
import java.util.List;

public class MediaChangeViewHolder extends BaseViewHolder {

    @BindView(R.id.title)
    TextView textTitle;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.image2)
    ImageView image2;
    @BindView(R.id.image3)
    ImageView image3;
    @BindView(R.id.image4)
    ImageView image4;
    @BindView(R.id.mask_layer_text)
    TextView count;
    @BindView(R.id.footer)
    LinearLayout footer;
    @BindView(R.id.footer_action0)
    TextView action;
    @BindView(R.id.footer_action1)
    TextView action2;
    @BindView(R.id.cancel)
    View cancel;
    @BindView(R.id.avatar)
    CircleAvatarView avatar;

    /**
     * Callers subscribe to these subjects. Each subject emits the media list of the current item
     * on a tap.
     */
    public PublishSubject<List<Media>> actionClicks = PublishSubject.create();
    public PublishSubject<List<Media>> action2Clicks = PublishSubject.create();
    public PublishSubject<List<Media>> itemClicks = PublishSubject.create();
    public PublishSubject<List<Media>> cancelClicks = PublishSubject.create();

    MediaLoader mediaLoader;
    Context context;

    public MediaChangeViewHolder(ViewGroup parent, SyncDetailAdapter adapter) {
        super(parent, R.layout.item_style_multi_pic_btn);
        ButterKnife.bind(this, itemView);
        mediaLoader = new MediaLoader(itemView.getContext());
        // The context comes from the parent group, while the loader is built from the item view's
        // context.
        context = parent.getContext();
    }

    public MediaLoader getMediaLoader() {
        return mediaLoader;
    }

    public void bind(SyncDetailAdapter.MediaChangeItem data) {
        // Clearing all four images first stops a recycled row from showing thumbnails of an
        // earlier item while new loads are pending.
        image1.setImageBitmap(null);
        image2.setImageBitmap(null);
        image3.setImageBitmap(null);
        image4.setImageBitmap(null);
        // The avatar is hidden on every bind, and nothing here shows it again.
        avatar.setVisibility(View.GONE);
        textTitle.setText(data.title);
        if (TextUtils.isEmpty(data.description)) {
            description.setVisibility(View.GONE);
        } else {
            description.setVisibility(View.VISIBLE);
        }
        description.setText(data.description);

        final List<Media> medias = data.medias;
        action.setText(data.actionText);
        // The action, cancel and item clicks emit the item's own list instance, which is shared
        // with data.medias.
        action.setOnClickListener(v -> actionClicks.onNext(medias));

        if (TextUtils.isEmpty(data.action2Text)) {
            action2.setVisibility(View.GONE);
            // With one action the footer centers it; with two it aligns them to the right.
            footer.setGravity(Gravity.CENTER);
        } else {
            action2.setVisibility(View.VISIBLE);
            footer.setGravity(Gravity.RIGHT);
            action2.setText(data.action2Text);
            // The second action emits a new ArrayList copy, so a subscriber can change it without
            // touching data.medias.
            action2.setOnClickListener(view -> action2Clicks.onNext(new ArrayList<>(medias)));
        }

        cancel.setOnClickListener(v -> cancelClicks.onNext(medias));

        itemView.setOnClickListener(v -> itemClicks.onNext(medias));

        // The count is shown only when there are more than four media. For example, a list of 7
        // shows "7" over the thumbnails, while a list of 4 hides the count.
        if (medias.size() > 4) {
            count.setText(String.valueOf(medias.size()));
            count.setVisibility(View.VISIBLE);
        } else {
            count.setVisibility(View.GONE);
        }

        if (CollectionUtils.isEmpty(medias)) {
            return;
        }
        int size = medias.size();
        // Loads thumbnails for the first items only, up to four. With two media, image1 and image2
        // load and image3 and image4 stay cleared.
        if (size > 0) {
            getMediaLoader().load(medias.get(0), image1);
        }
        if (size > 1) {
            getMediaLoader().load(medias.get(1), image2);
        }
        if (size > 2) {
            getMediaLoader().load(medias.get(2), image3);
        }
        if (size > 3) {
            getMediaLoader().load(medias.get(3), image4);
        }
    }
}
