/*
 * Runs the movie editing view: it binds the toolbar, preview and template strip, sizes the preview
 * as a square of the screen width, and passes the preview surface's lifecycle on to a
 * MovieController. User actions leave the screen only as signals on its public PublishSubjects,
 * which the click handlers and the template strip push into. The inner TemplateAdapter keeps the
 * template list, the selected index and a flag that gates taps. Its view holders load each
 * template's icon from assets and emit the tapped index.
 */
package lorriren.ui.feature.movie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Display;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.R;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.feature.movie.engine.MovieController;
import lorriren.ui.feature.movie.engine.MovieTemplate;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import lorriren.common.ui.widget.IconView;
import solid.util.Logger;

public class MovieEditScreen extends BaseScreen {
    public TemplateAdapter adapter;
    /**
     * Void subjects carry no payload, so each click handler emits null purely as an event for
     * whoever subscribes.
     */
    public rx.subjects.PublishSubject<Void> saveSubject = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> cancelSubject = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> titleSubject = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> bgmSubject = rx.subjects.PublishSubject.create();
    /**
     * Emits the index of the template the user tapped; setSelectedIndex changes the highlight
     * without emitting here.
     */
    public rx.subjects.PublishSubject<Integer> templateSelectSubject = rx.subjects.PublishSubject.create();
    public rx.subjects.PublishSubject<Void> pauseSubject = rx.subjects.PublishSubject.create();
    public Handler handler = new Handler();
    @BindView(R.id.tmpl_list)
    public RecyclerView list;
    @BindView(R.id.edit_toolbar)
    public View editToolbar;
    @BindView(R.id.movieView)
    public TextureView textureView;
    @BindView(R.id.movie_play_btn)
    public ImageView playBtn;
    @BindView(R.id.bgm)
    public ImageView bgmBtn;
    @BindView(R.id.btn_save)
    public TextView saveBtn;
    @BindView(R.id.text_title)
    public TextView textTitle;
    @BindView(R.id.btn_cancel)
    public IconView cancelBtn;
    private Context context;
    /**
     * Every surface callback is forwarded to the MovieController so rendering follows the
     * TextureView's surface; the listener is attached only at the end of setupTextureSize.
     */
    private TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            Logger.debug("MovieEditScreen", "onSurfaceTextureAvailable");
            presenter.onSurfaceAvailable(surface, width, height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            Logger.debug("MovieEditScreen", "onSurfaceTextureSizeChanged");
            presenter.onSurfaceSizeChanged(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Logger.debug("MovieEditScreen", "onSurfaceTextureDestroyed");
            presenter.onSurfaceDestroyed();
            // Returning false tells TextureView not to release the SurfaceTexture itself after
            // this callback, which leaves its release to the app.
            return false;
        }

        // Runs for every new frame, so unlike the other callbacks it does no logging.
        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            presenter.onSurfaceUpdated(surface);
        }
    };
    private MovieController presenter;

    public MovieEditScreen(View itemView, MovieController presenter, boolean bgmReadonly) {
        super();
        // Binding must come first: every @BindView field used below is null until it runs, and
        // context must be stored before setupTextureSize reads it.
        ButterKnife.bind(this, itemView);
        this.context = itemView.getContext();
        this.presenter = presenter;

        // In read-only music mode the music button is removed from the layout, so it can't be
        // tapped.
        if (bgmReadonly) {
            bgmBtn.setVisibility(View.GONE);
        }

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        list.setLayoutManager(horizontalLayoutManager);

        adapter = new TemplateAdapter();
        list.setAdapter(adapter);

        setupTextureSize();
    }

    /**
     * Makes the preview a square whose side is the screen width, e.g. a 1080x1920 screen gives
     * 1080x1080. The width comes from getRealSize on API 17 and up (this includes system
     * decorations), getSize on API 13 to 16, and getWidth below that.
     */
    private void setupTextureSize() {
        ViewGroup.LayoutParams params = textureView.getLayoutParams();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int screenWidth = 0;
        int screenHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(size);
                screenWidth = size.x;
                screenHeight = size.y;
            } else {
                display.getSize(size);
                screenWidth = size.x;
                screenHeight = size.y;
            }
        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
        params.width = screenWidth;
        params.height = screenWidth;
        textureView.setLayoutParams(params);
        // The controller gets the view size before the surface listener is attached, so the size
        // is already set when onSurfaceTextureAvailable reports a surface.
        presenter.setViewSize(params.width, params.height);
        textureView.setSurfaceTextureListener(surfaceListener);
    }

    /**
     * Keeps the preview width and fits the height to the video's aspect ratio, e.g. a 1920x1080
     * video in a 1080-wide view gives a ratio of about 1.778 and a height of (int)(1080 / 1.778) =
     * 607. When the ratios already match, nothing is laid out again or reported. Otherwise the
     * controller is told the new size.
     */
    public void onVideoSizeChanged(int width, int height) {
        ViewGroup.LayoutParams params = textureView.getLayoutParams();
        float ratio = (float) width / height;
        if (ratio != (float) params.width / params.height) {
            params.height = (int) (params.width / ratio);
            textureView.setLayoutParams(params);
            presenter.onSurfaceSizeChanged(params.width, params.height);
        }
    }

    public void setPlayButtonVisible(boolean visible) {
        if (visible) {
            playBtn.setVisibility(View.VISIBLE);
        } else {
            playBtn.setVisibility(View.GONE);
        }
    }

    public void setSaveEnabled(boolean enabled) {
        saveBtn.setEnabled(enabled);
    }

    public void setCancelIcon() {
        cancelBtn.setImageResource(R.drawable.back_titlebar);
    }

    /** A suggested movie leaves without asking, so its cancel is a back arrow. */
    public void enterSuggestionMode() {
        setCancelIcon();
    }

    /** While a theme switch runs, taps on the strip are ignored. */
    public void setThemeSwitchEnabled(boolean enabled) {
        adapter.switchEnabled = enabled;
    }

    /**
     * A tap on the preview itself emits the pause signal; the binding class routes these clicks to
     * the handlers below.
     */
    @OnClick(R.id.movieView)
    public void onViewPauseClick() {
        pauseSubject.onNext(null);
    }

    @OnClick(R.id.btn_save)
    public void onBtnSaveClick() {
        saveSubject.onNext(null);
    }

    @OnClick(R.id.btn_cancel)
    public void onBtnCancelClick() {
        cancelSubject.onNext(null);
    }

    @OnClick(R.id.bgm)
    public void onBgmClick() {
        bgmSubject.onNext(null);
    }

    @OnClick(R.id.title)
    public void onTitleClick() {
        titleSubject.onNext(null);
    }

    /**
     * Shows templates in a horizontal strip. selectedIndex starts at 0, so the first template is
     * highlighted before any tap, and switchEnabled gates only taps, not setSelectedIndex.
     */
    public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {
        private List<MovieTemplate> templates = new ArrayList<>();
        private int selectedIndex = 0;
        private boolean switchEnabled = true;

        @Override
        public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TemplateViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(TemplateViewHolder holder, int position) {
            holder.bind(templates.get(position));
        }

        /**
         * Copies the elements into the adapter's own list, so later changes to the caller's list
         * are not seen. Every row is then redrawn, and selectedIndex is kept as it was even if the
         * new list is shorter.
         */
        public void setTemplates(List<MovieTemplate> list) {
            templates.clear();
            templates.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * Redraws all rows so that both the old and the new highlight update; unlike a tap, this
         * sends nothing on templateSelectSubject.
         */
        public void setSelectedIndex(int index) {
            selectedIndex = index;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return templates.size();
        }

        /**
         * Binding and the click listener are set once per holder, while bind runs again each time
         * the holder is reused for another position.
         */
        public class TemplateViewHolder extends BaseViewHolder {
            @BindView(R.id.tmpl_icon)
            public ImageView tmplIcon;
            @BindView(R.id.tmpl_name)
            public TextView tmplName;
            @BindView(R.id.tmpl_selected)
            public View tmplSelected;

            public TemplateViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_movie_tmpl);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(this::onItemClick);
            }

            /**
             * Does nothing while switchEnabled is false. Otherwise, with item 0 selected and item
             * 2 tapped, selectedIndex becomes 2, rows 0 and 2 rebind to move the highlight, and 2
             * is emitted. Tapping the item already selected rebinds that row twice and emits its
             * index again.
             */
            void onItemClick(View itemView) {
                if (!switchEnabled) {
                    return;
                }
                int lastSelectedIndex = selectedIndex;
                selectedIndex = getAdapterPosition();
                // refresh the previously and the newly selected items
                TemplateAdapter.this.notifyItemChanged(lastSelectedIndex);
                TemplateAdapter.this.notifyItemChanged(getAdapterPosition());
                templateSelectSubject.onNext(selectedIndex);
            }

            public void bind(MovieTemplate movieTemplate) {
                tmplName.setText(movieTemplate.title);
                try {
                    InputStream file = null;
                    // Uses the @3x icon at a display density of 3.0 or more and the @2x icon
                    // otherwise, from videofilter/<folder>/<iconName>; e.g. a density of 2.75
                    // loads @2x.
                    if (context.getResources().getDisplayMetrics().density >= 3.0) {
                        file = context.getAssets().open("videofilter/" + movieTemplate.folder + "/" + movieTemplate.iconName + "@3x.png");
                    } else {
                        file = context.getAssets().open("videofilter/" + movieTemplate.folder + "/" + movieTemplate.iconName + "@2x.png");
                    }
                    Bitmap bitmap = BitmapFactory.decodeStream(file);
                    tmplIcon.setImageBitmap(bitmap);
                    file.close();
                } catch (IOException e) {
                    // When the asset can't be opened, the stack trace is printed and the icon view
                    // keeps the bitmap it showed before, which on a reused holder is another
                    // template's icon.
                    e.printStackTrace();
                }

                // The highlight follows the holder's current adapter position, so only the
                // selected row shows the marker and color2 text, and a recycled row gets font3
                // back.
                if (getAdapterPosition() == selectedIndex) {
                    tmplSelected.setVisibility(View.VISIBLE);
                    tmplName.setTextColor(tmplName.getResources().getColor(R.color.color2));
                } else {
                    tmplSelected.setVisibility(View.GONE);
                    tmplName.setTextColor(tmplName.getResources().getColor(R.color.font3));
                }
            }
        }
    }
}
