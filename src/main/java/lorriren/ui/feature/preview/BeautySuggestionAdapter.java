/*
 * Feeds a RecyclerView grid of suggestion cards, each with a cover image and a name, shown next to
 * one media item. setData filters and stores the suggestions and the media, and onBindViewHolder
 * hands each suggestion to CardViewHolder.bind. bind sizes the cover, cancels any load left on a
 * recycled view, starts a new cover load and wires the click. A click either opens a URL or opens
 * the editor on the stored media with effects built from the suggestion. Both binding and clicking
 * report analytics and, when a recommend model is registered, a card action.
 */
package lorriren.ui.feature.preview;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;

import rx.functions.Action1;
import lorriren.Analytics2;
import lorriren.R;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ImageLoader;
import lorriren.ImageLoadCallback;
import lorriren.IntensityEffect;
import lorriren.PipelineEffect;
import lorriren.ParamEffect;
import lorriren.StickerEffect;
import lorriren.Navigator;
import lorriren.CoverLoader;
import lorriren.ImageTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import lorriren.common.util.CollectionUtils;
import lorriren.ImageSizeUtils;
import lorriren.model.api.response.NPipeLine;
import lorriren.model.RecommendModel;
import lorriren.model.data.Media;
import lorriren.model.data.Resource;
import lorriren.model.data.Suggestion;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.widget.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BeautySuggestionAdapter extends RecyclerView.Adapter {

    /**
     * The cover width is half of the screen width left after five gaps: with a 1080px screen and a
     * 10px gap it is (1080 - 50) / 2 = 515. The Glide request manager is obtained for the
     * fragment, so its loads follow the fragment's lifecycle. The recommend model is optional and
     * may be null.
     */
    public BeautySuggestionAdapter(Fragment fragment) {
        this.fragment = fragment;
        float gap = fragment.getResources().getDimension(R.dimen.list_grid_view_left_gap);
        this.imageWidth = (int) ((fragment.getResources().getDisplayMetrics().widthPixels - 5 * gap) / 2.0);
        requestManager = Glide.get(this.fragment.getContext()).getRequestManagerRetriever().get(this.fragment);
        ServiceLocator serviceLocator = ServiceLocator.getInstance();
        this.recommendModel = (RecommendModel) serviceLocator.optService("session_recommend_model");
    }

    /**
     * Keeps the server cover's aspect ratio at the given width and falls back to a 4:3 shape when
     * no width is known. For a width of 500, coverWidth 0 gives 375, and an 800x600 cover gives
     * 600 / 800 * 500 = 375.
     */
    private static int calcCoverHeight(Suggestion suggestion, int imageWidth) {
        if (suggestion.coverWidth <= 0) {
            return (int) ((imageWidth) * 3.0f / 4.0f);
        } else {
            // Multiplying by 1.0F first keeps the ratio in floating point; integer division would
            // cut most ratios down to 0 or 1.
            return (int) ((suggestion.coverHeight * 1.0F / suggestion.coverWidth) * imageWidth);
        }
    }

    /**
     * Replaces the current list rather than appending to it, keeps only suggestions whose
     * recommendType is set, then redraws every row. The suggestions list must not be null, since
     * the loop iterates it directly.
     */
    public void setData(List<Suggestion> suggestions, Media media) {
        this.suggestions.clear();
        for (Suggestion suggestion : suggestions) {
            if (suggestion.recommendType != null) {
                if (suggestion.recommendType.equals("sticker")) {
                }
                if (suggestion.recommendType.equals("prisma")) {
                }
                this.suggestions.add(suggestion);
            }
        }
        this.media = media;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CardViewHolder) {
            Suggestion suggestion = suggestions.get(position);
            ((CardViewHolder) holder).bind(suggestion);
        }
    }

    @Override
    public int getItemCount() {
        return this.suggestions == null ? 0 : this.suggestions.size();
    }

    /**
     * bind runs again for every position a recycled holder is reused for, so it must undo the
     * previous card's loads before starting new ones.
     */
    class CardViewHolder extends BaseViewHolder {
        @BindView(R.id.album_img)
        ImageView albumCover;
        @BindView(R.id.suggestion_name)
        TextView suggestionName;

        CardViewHolder(ViewGroup parent) {
            super(parent, R.layout.view_media_suggestion_card_item);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final Suggestion suggestion) {
            this.suggestionName.setText(suggestion.recommendTypeName);
            // The height is set before the load so the target below can report it as the final
            // size.
            this.albumCover.getLayoutParams().height = calcCoverHeight(suggestion, imageWidth);

            // The last Glide target and Rx subscription are kept as view tags. Clearing them stops
            // an earlier card's image from arriving in this recycled view after the new one is
            // requested.
            Target lastTarget = (Target) albumCover.getTag(R.id.target);
            if (lastTarget != null && requestManager != null) {
                requestManager.clear(lastTarget);
            }

            Subscription lastSubscription = (Subscription) albumCover.getTag(R.id.subscription);
            if (lastSubscription != null && !lastSubscription.isUnsubscribed()) {
                lastSubscription.unsubscribe();
            }

            // Reports a fixed size of imageWidth by the computed height straight away, so Glide
            // does not wait for the view to be laid out before loading.
            ImageTarget newTarget = new ImageTarget(albumCover) {
                @Override
                public void getSize(SizeReadyCallback cb) {
                    ImageSizeUtils.validateSize(albumCover.getContext(), imageWidth,
                            albumCover.getLayoutParams().height);
                    cb.onSizeReady(imageWidth, albumCover.getLayoutParams().height);
                }
            };

            // A cover spec with a non-empty resource id takes the transformation path; anything
            // else loads coverUrl directly.
            if (suggestion.coverSpec != null && !TextUtils.isEmpty(suggestion.coverSpec.rid)) {
                // CoverLoader is given a center crop and emits a Transformation, handled on the
                // main thread. On success the resource is loaded with that transformation. On
                // error the same resource is loaded without it, so a failed transformation still
                // shows a plain cover. The target tag is set only once one of these callbacks has
                // run.
                Subscription subscription = CoverLoader.load(
                        albumCover.getContext(), suggestion.coverSpec,
                        new com.bumptech.glide.load.resource.bitmap.CenterCrop())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Transformation>() {
                            @Override
                            public void call(Transformation cropPipeline) {
                                ImageLoader.load(fragment.getContext(), Resource.ofString(suggestion.coverSpec.rid),
                                        ImageLoader.bitmapOptions().format(DecodeFormat.PREFER_ARGB_8888).transform(cropPipeline), newTarget,
                                        new ImageLoadCallback(cropPipeline));
                                albumCover.setTag(R.id.target, newTarget);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.w("BeautySuggestionAdapter", "cover transformation load failed", throwable);
                                ImageLoader.load(fragment.getContext(), Resource.ofString(suggestion.coverSpec.rid),
                                        ImageLoader.bitmapOptions().format(DecodeFormat.PREFER_ARGB_8888), newTarget,
                                        null);
                                albumCover.setTag(R.id.target, newTarget);
                            }
                        });

                // Stored so the next bind of this view can unsubscribe it if the transformation
                // has not arrived yet.
                albumCover.setTag(R.id.subscription, subscription);
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On this path, internal types open the editor with effects converted from
                        // coverSpec.pipelines, while big_face and poster open actionUrl.
                        if (!isInternalType(suggestion.recommendType)) {
                            Navigator.openUrl(fragment.getContext(), suggestion.actionUrl);
                        } else {
                            List<PipelineEffect> pipelines = convertPipelines(suggestion.coverSpec.pipelines);
                            Navigator.openEditor(fragment.getActivity(), fragment, media, null, null,
                                    pipelines, "related", suggestion.id);
                        }
                        Analytics2.suggestionEvent("clickSuggestion", "preview", suggestion.statKey,
                                suggestion.getTargetId(), suggestion.getTargetType(), suggestion.id);
                        if (recommendModel != null) {
                            recommendModel.reportCardAction(suggestion.id, 4, null);
                        }
                    }
                });
            } else {
                ImageLoader.load(fragment.getContext(), suggestion.coverUrl,
                        ImageLoader.urlOptions().setEnabled(true).build(), newTarget, null);
                // No subscription is used on this path, so its tag is cleared. The target tag is
                // set at once because the load has already started.
                albumCover.setTag(R.id.subscription, null);
                albumCover.setTag(R.id.target, newTarget);

                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // prisma, sticker and prettify are checked before isInternalType, so each
                        // opens the editor with a single effect: sticker passes coverUrl, and the
                        // other two pass ParamEffect(1). Other internal types open the editor with
                        // no effects, and big_face and poster open actionUrl.
                        if ("prisma".equals(suggestion.recommendType)) {
                            PipelineEffect pipelineEffect = new ParamEffect(1);
                            List<PipelineEffect> pipelines = CollectionUtils.asList(new PipelineEffect[]{pipelineEffect});
                            Navigator.openEditor(fragment.getActivity(), fragment, media, null, null, pipelines, "related", suggestion.id);
                        } else if ("sticker".equals(suggestion.recommendType)) {
                            PipelineEffect pipelineEffect = new StickerEffect(suggestion.coverUrl);
                            List<PipelineEffect> pipelines = CollectionUtils.asList(new PipelineEffect[]{pipelineEffect});
                            Navigator.openEditor(fragment.getActivity(), fragment, media, null, null, pipelines, "related", suggestion.id);
                        } else if ("prettify".equals(suggestion.recommendType)) {
                            PipelineEffect pipelineEffect = new ParamEffect(1);
                            List<PipelineEffect> pipelines = CollectionUtils.asList(new PipelineEffect[]{pipelineEffect});
                            Navigator.openEditor(fragment.getActivity(), fragment, media, null, null, pipelines, "related", suggestion.id);
                        } else if (!isInternalType(suggestion.recommendType)) {
                            Navigator.openUrl(fragment.getContext(), suggestion.actionUrl);
                        } else {
                            Navigator.openEditor(fragment.getActivity(), fragment, media, null, null,
                                    null, "related", suggestion.id);
                        }
                        Analytics2.suggestionEvent("clickSuggestion", "preview", suggestion.statKey,
                                suggestion.getTargetId(), suggestion.getTargetType(), suggestion.id);
                        if (recommendModel != null) {
                            recommendModel.reportCardAction(suggestion.id, 4, null);
                        }
                    }
                });
            }

            // Runs on every bind, so scrolling a card back into view reports it again.
            Analytics2.suggestionEvent("showSuggestionCard", "preview", suggestion.statKey,
                    suggestion.getTargetId(), suggestion.getTargetType(), suggestion.id);
            if (recommendModel != null) {
                recommendModel.reportCardAction(suggestion.id, 1, null);
            }
        }
    }

    /**
     * Returns null for a null list. Entries that convertPipeline maps to null are dropped, so the
     * result can be shorter than the input.
     */
    private List<PipelineEffect> convertPipelines(List<NPipeLine> nServerPipelines) {
        if (nServerPipelines == null) {
            return null;
        } else {
            List<PipelineEffect> pipelines = new ArrayList<>(nServerPipelines.size());
            for (NPipeLine nServerPipeline : nServerPipelines) {
                PipelineEffect pipelineEffect = convertPipeline(nServerPipeline);
                if (pipelineEffect != null) {
                    pipelines.add(pipelineEffect);
                }
            }
            return pipelines;
        }
    }

    /**
     * Picks one effect per entry by precedence: a non-empty sticker first, then beautify, then
     * prettify, then filter. An entry holding only a filter becomes a ParamEffect with the
     * filter's id, and an entry with none of these gives null.
     */
    private PipelineEffect convertPipeline(NPipeLine value) {
        if (!CollectionUtils.isEmpty(value.sticker)) {
            return new StickerEffect(value.sticker);
        } else if (value.beautify != null) {
            return new IntensityEffect(value.beautify.intensity);
        } else if (value.prettify != null) {
            return new ParamEffect(value.prettify.id);
        } else if (value.filter != null) {
            return new ParamEffect(value.filter.id);
        }
        return null;
    }

    /**
     * Only big_face and poster are treated as external and open actionUrl; every other value, null
     * included, counts as internal.
     */
    private boolean isInternalType(String recommendType) {
        if ("big_face".equals(recommendType)
                || "poster".equals(recommendType)) {
            return false;
        }
        return true;
    }

    /**
     * Supplies the context and activity for loads and navigation, and is the host passed to the
     * editor.
     */
    private Fragment fragment;
    private final RequestManager requestManager;
    /**
     * The media from the last setData call, opened in the editor when a card is clicked.
     */
    private Media media;

    private List<Suggestion> suggestions = new ArrayList<>();

    /**
     * Computed once in the constructor; it is also the width Glide is told to load at.
     */
    private int imageWidth;
    private final RecommendModel recommendModel;
}
