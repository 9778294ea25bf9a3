/*
 * Shows a photo, lets the user pick a template from tabbed categories, and displays the rendered
 * result over the photo; holding the compare view shows the original again. onCreate binds the
 * views, starts loading the photo, builds the consumer that fills the tabs and template list, then
 * loadTemplates builds the presenter and categories on the io scheduler from cached or freshly
 * requested templates. A template click shows the progress dialog and goes through
 * onTemplateSelected, prepareTemplate or applyJsonTemplate, and loadImage to showResult. Async
 * work is held in one SubscriptionPool, so cancelling the dialog or destroying the activity drops
 * it all at once.
 */
package lorriren.xeditor.bling;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.util.Pair;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;

import lorriren.common.util.ActivityUtil;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.Consumer;
import lorriren.common.util.DialogUtils;
import lorriren.GlideHelper;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import rx.schedulers.Schedulers;
import lorriren.model.MediaRepository;
import rx.Observable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import lorriren.SubscriptionPool;
import lorriren.TemplateCategoryInfo;
import lorriren.WindowUtils;
import lorriren.AppConfig;
import lorriren.model.AppModel;
import lorriren.model.api.response.NTemplateResponse;
import lorriren.model.data.Media;
import lorriren.model.data.MediaGroup;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.ui.BaseActivity;
import lorriren.xeditor.R;
import lorriren.xeditor.R;
import lorriren.xeditor.view.PagerSlidingTabStrip;

import java.io.File;
import java.util.List;
import java.util.Map;

public class BlingActivity extends BaseActivity {

    @BindView(R.id.bling_category) PagerSlidingTabStrip categoryLayout;
    @BindView(R.id.bling_detail) RecyclerView detailRecyclerView;
    @BindView(R.id.bling_compare) View compareView;
    @BindView(R.id.bling_image) ImageView imageView;
    @BindView(R.id.bling_close) ImageView closeView;
    @BindView(R.id.bling_apply) ImageView applyView;

    /**
     * Created inside loadTemplates on the io thread, so it stays null until that callable runs;
     * onDestroy checks for null for this reason.
     */
    private BlingPresenter presenter;
    private BlingCategoryAdapter categoryAdapter;
    private BlingDetailAdapter detailAdapter;
    private TemplateCategoryInfo.Category selectedCategory;
    private NTemplateResponse.Template selectedTemplate;
    private ProgressDialog progressDialog;
    /**
     * Kept so releaseResources can cancel the Glide request; each loadImage call replaces it.
     */
    private SimpleTarget<Drawable> fullImageTarget;
    /**
     * Set when the photo load in onCreate completes; the 1080p path in prepareTemplate only
     * proceeds once this is non-null.
     */
    private Drawable originalImage;
    /**
     * Null until the first showResult, in which case showPreview(false) falls back to
     * originalImage.
     */
    private Drawable resultImage;
    /**
     * Only the pair's first element, the category info, is read by the consumer built in onCreate.
     */
    private Consumer<Pair<TemplateCategoryInfo, Map<String, List<NTemplateResponse.Template>>>> templateConsumer;
    /**
     * Set after the first successful prepareOriginal, so later 1080p templates skip that call and
     * render directly.
     */
    private boolean is1080pUnlocked;
    private Media media;
    /**
     * Every subscription made through subscribe() lands here, so a single clear() cancels all
     * pending work.
     */
    private final SubscriptionPool subscriptions = new SubscriptionPool();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flags must be applied before setContentView so the layout is laid out full-screen
        // behind the system bars.
        if (AppConfig.immersiveEnabled) {
            getWindow().getDecorView().setSystemUiVisibility (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
            WindowUtils.setTranslucentStatus(getWindow(), true);
        }
        setContentView(R.layout.activity_bling);
        // Fills the @BindView fields from the layout just set; every use of those fields must come
        // after this call.
        ButterKnife.bind(this);

        // Stays disabled until showResult has displayed a rendered result.
        applyView.setEnabled(false);

        categoryAdapter = new BlingCategoryAdapter();
        categoryLayout.setAdapter(categoryAdapter);

        detailAdapter = new BlingDetailAdapter(detailRecyclerView);
        detailRecyclerView.setAdapter(detailAdapter);
        detailRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        detailAdapter.setHighlightEnabled(true);

        // Loads asynchronously; until onResourceReady runs, imageView is empty and originalImage
        // is null.
        Glide.with(this).load(Uri.fromFile(new File("/storage/emulated/0/DCIM/Camera/IMG_20171016_185035.jpg"))).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                originalImage = resource;
                imageView.setImageDrawable(originalImage);
            }
        });

        // On a new activity instance the field is still null, so the consumer is built here before
        // loadTemplates can call it.
        if (templateConsumer == null) {
            templateConsumer = data -> {
                hideProgress();
                TemplateCategoryInfo categories = data.first;
                categoryAdapter.setCategories(categories.categories);

                // selectedIndex must be a valid index into categories; with 2, the third tab is
                // selected and its templates fill the list.
                int index = categories.selectedIndex;
                categoryLayout.setCurrentItem(index);

                selectedCategory = categories.categories.get(index);
                detailAdapter.setItems(selectedCategory.templates);
                // Scrolling to 0 and notifying makes a newly chosen category start from its first
                // template.
                detailRecyclerView.smoothScrollToPosition(0);
                detailAdapter.notifyDataSetChanged();
            };
        }

        // A tab click repeats the consumer's list refresh for the tapped category without
        // reloading anything.
        categoryLayout.setOnViewClickListener((v, position) -> {
            selectedCategory = (TemplateCategoryInfo.Category) categoryAdapter.getItem(position);
            detailAdapter.setItems(selectedCategory.templates);
            detailRecyclerView.smoothScrollToPosition(0);
            detailAdapter.notifyDataSetChanged();
        });
        
        // The dialog is shown before any work starts; showResult or one of the error handlers
        // dismisses it.
        detailAdapter.getTemplateClicks().subscribe(template -> {
            showProgress();
            onTemplateSelected(template);
        });

        // Returning true on ACTION_DOWN makes the view receive the matching UP or CANCEL, which
        // restores the result; other actions return false.
        compareView.setOnTouchListener((view, event) -> {
            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_DOWN: {
                    showPreview(true);
                    return true;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    showPreview(false);
                    return true;
                }
            }
            return false;
        });

        showProgress();
        loadTemplates();
    }

    private void showPreview(boolean isOriginal) {
        if (isOriginal) {
            imageView.setImageDrawable(originalImage);
        } else {
            imageView.setImageDrawable(resultImage == null ? originalImage : resultImage);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released first, then pending subscriptions and the Glide target.
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
        releaseResources();
    }

    private void loadTemplates() {
        // The whole body runs on Schedulers.io(); returning null only satisfies Callable. Cached
        // templates from the app model are built into categories directly, and a null response
        // falls back to presenter.requestTemplates before building.
        Observable.fromCallable(() -> {
            media = MediaRepository.getInstance().findMedia("/storage/emulated/0/DCIM/Camera/IMG_20171016_185035.jpg", false);
            presenter = new BlingPresenter(this, media);
            AppModel appModel = (AppModel) ServiceLocator.getInstance().get("app_model");

            NTemplateResponse response = appModel.getTemplates(new NTemplateResponse.NTemplateStringer());
            if (response != null) {
                presenter.buildCategories(response).subscribe(templateConsumer);
            } else {
                presenter.requestTemplates().subscribe(r -> {
                    presenter.buildCategories(r).subscribe(templateConsumer);
                });
            }
            return null;
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Templates flagged need_1080p take the prepareTemplate path; all others are fetched as JSON
     * straight away.
     */
    private void onTemplateSelected(NTemplateResponse.Template template) {
        selectedTemplate = template;

        if (selectedTemplate.need_1080p) {
            prepareTemplate(selectedTemplate);
        } else {
            applyJsonTemplate(template);
        }
    }

    private void applyJsonTemplate(NTemplateResponse.Template template) {
        // The fetched data's data string is passed to loadImage as the image id; a failure shows a
        // toast and hides the dialog.
        subscribe(presenter.fetchTemplateData(template.id),
            data -> loadImage(data.data),
            e -> {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                hideProgress();
            });
    }

    public void loadCustomResult(MediaGroup.MediaGroupType type) {
        // Rendering runs on io and results are delivered on the main thread, because showResult
        // touches views.
        subscribe(presenter.renderCustom(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
            drawable -> showResult(drawable),
            e -> {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                hideProgress();
            });
    }

    private void prepareTemplate(final NTemplateResponse.Template template) {
        // When originalImage has not loaded yet, no call is made.
        if (is1080pUnlocked) {
            renderTemplate(template);
        } else {
            if (originalImage != null) {
                subscribe(presenter.prepareOriginal(),
                    response -> {
                        is1080pUnlocked = true;
                        renderTemplate(template);
                    },
                    e -> {
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                        hideProgress();
                    });
            }
        }
    }

    private void renderTemplate(NTemplateResponse.Template template) {
        // JSON templates are fetched first; for other templates the template id itself is the
        // image id.
        if (template.isJson()) {
            applyJsonTemplate(template);
        } else {
            loadImage(template.id);
        }
    }

    private void loadImage(String id) {
        fullImageTarget = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                showResult(resource);
            }
        };

        // skipMemoryCache makes each result decode afresh, and override sizes it to the media's
        // width and height found in loadTemplates.
        Glide.with(this).load(Uri.parse(presenter.getImagePath(id))).apply(GlideHelper
            .defaultOptions()
            .skipMemoryCache(true)
            .override(media.width, media.height)
        ).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (e != null) {
                    Toast.makeText(BlingActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                hideProgress();
                // Returning false in both callbacks lets Glide carry on with the target, so a
                // success reaches fullImageTarget and showResult.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(fullImageTarget);
    }

    private void showProgress() {
        // Dismissing first means progressDialog only ever refers to the newest dialog.
        hideProgress();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("处理中...");
        // Cancelling the dialog clears pending subscriptions and the image request, abandoning the
        // work in progress.
        progressDialog.setOnCancelListener(dialog -> releaseResources());
        progressDialog.show();
    }

    private void hideProgress() {
        DialogUtils.dismissDialog(progressDialog);
    }

    private void releaseResources() {
        subscriptions.clear();
        // Glide.with rejects a destroyed activity, so the target is only cleared while the
        // activity is alive.
        if (fullImageTarget != null && ActivityUtil.isAlive(this)) {
            Glide.with(this).clear(fullImageTarget);
        }
    }

    /**
     * Routes async work through the pool so it can be cancelled together with the rest.
     */
    private final <T> void subscribe(Observable<T> source, Consumer<? super T> consumer, Consumer<Throwable> error) {
        subscriptions.add(source, consumer, error);
    }

    private void showResult(Drawable result) {
        // Stored so the compare gesture can switch back to it after showing the original.
        resultImage = result;
        imageView.setImageDrawable(result);
        hideProgress();
        applyView.setEnabled(true);
    }
}
