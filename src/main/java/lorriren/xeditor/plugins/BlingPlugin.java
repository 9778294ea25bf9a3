/*
 * Runs the sticker-effect editing screen: it loads sticker categories and templates, applies the
 * chosen template to the current photo, and hands the rendered bitmap back when the user confirms.
 * createView inflates and binds the views, builds a TemplateRepository, and starts the template
 * fetch. setOriginalBitmap supplies the photo and starts the entry animation. A chosen template
 * reaches showEffectDrawable by one of three routes: the JSON sticker render, an optional media
 * upload first, or a direct image download with Glide. Both animateOut paths end in release, and
 * the animating flag, the progress dialog and resultBitmap are shared state that the callbacks all
 * read and write.
 */
package lorriren.xeditor.plugins;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.util.Pair;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.SubscriptionPool;
import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.Analytics2;
import lorriren.ImageLoader;
import lorriren.BlingAdapter;
import lorriren.TemplateRepository;
import lorriren.TemplateCategoryInfo;
import lorriren.xeditor.bling.BlingCategoryAdapter;
import lorriren.ViewUtils;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import lorriren.common.ui.widget.EPLinearLayoutManager;
import solid.ui.widget.RecyclerViewUtils;
import lorriren.ImageSizeUtils;
import lorriren.common.util.ToastUtils;
import lorriren.common.util.DialogUtils;
import lorriren.common.util.Logger2;
import lorriren.model.AppModel;
import lorriren.model.api.response.NMediaTemplateResponse;
import lorriren.model.api.response.NTemplateResponse;
import lorriren.model.api.response.NUploadedMediaResultResponse;
import lorriren.model.data.Card;
import lorriren.model.data.Media;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import lorriren.xeditor.EditorImageView;
import lorriren.xeditor.R;
import lorriren.xeditor.R;
import lorriren.xeditor.view.PagerSlidingTabStrip;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import pl.droidsonroids.gif.GifDrawable;

/**
 * An editor plugin hosted by a PluginHost. Call createView before setOriginalBitmap, because
 * setOriginalBitmap uses views that ButterKnife binds in createView.
 */
public class BlingPlugin extends BasePlugin {

    /**
     * Passed to every PatchProxy.isSupport check below. When that check returns true, the call
     * goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every Rx pipeline started through subscribe() is handed to this pool rather than being
     * subscribed directly.
     */
    private final SubscriptionPool subscriptions = new SubscriptionPool();

    @BindView(R.id.bling_view) ImageView blingView;
    @BindView(R.id.bling_title) TextView blingTitle;
    @BindView(R.id.cancel_btn) TextView cancelBtn;
    @BindView(R.id.confirm_btn) TextView confirmBtn;

    @BindView(R.id.contrast_layout) View contrastLayout;

    @BindView(R.id.detail_bar) LinearLayout detailBar;
    @BindView(R.id.bling_bar) RecyclerView blingBar;
    @BindView(R.id.bling_anim_des) TextView blingAnimDes;
    @BindView(R.id.bling_anim) View blingAnim;
    @BindView(R.id.category_layout) PagerSlidingTabStrip categoryLayout;

    @BindView(R.id.contrast_btn) TextView contrastBtn;
    LinearLayout bottomBar;

    ImageView editorPreview;

    /**
     * The untouched photo from setOriginalBitmap, shown while the compare control is held down.
     */
    private Bitmap originalBitmap;
    /**
     * Starts as the same reference as originalBitmap, so confirm and compare still work before any
     * effect arrives. showEffectDrawable replaces it once a bitmap or GIF result is ready.
     */
    private Bitmap resultBitmap;
    private TemplateRepository templateRepo;
    private BlingAdapter blingAdapter;
    private BlingCategoryAdapter categoryAdapter;

    /**
     * Filled from the second half of the pair that onTemplateListLoaded receives.
     */
    private Map<String, List<NTemplateResponse.Template>> templatesByCategory;

    private NTemplateResponse.Template currentTemplate;
    private TemplateCategoryInfo.Category currentCategory;

    private Media media;
    private String sessionId;
    private String uploadToken;
    private String extraInfo;

    /**
     * Set after the first successful upload, so later 1080p templates skip the upload and go
     * straight to applyTemplateByType.
     */
    private boolean mediaUploaded;
    private android.app.ProgressDialog progressDialog;
    private SimpleTarget<Drawable> glideTarget;
    /**
     * True while an enter or exit AnimatorSet runs. dismiss() does nothing while this is true.
     */
    private boolean animating;
    private int detailBarHeight;
    /**
     * Set in animateIn to the smaller of the clamped top offset and detailBarHeight minus the
     * bottom bar height, for example min(100, 400 - 150) = 100.
     */
    private int maxTranslationY;
    private String sourceTag;
    /**
     * Set in setOriginalBitmap. The loadingFinish and stay events both report whole seconds since
     * then.
     */
    private long startTime;

    /**
     * Only stores its arguments. The views and the repository are created later, in createView.
     */
    public BlingPlugin(
        String sourceTag,
        Media media,
        String sessionId,
        PluginHost pluginHost,
        String uploadToken,
        String extraInfo
    ) {
        super(pluginHost);
        this.sourceTag = sourceTag;
        this.media = media;
        this.sessionId = sessionId;
        this.uploadToken = uploadToken;
        this.extraInfo = extraInfo;
    }

    public void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The PatchProxy.isSupport / accessDispatch guard at the top of each method works the same
        // way: when it matches, the dispatched call replaces the body and the method returns
        // early.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 18466, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 18466, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE);
            return;
        }
        inflateLayout(inflater, container, R.layout.editor_bling_plugin, R.id.bling_plugin);

        ButterKnife.bind(this, getRootView());
        // Created after binding and before loadTemplates, because loadTemplates and every template
        // method below call templateRepo.
        templateRepo = new TemplateRepository(getContext(), media, sessionId, uploadToken, extraInfo);

        setToolbarVisibility(View.GONE);

        // Must run before bindListeners, because it creates blingAdapter, whose item clicks
        // bindListeners subscribes to.
        initViews(container);

        loadTemplates();

        bindListeners();
    }

    /**
     * Shows the progress dialog, then fetches the template list on the io scheduler. Any failure
     * shows a network toast and closes the plugin.
     */
    private void loadTemplates() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18467, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18467, new Class[0], Void.TYPE);
            return;
        }

        showProgress();
        // The callable runs on the io scheduler. An exception it throws reaches the main-thread
        // error handler that subscribe attaches below.
        Observable.fromCallable(new Callable<NTemplateResponse>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public NTemplateResponse call() throws Exception {
                return loadTemplateResponse();
            }

            // Gets the AppModel from the ServiceLocator and asks it for templates. It then
            // subscribes createTemplateObserver to templateRepo.loadCategories, and returns null
            // because the callable's own value is ignored.
            public NTemplateResponse loadTemplateResponse() throws Exception {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18504, new Class[0], NTemplateResponse.class)) {
                    return (NTemplateResponse)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18504, new Class[0], NTemplateResponse.class);
                } else {
                    AppModel appModel = (AppModel) ServiceLocator.getInstance()
                        .getBean(BeanKeys.BEAN_APP_MODEL);
                    NTemplateResponse response = appModel.getTemplates(new NTemplateResponse.NTemplateStringer());
                    if (response != null) {
                        templateRepo.loadCategories(response)
                            .subscribe(createTemplateObserver(), this::onLoadError);
                    } else {
                        // A null response becomes an error, so the outer handler closes the plugin
                        // instead of leaving an empty screen.
                        throw new IllegalStateException("No template response");
                    }
                    return null;
                }
            }

            // Handles errors from loadCategories. Like the outer handler, it hides the progress
            // dialog, shows the no-data toast and dismisses the plugin.
            final void onLoadError(Throwable error) {
                dismissProgress();
                ToastUtils.show(getContext(), getContext().getResources().getString(R.string.network_toast_checkNetworkDueToNoData));
                dismiss();
            }
        }).subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ignored -> { }, error -> {
                // Errors from the callable, including the null-response exception, land here on
                // the main thread.
                dismissProgress();
                ToastUtils.show(getContext(), getContext().getResources().getString(R.string.network_toast_checkNetworkDueToNoData));
                dismiss();
            });
    }

    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18468, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18468, new Class[0], Void.TYPE);
            return;
        }
        contrastLayout.setOnTouchListener(this::onContrastTouch);

        cancelBtn.setOnClickListener(this::onCancelClick);

        confirmBtn.setOnClickListener(this::onConfirmClick);

        blingAdapter.getItemClicks().subscribe(this::onTemplateSelected);

        categoryLayout.setOnViewClickListener(this::onCategorySelected);
    }

    /**
     * Hold-to-compare. ACTION_DOWN (0) shows the original and logs clickCompare, while ACTION_UP
     * (1) and ACTION_CANCEL (3) restore the result. ACTION_MOVE (2) and any other action return
     * false.
     */
    final boolean onContrastTouch(View view, MotionEvent ev) {
        boolean handled;
        switch(MotionEventCompat.getActionMasked(ev)) {
            case 0:
                contrastBtn.setPressed(true);
                showContrast(true);
                Analytics2.logEditorEvent("clickCompare", sessionId, "sticker", this.getCategoryName(), this.getSelectedBlingName());
                handled = true;
                break;
            case 1:
            case 3:
                contrastBtn.setPressed(false);
                showContrast(false);
                handled = true;
                break;
            case 2:
            default:
                handled = false;
        }

        return handled;
    }

    /**
     * Goes through dismiss(), so a tap during an animation is ignored.
     */
    final void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Unlike cancel, this calls animateOut directly, so the clickCancel event from dismiss() is
     * not logged.
     */
    final void onConfirmClick(View view) {
        Analytics2.logEditorEvent("clickConfirm", sessionId, "sticker", this.getCategoryName(), this.getSelectedBlingName());
        // Records the size of the bitmap that is about to be saved, before saveResult receives an
        // immutable ARGB_8888 copy of it.
        ImageSizeUtils.saveImageSize(getContext(), resultBitmap.getWidth(), resultBitmap.getHeight());
        saveResult(resultBitmap.copy(Bitmap.Config.ARGB_8888, false), "bling", currentCategory + "-" + blingAdapter.getSelectedName());
        animateOut();
    }

    /**
     * pair.first is the clicked template and pair.second is its adapter index. The index is used
     * to scroll the bar, and the progress dialog stays up until the effect is shown or an error
     * handler dismisses it.
     */
    final void onTemplateSelected(Pair pair) {
        scrollBarToIndex(((Integer) pair.second));
        showProgress();
        applyTemplate((NTemplateResponse.Template) pair.first);
    }

    /**
     * Switches the strip to the tapped category's templates, resets the selection to the first
     * item and applies that template.
     */
    final void onCategorySelected(View view, int position) {
        // Compares references, so tapping the tab that is already selected does nothing.
        if (currentCategory != (TemplateCategoryInfo.Category) categoryAdapter.getItem(position)) {
            showProgress();
            currentCategory = (TemplateCategoryInfo.Category) categoryAdapter.getItem(position);
            blingAdapter.setTemplates(currentCategory.templates);
            blingBar.smoothScrollToPosition(0);
            blingAdapter.setSelectedPosition(0);
            blingAdapter.notifyDataSetChanged();
            applyTemplate(blingAdapter.getSelectedTemplate());
        }
    }

    /**
     * Scrolls the sticker bar so the chosen item sits away from the edge of the visible range, on
     * the side it is moving toward.
     */
    private void scrollBarToIndex(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 18469, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 18469, new Class[]{int.class}, Void.TYPE);
            return;
        }

        int count = RecyclerViewUtils.getItemCount(blingBar);
        Pair pair = RecyclerViewUtils.getVisibleItemRange(blingBar);
        // mid is the centre of the visible range and offset is half its width, both in integer
        // division.
        int mid = (((Integer)pair.second).intValue() + ((Integer)pair.first).intValue()) / 2;
        int offset = (((Integer)pair.second).intValue() - ((Integer)pair.first).intValue()) / 2;
        // Scroll past the selected item by half the visible range, clamped to the list bounds
        int scrollTo = index > mid ? index + offset : index - offset;
        // Example: visible items 3 to 9 give mid 6 and offset 3. Index 8 gives 11, which is
        // clamped to count - 1 = 9 when there are 10 items. Index 2 gives -1, which is clamped to
        // 0.
        scrollTo = scrollTo >= 0 ? (scrollTo >= count ? count - 1 : scrollTo) : 0;
        blingBar.smoothScrollToPosition(scrollTo);
    }

    /**
     * Swaps the displayed bitmap only. Neither bitmap field changes.
     */
    private void showContrast(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18470, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18470, new Class[]{boolean.class}, Void.TYPE);
            return;
        }

        blingView.setImageBitmap(show ? originalBitmap : resultBitmap);
    }

    /**
     * Finds bottomBar and editorPreview in the host container, not in this plugin's own layout.
     * Both are needed by the animations, which measure and toggle them.
     */
    private void initViews(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 18471, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 18471, new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        blingTitle.setText(getContext().getResources().getText(R.string.editormodule_stickers));
        bottomBar = (LinearLayout) container.findViewById(R.id.bottom_bar);
        editorPreview = (ImageView) container.findViewById(R.id.editor_preview);
        ((EditorImageView) blingView).setTag("BlingPlugin");
        categoryAdapter = new BlingCategoryAdapter();
        categoryLayout.setAdapter(categoryAdapter);

        // The adapter gets the RecyclerView itself, and the bar uses a horizontal, non-reversed
        // EPLinearLayoutManager.
        blingAdapter = new BlingAdapter(blingBar);
        blingBar.setAdapter(blingAdapter);
        blingBar.setLayoutManager(new EPLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    }

    /**
     * Returns the method reference onTemplateListLoaded as the consumer of the category/template
     * pair that loadCategories emits.
     */
    private Action1<Pair<TemplateCategoryInfo, Map<String, List<NTemplateResponse.Template>>>> createTemplateObserver() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18472, new Class[0], Action1.class) ? (Action1)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18472, new Class[0], Action1.class) : this::onTemplateListLoaded;
    }

    /**
     * First fill of the UI after loading. It sets the category tabs, selects
     * appInfo.selectedIndex, shows that category's templates, and applies the first one at once.
     */
    final void onTemplateListLoaded(Pair pair) {
        TemplateCategoryInfo appInfo = (TemplateCategoryInfo) pair.first;
        templatesByCategory = (Map) pair.second;
        categoryAdapter.setCategories(appInfo.categories);
        // selectedIndex must be a valid index into appInfo.categories, because it is used for both
        // selectTab and get.
        int pos = appInfo.selectedIndex;
        categoryLayout.selectTab(pos);
        currentCategory = appInfo.categories.get(pos);
        blingAdapter.setTemplates(currentCategory.templates);
        // Resetting to position 0 before applyTemplate makes getSelectedTemplate return the first
        // template of the new list.
        blingAdapter.setSelectedPosition(0);
        blingBar.smoothScrollToPosition(0);
        blingAdapter.notifyDataSetChanged();
        applyTemplate(blingAdapter.getSelectedTemplate());

        // Integer division truncates. For example, 4500 ms gives a duration of 4.
        long duration = (System.currentTimeMillis() - startTime) / 1000L;
        Analytics2.logEditorEvent("loadingFinish", sessionId, "sticker", this.getCategoryName(), this.getSelectedBlingName(), duration);
    }

    /**
     * Stores the template for later reads, then chooses a route. need_1080p templates go through
     * the upload step, and all others render straight from the JSON sticker data.
     */
    private void applyTemplate(NTemplateResponse.Template template) {
        if (PatchProxy.isSupport(new Object[]{template}, this, changeQuickRedirect, false, 18473, new Class[]{NTemplateResponse.Template.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{template}, this, changeQuickRedirect, false, 18473, new Class[]{NTemplateResponse.Template.class}, Void.TYPE);
            return;
        }

        currentTemplate = template;
        if (currentTemplate.need_1080p) {
            applyTemplate1080p(currentTemplate);
        } else {
            applyJsonTemplate(template);
        }
    }

    /**
     * Fetches the template by id and passes its data to loadMediaEffect. Errors show their message
     * and hide the progress dialog.
     */
    private void applyJsonTemplate(NTemplateResponse.Template template) {
        if (PatchProxy.isSupport(new Object[]{template}, this, changeQuickRedirect, false, 18474, new Class[]{NTemplateResponse.Template.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{template}, this, changeQuickRedirect, false, 18474, new Class[]{NTemplateResponse.Template.class}, Void.TYPE);
            return;
        }
        subscribe(
            templateRepo.loadTemplate(template.id), this::onMediaTemplateLoaded,
            this::onTemplateLoadError
        );
    }

    /**
     * Only response.data, the sticker data, is used.
     */
    final void onMediaTemplateLoaded(NMediaTemplateResponse response) {
        loadMediaEffect(response.data);
    }

    /**
     * The caller's progress dialog is closed here. The plugin stays open, so the user can try
     * another template.
     */
    final void onTemplateLoadError(Throwable e) {
        ToastUtils.show(getContext(), e.getMessage());
        dismissProgress();
    }

    /**
     * Renders the sticker on the io scheduler and delivers the Drawable on the main thread through
     * setEffectDrawable, because showEffectDrawable touches views.
     */
    public void loadMediaEffect(Card.StickerData stickerData) {
        if (PatchProxy.isSupport(new Object[]{stickerData}, this, changeQuickRedirect, false, 18475, new Class[]{Card.StickerData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stickerData}, this, changeQuickRedirect, false, 18475, new Class[]{Card.StickerData.class}, Void.TYPE);
            return;
        }
        subscribe(
            templateRepo.renderSticker(stickerData).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
            this::setEffectDrawable,
            this::onMediaLoadError
        );
    }

    final void onMediaLoadError(Throwable error) {
        ToastUtils.show(getContext(), error.getMessage());
        dismissProgress();
    }

    /**
     * Takes the displayable bitmap out of the result, shows it, logs clickEffect and closes the
     * progress dialog. This is where all three template routes finish.
     */
    private void showEffectDrawable(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, 18476, new Class[]{Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, 18476, new Class[]{Drawable.class}, Void.TYPE);
            return;
        }

        Logger2.debug("EP_BlingPlugin", "drawable info = " + drawable.toString());
        // A BitmapDrawable gives its bitmap directly. Any Drawable that is neither type leaves
        // resultBitmap as it was, so the previous image is shown again.
        if (drawable instanceof BitmapDrawable) {
            resultBitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof GifDrawable) {
            // use the last frame of an animated result
            resultBitmap = ((GifDrawable) drawable).seekToFrameAndGet(((GifDrawable) drawable).getNumberOfFrames() - 1);
        }
        blingView.setImageBitmap(resultBitmap);
        Analytics2.logEditorEvent("clickEffect", sessionId, "sticker", this.getCategoryName(), this.getSelectedBlingName());
        dismissProgress();
    }

    /**
     * Uploads the media at most once per plugin instance, then chooses a route by template type.
     */
    private void applyTemplate1080p(NTemplateResponse.Template template) {
        if (PatchProxy.isSupport(new Object[]{template}, this, changeQuickRedirect, false, 18477, new Class[]{NTemplateResponse.Template.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{template}, this, changeQuickRedirect, false, 18477, new Class[]{NTemplateResponse.Template.class}, Void.TYPE);
            return;
        }

        if (mediaUploaded) {
            applyTemplateByType(template);
        } else {
            // The lambda captures the template so it can be applied once the upload finishes. The
            // response itself is not read.
            subscribe(templateRepo.uploadMedia(), response -> onUploadSuccess(template, response),
                this::onUploadError
            );
        }
    }

    final void onUploadSuccess(NTemplateResponse.Template template, NUploadedMediaResultResponse result) {
        mediaUploaded = true;
        applyTemplateByType(template);
    }

    final void onUploadError(Throwable error) {
        ToastUtils.show(getContext(), error.getMessage());
        error.printStackTrace();
        dismissProgress();
    }

    /**
     * Non-JSON templates are downloaded as a finished image with loadDrawableEffect, and JSON ones
     * go back through the sticker render path.
     */
    private void applyTemplateByType(NTemplateResponse.Template template) {
        if (PatchProxy.isSupport(new Object[]{template}, this, changeQuickRedirect, false, 18478, new Class[]{NTemplateResponse.Template.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{template}, this, changeQuickRedirect, false, 18478, new Class[]{NTemplateResponse.Template.class}, Void.TYPE);
            return;
        }
        Logger2.debug("EP_BlingPlugin", "template.id =" + template.id);
        if (!template.isJson()) {
            loadDrawableEffect(template.id);
        } else {
            applyJsonTemplate(template);
        }
    }

    /**
     * Downloads the rendered effect for this id from the repository's URL, at the repository's
     * target size, skipping Glide's memory cache.
     */
    private void loadDrawableEffect(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 18479, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 18479, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // The field keeps the target reachable after this method returns. Its onResourceReady
        // sends the loaded Drawable to showEffectDrawable.
        glideTarget = new SimpleTarget<Drawable>()
        {
            public static ChangeQuickRedirect patchRedirect;

            @Override public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                if (PatchProxy.isSupport(new Object[]{resource, glideAnimation}, this, patchRedirect, false, 18506, new Class[]{Drawable.class, Transition.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{resource, glideAnimation}, this, patchRedirect, false, 18506, new Class[]{Drawable.class, Transition.class}, Void.TYPE);
                } else {
                    showEffectDrawable(resource);
                }
            }
        };
        Glide.with(getContext())
            .load(Uri.parse(templateRepo.getTemplateUrl(id)))
            .apply(ImageLoader.options()
                .skipMemoryCache(true)
                .size(templateRepo.getTargetWidth(), templateRepo.getTargetHeight()).toRequestOptions())
            .listener(new RequestListener<Drawable>()
            {
                public static ChangeQuickRedirect patchRedirect;

                // Shows the exception message when there is one and always hides the progress
                // dialog. Returning false lets Glide go on with its own failure handling.
                @Override public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (PatchProxy.isSupport(new Object[]{e, model, target, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 18507, new Class[]{GlideException.class, Object.class, Target.class, boolean.class}, Boolean.TYPE)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{e, model, target, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 18507, new Class[]{GlideException.class, Object.class, Target.class, boolean.class}, Boolean.TYPE);
                    }
                    if (e != null) {
                        ToastUtils.show(getContext(), e.getMessage());
                        e.printStackTrace();
                    }
                    dismissProgress();
                    return false;
                }

                // Returning false lets Glide deliver the resource to glideTarget, which then shows
                // it.
                @Override public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(glideTarget);
    }

    /**
     * Entry point once the photo is available. It shows the photo, makes the toolbar visible, logs
     * enter, starts the timer and plays the entry animation.
     */
    public void setOriginalBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 18480, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 18480, new Class[]{Bitmap.class}, Void.TYPE);
            return;
        }
        originalBitmap = bitmap;
        resultBitmap = originalBitmap;
        blingView.setImageBitmap(originalBitmap);
        setToolbarVisibility(View.VISIBLE);
        Analytics2.logEditorEvent("enter", sessionId, "sticker");
        startTime = System.currentTimeMillis();

        contrastLayout.setVisibility(View.VISIBLE);
        animateIn();
    }

    /**
     * Does nothing while an animation runs. Otherwise it runs the base dismissal, plays the exit
     * animation and logs clickCancel.
     */
    @Override public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18481, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18481, new Class[0], Void.TYPE);
            return;
        }

        if (!animating) {
            super.dismiss();
            animateOut();
            Analytics2.logEditorEvent("clickCancel", sessionId, "sticker", this.getCategoryName(), this.getSelectedBlingName());
        }
    }

    /**
     * Returns the literal string "null" when no category is set yet, so analytics calls always
     * receive text.
     */
    public String getCategoryName() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18482, new Class[0], String.class) ? (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18482, new Class[0], String.class) : currentCategory == null ? "null" : currentCategory.getName();
    }

    /**
     * Uses the literal string "null" when the adapter's selected name is null or empty.
     */
    public String getSelectedBlingName() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18483, new Class[0], String.class) ? (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18483, new Class[0], String.class) : TextUtils.isEmpty(blingAdapter.getSelectedName()) ? "null" : blingAdapter.getSelectedName();
    }

    /**
     * Plays the entry animation on the next draw pass, when the views have real sizes and
     * positions. The bling view shrinks from the preview's position and scale to its own, and the
     * detail bar slides up.
     */
    private void animateIn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18484, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18484, new Class[0], Void.TYPE);
            return;
        }

        // Runs once per call, because the listener removes itself before doing anything else.
        blingView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override public boolean onPreDraw() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18508, new Class[0], Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18508, new Class[0], Boolean.TYPE);
                }
                blingView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Reset first, because getLocationInWindow includes translation. Without the
                // reset, leftover transforms from an earlier animation would skew cy.
                detailBar.setTranslationY(0.0F);
                blingView.setTranslationY(0.0F);
                blingView.setScaleX(1.0F);
                blingView.setScaleY(1.0F);

                // Uses the intrinsic size of the host preview's drawable, so editorPreview must
                // already hold a drawable.
                int bmHeight = editorPreview.getDrawable().getIntrinsicHeight();
                int bmWidth = editorPreview.getDrawable().getIntrinsicWidth();
                int[] lctions = new int[2];
                blingView.getLocationInWindow(lctions);
                int cy = lctions[1] + blingView.getHeight() / 2;
                int[] tlctions = new int[2];
                editorPreview.getLocationInWindow(tlctions);
                int tcy = tlctions[1] + editorPreview.getHeight() / 2;

                // ratio of the image's fitted width in the preview to its fitted width in the bling view
                float s = (float) (int) (((float) editorPreview.getWidth() / (float) bmWidth >= (float) editorPreview
                    .getHeight() / (float) bmHeight ? (
                    (float)
                        editorPreview.getHeight()
                        / (float) bmHeight
                ) : (
                    (float) editorPreview.getWidth()
                        / (float) bmWidth
                )) * bmWidth) / (float) (int) (((float) blingView.getWidth() / (float) bmWidth >= (float) blingView
                    .getHeight() / (float) bmHeight ? (
                    (float) blingView.getHeight() / (float) bmHeight
                ) : (
                    (float) blingView.getWidth()
                        / (float) bmWidth
                )) * bmWidth);
                // The vertical distance between the two views' centres. The bling view starts
                // shifted by this amount so that it appears on top of the preview.
                int y = tcy - cy;
                int bh = ViewUtils.measureHeight(bottomBar);
                detailBarHeight = ViewUtils.measureHeight(detailBar);
                int topOffset = ViewUtils.getTopOffset((Activity) getContext(), blingView);
                topOffset = topOffset < 0 ? 0 : topOffset;
                // With the topOffset clamped to at least 0, the result is the smaller of topOffset
                // and detailBarHeight - bh.
                maxTranslationY = detailBarHeight - bh;
                maxTranslationY = topOffset >= maxTranslationY ? maxTranslationY : topOffset;
                AnimatorSet set = new AnimatorSet();

                // All five animators run together. The contrast layout moves by bh -
                // detailBarHeight, for example 150 - 400 = -250, which lifts it 250 px above the
                // detail bar.
                set.play(ObjectAnimator.ofFloat(detailBar, "translationY", new float[] { (float) detailBar
                    .getHeight(), 0.0F }))
                    .with(ObjectAnimator.ofFloat(blingView, "translationY", new float[] { (float)y, 0.0F }))
                    .with(ObjectAnimator.ofFloat(blingView, "scaleX", new float[] { s, 1.0F }))
                    .with(ObjectAnimator.ofFloat(blingView, "scaleY", new float[] { s, 1.0F }))
                    .with(ObjectAnimator.ofFloat(contrastLayout, "translationY", new float[] { 0.0F, (float) (bh - detailBarHeight) }));

                set.addListener(new AnimatorListenerAdapter()
                {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 18509, new Class[]{Animator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 18509, new Class[]{Animator.class}, Void.TYPE);
                            return;
                        }

                        super.onAnimationEnd(animation);
                        animating = false;
                        bottomBar.setVisibility(View.GONE);
                    }
                });

                set.setDuration(300L);
                set.start();
                // animating stays true until onAnimationEnd. dismiss() ignores calls until then, so
                // a second animateOut never starts on top of a running animation.
                animating = true;
                // Returning false cancels this draw pass, so the views are never drawn in their
                // final places before the animation's first frame.
                return false;
            }
        });

        // Making these visible triggers the layout and draw pass that the listener above waits
        // for.
        detailBar.setVisibility(View.VISIBLE);
        blingBar.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of animateIn. It measures the same offset y and scale s, animates from the
     * plugin's layout back onto the host preview, and tears down when the animation ends.
     */
    private void animateOut() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18485, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18485, new Class[0], Void.TYPE);
            return;
        }

        // The bottom bar is shown again so it can be measured and is visible under the plugin as
        // it slides away.
        bottomBar.setVisibility(View.VISIBLE);
        int bmHeight = editorPreview.getDrawable().getIntrinsicHeight();
        int bmWidth = editorPreview.getDrawable().getIntrinsicWidth();
        int[] lctions = new int[2];
        blingView.getLocationInWindow(lctions);
        int cy = lctions[1] + blingView.getHeight() / 2;
        int[] tlctions = new int[2];
        editorPreview.getLocationInWindow(tlctions);
        int tcy = tlctions[1] + editorPreview.getHeight() / 2;

        // ratio of the image's fitted width in the preview to its fitted width in the bling view
        float s = (float) (int) (((float) editorPreview.getWidth() / (float) bmWidth >= (float) editorPreview
            .getHeight() / (float) bmHeight ? (
            (float)
                editorPreview.getHeight()
                / (float) bmHeight
        ) : (
            (float) editorPreview.getWidth()
                / (float) bmWidth
        )) * bmWidth) / (float) (int) (((float) blingView.getWidth() / (float) bmWidth >= (float) blingView
            .getHeight() / (float) bmHeight ? (
            (float) blingView.getHeight() / (float) bmHeight
        ) : (
            (float) blingView.getWidth()
                / (float) bmWidth
        )) * bmWidth);
        int y = tcy - cy;
        int bh = ViewUtils.measureHeight(bottomBar);
        detailBarHeight = ViewUtils.measureHeight(detailBar);

        blingView.setTranslationY(0.0F);
        blingView.setScaleX(1.0F);
        blingView.setScaleY(1.0F);

        // The start values match animateIn's end values and the end values match its start values,
        // so the view returns exactly to where it entered from.
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(detailBar, "translationY", new float[] { 0.0F, (float)
            detailBar.getHeight() }))
            .with(ObjectAnimator.ofFloat(contrastLayout, "translationY", new float[] {
                (float) (bh - detailBarHeight),
                0.0F
            }))
            .with(ObjectAnimator.ofFloat(blingView, "translationY", new float[] { 0.0F, (float) y }))
            .with(ObjectAnimator.ofFloat(blingView, "scaleX", new float[] { 1.0F, s }))
            .with(ObjectAnimator.ofFloat(blingView, "scaleY", new float[] { 1.0F, s }));

        set.addListener(new AnimatorListenerAdapter()
        {
            public static ChangeQuickRedirect patchRedirect;

            @Override public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 18510, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 18510, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }

                // Teardown order: hide the bars, then clear animating, hide the plugin, restore
                // the host editor and tell it the plugin closed. Only after that is the bling
                // view's bitmap dropped and the content view detached in release.
                super.onAnimationEnd(animation);
                detailBar.setVisibility(View.GONE);
                animating = false;
                setToolbarVisibility(View.GONE);
                onHidden();
                onDismissed();
                blingView.setImageBitmap(null);

                release();
            }
        });

        // Same 300 ms duration as the entry animation.
        set.setDuration(300L);
        set.start();
        animating = true;
    }

    /**
     * Logs a stay event with whole seconds since setOriginalBitmap and detaches the root view. If
     * the root view has no parent, only the event is logged.
     */
    @Override public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18486, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18486, new Class[0], Void.TYPE);
            return;
        }

        long duration = (System.currentTimeMillis() - startTime) / 1000L;

        Analytics2.logEditorEvent("stay", sessionId, "sticker", this.getCategoryName(), this.getSelectedBlingName(), duration);
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * Safe to call repeatedly, so every success and error path can end with it.
     */
    private void dismissProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18487, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18487, new Class[0], Void.TYPE);
            return;
        }
        DialogUtils.dismiss(progressDialog);
    }

    /**
     * Closes any open dialog before creating a new one, so at most one progress dialog is held at
     * a time.
     */
    private void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18488, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18488, new Class[0], Void.TYPE);
            return;
        }

        dismissProgress();
        progressDialog = new android.app.ProgressDialog(getContext());
        progressDialog.setMessage(getContext().getResources().getString(R.string.media_online_filter_saving) + "...");
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be cancelled, so it stays up until dismissProgress runs on a success
        // or error path.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Shared helper that the template, render and upload pipelines use, so their subscriptions
     * live in one pool.
     */
    public final <T> void subscribe(Observable<T> observable, Action1<? super T> onNext, Action1<Throwable> onError) {
        if (PatchProxy.isSupport(new Object[]{observable, onNext, onError}, this, changeQuickRedirect, false, 18489, new Class[]{Observable.class, Action1.class, Action1.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{observable, onNext, onError}, this, changeQuickRedirect, false, 18489, new Class[]{Observable.class, Action1.class, Action1.class}, Void.TYPE);
            return;
        }

        subscriptions.subscribe(observable, onNext, onError);
    }

    /**
     * Method-reference target used by loadMediaEffect. It forwards the rendered Drawable to
     * showEffectDrawable.
     */
    final void setEffectDrawable(Drawable drawable) {
        showEffectDrawable(drawable);
    }
}
