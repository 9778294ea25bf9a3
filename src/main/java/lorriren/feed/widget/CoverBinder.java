/*
 * Binds a feed Card's cover image, badge and play button into a cell, and starts cover loads that
 * have no view. bindCover sizes the cover from the card's aspect ratio and cancels the request and
 * subscription still stored in the view's R.id.target and R.id.subscription tags. It then either
 * loads coverUrl directly, or first gets a transformation from FeedProxy for coverSpec and loads
 * its rid with it. clearCover cancels the tagged request and blanks the view. loadCoverTarget
 * loads at cover size without a view and returns a CoverLoad that clears the request.
 */
package lorriren.feed.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DecodeFormat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.bumptech.glide.request.target.BaseTarget;
import lorriren.ImageLoadCallback;
import lorriren.ImageLoader;
import lorriren.ImageTarget;
import com.bumptech.glide.request.target.Target;
import lorriren.ServiceLocator2;
import com.bumptech.glide.request.target.SizeReadyCallback;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import com.bumptech.glide.request.transition.Transition;
import lorriren.ImageSizeUtils;
import lorriren.feed.CoverLoad;
import lorriren.feed.R;
import lorriren.model.data.Card;
import lorriren.model.data.Resource;
import lorriren.presentation.module.proxy.FeedProxy;

public class CoverBinder {
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.cover)
    ImageView cover;
    @BindView(R.id.badge)
    ImageView badge;
    @BindView(2131493152)
    View playBtn;
    /**
     * Used to cancel earlier requests; screenWidth is read once at construction and sets every
     * cover's width.
     */
    private final com.bumptech.glide.RequestManager imageManager;
    private final int screenWidth;

    CoverBinder(View view, com.bumptech.glide.RequestManager requestManager) {
        ButterKnife.bind(this, view);
        imageManager = requestManager;
        screenWidth = getScreenWidth(view.getContext());
    }

    private static int getScreenWidth(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, 2184, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, 2184, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Returns the pixel height of a full-width cover. A missing width gives 3/4 of the screen
     * width, so 1080 gives 810. Otherwise the height/width ratio is capped at 4:3 portrait:
     * 800x600 gives 810, and 600x1200 is capped to 1440. A positive width with zero height yields
     * 0.
     */
    private static int computeCoverHeight(Card card, int screenWidth) {
        if (PatchProxy.isSupport(new Object[]{card, new Integer(screenWidth)}, null, patchRedirect, true, 2185, new Class[]{Card.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{card, new Integer(screenWidth)}, null, patchRedirect, true, 2185, new Class[]{Card.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        if (card.coverWidth <= 0) {
            return (int) ((screenWidth * 3f) / 4f);
        } else {
            return (int) (Math.min(1.3333334f, card.coverHeight * 1f / card.coverWidth) * screenWidth);
        }
    }

    static CoverLoad loadCoverTarget(Context context, com.bumptech.glide.RequestManager requestManager, Card card) {
        if (PatchProxy.isSupport(new Object[]{context, requestManager, card}, null, patchRedirect, true, 2186, new Class[]{Context.class, com.bumptech.glide.RequestManager.class, Card.class}, CoverLoad.class)) {
            return (CoverLoad) PatchProxy.accessDispatch(new Object[]{context, requestManager, card}, null, patchRedirect, true, 2186, new Class[]{Context.class, com.bumptech.glide.RequestManager.class, Card.class}, CoverLoad.class);
        }
        final int screenWidth = getScreenWidth(context);
        final int coverHeight = computeCoverHeight(card, screenWidth);

        // The target reports a fixed screenWidth x coverHeight size, so the loader sizes the image
        // like an on-screen cover even though no view is attached.
        BaseTarget target = new BaseTarget<Drawable>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void getSize(SizeReadyCallback cb) {
                if (PatchProxy.isSupport(new Object[]{cb}, this, patchRedirect, false, 2193, new Class[]{SizeReadyCallback.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{cb}, this, patchRedirect, false, 2193, new Class[]{SizeReadyCallback.class}, Void.TYPE);
                    return;
                }
                cb.onSizeReady(screenWidth, coverHeight);
            }

            @Override
            public void removeCallback(SizeReadyCallback cb) {
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

            }
        };

        ImageLoader.load(context, card.coverUrl, ImageLoader.defaultOptions().build(), target, null);

        // The returned CoverLoad clears this target through the requestManager that the caller
        // passed in.
        return () -> clearRequest(requestManager, target);
    }

    static final void clearRequest(com.bumptech.glide.RequestManager imageManager, Target cover) {
        imageManager.clear(cover);
    }

    void bindCover(final Card card) {
        if (PatchProxy.isSupport(new Object[]{card}, this, patchRedirect, false, 2187, new Class[]{Card.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{card}, this, patchRedirect, false, 2187, new Class[]{Card.class}, Void.TYPE);
            return;
        }
        // The height must be set before loading, because coverTarget.getSize reads it back from
        // the layout params.
        cover.getLayoutParams().height = computeCoverHeight(card, screenWidth);

        //在adapter回收cell的时候判断cell上有没有载入的大图,把它的请求消掉
        final Target targetTag = (Target) cover.getTag(R.id.target);
        if (targetTag != null && imageManager != null) {
            imageManager.clear(targetTag);
        }

        // Cancelling the previous subscription stops a late transformation for an earlier card
        // from loading into this recycled cover.
        final Subscription oldSub = (Subscription) cover.getTag(R.id.subscription);
        if (oldSub != null && !oldSub.isUnsubscribed()) {
            oldSub.unsubscribe();
        }

        // Reports the cover's size from the layout height set above, rather than waiting for the
        // view to be measured.
        ImageTarget coverTarget = new ImageTarget(cover) {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void getSize(SizeReadyCallback cb) {
                if (PatchProxy.isSupport(new Object[]{cb}, this, patchRedirect, false, 2194, new Class[]{SizeReadyCallback.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{cb}, this, patchRedirect, false, 2194, new Class[]{SizeReadyCallback.class}, Void.TYPE);
                    return;
                }
                ImageSizeUtils.validateSize(cover.getContext(), screenWidth, cover.getLayoutParams().height);
                cb.onSizeReady(screenWidth, cover.getLayoutParams().height);
            }
        };

        // In the async branch, R.id.target is updated only once the transformation arrives. Until
        // then it still holds the previous target, which was already cleared above.
        if (card.coverSpec != null && !TextUtils.isEmpty(card.coverSpec.rid)) {
            Subscription subscription = ServiceLocator2.get(FeedProxy.class)
                    .fromAsync(cover.getContext(), card.coverSpec, new com.bumptech.glide.load.resource.bitmap.CenterCrop())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(transformation -> loadCoverWithTransform(card, coverTarget, transformation), CoverBinder::onLoadError);
            // Stored so that the next bindCover on this view can unsubscribe it.
            cover.setTag(R.id.subscription, subscription);
        } else {
            ImageLoader.load(cover.getContext(), card.coverUrl, ImageLoader.defaultOptions().placeholder(R.drawable.media_bg).build(), coverTarget, null);
            cover.setTag(R.id.subscription, null);
            // The direct path tags the target at once and drops any subscription tag, so a later
            // bind clears the right request.
            cover.setTag(R.id.target, coverTarget);
        }

        if (card.playType == 5) {
            playBtn.setVisibility(View.VISIBLE);
        } else {
            playBtn.setVisibility(View.GONE);
        }

        int badgeResId = getBadgeResId(card);
        // -1 means no badge type matched, so the badge view is hidden instead of showing a stale
        // image.
        if (badgeResId == -1) {
            badge.setVisibility(View.GONE);
        } else {
            badge.setVisibility(View.VISIBLE);
            badge.setImageResource(badgeResId);
        }
    }

    /**
     * Runs on the main thread through observeOn. It decodes the rid as ARGB_8888 with the media_bg
     * placeholder, and hands the same transformation to ImageLoadCallback. Tagging afterwards lets
     * bindCover or clearCover cancel this load.
     */
    final void loadCoverWithTransform(Card card, Target coverTarget, com.bumptech.glide.load.Transformation transformation) {
        ImageLoader.load(cover.getContext(), Resource.ofString(card.coverSpec.rid), ImageLoader.bitmapOptions().format(DecodeFormat.PREFER_ARGB_8888).placeholder(R.drawable.media_bg).transform(transformation), coverTarget, new ImageLoadCallback(transformation));
        cover.setTag(R.id.target, coverTarget);
    }

    static final void onLoadError(Throwable e) {
    }

    void clearCover() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 2188, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 2188, new Class[0], Void.TYPE);
            return;
        }
        // Only an ImageTarget tag is cleared; the cover is then replaced with a transparent
        // drawable so no old image shows.
        Object targetTag = cover.getTag(R.id.target);
        if (targetTag instanceof ImageTarget) {
            ImageTarget targetTag2 = (ImageTarget) targetTag;
            imageManager.clear(targetTag2);
        }
        cover.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private int getBadgeResId(Card card) {
        if (PatchProxy.isSupport(new Object[]{card}, this, patchRedirect, false, 2189, new Class[]{Card.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{card}, this, patchRedirect, false, 2189, new Class[]{Card.class}, Integer.TYPE)).intValue();
        }
        // Matching ignores case and the first matching branch wins. A null badge matches nothing,
        // because equalsIgnoreCase(null) is false, so it returns -1.
        int badge = -1;
        if ("gif".equalsIgnoreCase(card.badge)) {
            badge = R.drawable.ic_badge_gif;
        } else if ("story".equalsIgnoreCase(card.badge)) {
            badge = R.drawable.ic_badge_music;
        } else if ("movie".equalsIgnoreCase(card.badge)) {
            badge = R.drawable.ic_badge_movie;
        } else if ("multi-image".equalsIgnoreCase(card.badge)) {
            badge = R.drawable.ic_badge_slide;
        } else if ("single-image".equalsIgnoreCase(card.badge)) {
            badge = R.drawable.ic_badge_signleimage;
        } else if ("multi-image".equalsIgnoreCase(card.badge)) {
            badge = R.drawable.ic_badge_multiimage;
        } else if ("moment".equalsIgnoreCase(card.badge)) {
            badge = R.drawable.ic_badge_moment;
        } else if ("filter".equalsIgnoreCase(card.badge)) {
            badge = R.drawable.ic_badge_filter;
        } else if ("example_effect_badge".equalsIgnoreCase(card.badge)) {
            badge = R.drawable.ic_badge_beautify;
        } else if ("example-sticker".equalsIgnoreCase(card.badge)) {
            badge = R.drawable.ic_badge_tiezhi;
        } else if ("example-shinkai".equalsIgnoreCase(card.badge)) {
            badge = R.drawable.ic_badge_yishu;
        } else if ("example-bigface".equalsIgnoreCase(card.badge)) {
            badge = R.drawable.ic_badge_datou;
        } else if ("example-poster".equalsIgnoreCase(card.badge)) {
            badge = R.drawable.ic_badge_haibao;
        }
        return badge;
    }
}
