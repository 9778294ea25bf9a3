/*
 * Binds a card with up to four media thumbnails, a title, an optional description and one or two
 * footer buttons, and turns clicks into events on four public PublishSubjects that carry the
 * card's media list. The secondary button emits on deleteSubject, the primary button on
 * mergeSubject, the cancel view on shareSubject, and a tap anywhere else on the item on
 * ignoreSubject. Subscribers must attach before a click, since a PublishSubject delivers only to
 * observers already subscribed.
 */
package lorriren.ui.feature.main.mineassists;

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
import lorriren.model.data.Media;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.CircleAvatarView;

import java.util.ArrayList;
import java.util.List;

import rx.subjects.PublishSubject;

public class MediaChangeViewHolder extends BaseViewHolder {

    public PublishSubject<List<? extends Media>> deleteSubject = PublishSubject.create();
    public PublishSubject<List<? extends Media>> mergeSubject = PublishSubject.create();
    public PublishSubject<List<? extends Media>> ignoreSubject = PublishSubject.create();
    public PublishSubject<List<? extends Media>> shareSubject = PublishSubject.create();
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
    MediaLoader imageLoader;

    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.title)
    TextView textTitle;
    @BindView(R.id.avatar)
    CircleAvatarView avatar;

    public MediaChangeViewHolder(ViewGroup parent, MineAssistAdapter adapter) {
        super(parent, R.layout.item_style_multi_pic_btn);
        ButterKnife.bind(this, itemView);
        imageLoader = new MediaLoader(itemView.getContext());
    }

    public MediaLoader getImageLoader() {
        return imageLoader;
    }

    public void bind(MineAssistAdapter.MediaChangeCard item) {
        // The holder is reused, so all four images are cleared and the avatar hidden before the
        // new card fills them; slots past the list size stay blank.
        image1.setImageBitmap(null);
        image2.setImageBitmap(null);
        image3.setImageBitmap(null);
        image4.setImageBitmap(null);
        avatar.setVisibility(View.GONE);

        textTitle.setText(item.title);
        if (TextUtils.isEmpty(item.subtitle)) {
            description.setVisibility(View.GONE);
        } else {
            description.setVisibility(View.VISIBLE);
        }
        // The text is set even when the view is hidden, so a recycled view keeps no old
        // description.
        description.setText(item.subtitle);

        final List medias = item.medias;
        // config action secondary
        action.setText(item.secondaryButtonText);
        action.setOnClickListener(v -> onDeleteClick(medias, v));
        // config action primary
        if (TextUtils.isEmpty(item.primaryButtonText)) {
            action2.setVisibility(View.GONE);
            footer.setGravity(Gravity.CENTER);
        } else {
            action2.setVisibility(View.VISIBLE);
            footer.setGravity(Gravity.RIGHT);
            action2.setText(item.primaryButtonText);
            action2.setOnClickListener(v -> onMergeClick(medias, v));
        }

        cancel.setOnClickListener(v -> onShareClick(medias, v));
        itemView.setOnClickListener(v -> onIgnoreClick(medias, v));
        // More than four media shows the total: seven items shows 7, while only the first four are
        // loaded. Four or fewer hide the count.
        if (medias.size() > 4) {
            count.setText(String.valueOf(medias.size()));
            count.setVisibility(View.VISIBLE);
        } else {
            count.setVisibility(View.GONE);
        }
        if (!solid.util.CollectionUtils.isEmpty(medias)) {
            // Each index test fills one slot, so a list of two loads image1 and image2 only.
            int index = medias.size();
            if (index > 0) {
                getImageLoader().load((Media) medias.get(0), image1);
            }
            if (index > 1) {
                getImageLoader().load((Media) medias.get(1), image2);
            }
            if (index > 2) {
                getImageLoader().load((Media) medias.get(2), image3);
            }
            if (index > 3) {
                getImageLoader().load((Media) medias.get(3), image4);
            }
        }
    }


    void onDeleteClick(List medias, View v) {
        deleteSubject.onNext(medias);
    }

    void onMergeClick(List medias, View v) {
        // Only merge receives a copy of the list; the other three events pass the card's own list
        // object.
        mergeSubject.onNext(new ArrayList<>(medias));
    }

    void onShareClick(List medias, View v) {
        shareSubject.onNext(medias);
    }

    void onIgnoreClick(List medias, View v) {
        ignoreSubject.onNext(medias);
    }

}
