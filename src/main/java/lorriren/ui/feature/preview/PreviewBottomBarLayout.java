/*
 * Bottom action bar of the media preview. setup picks which children of bottomLy are visible from
 * a table chosen by MediaSource and gives every button a click listener that reports to one
 * ViewClickListener. The bar also shows a single tips row holding either the notes text or, when
 * notes are empty, up to three tag names. It forwards size changes and window insets to listeners.
 * The bound views exist only after onFinishInflate, so setup and the other view methods need
 * inflation to have finished.
 */
package lorriren.ui.feature.preview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.MediaSource;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.DensityUtils;
import lorriren.model.data.Media;
import lorriren.model.data.Album;
import lorriren.model.AppModel;
import lorriren.ui.widget.InsetNavigationBarFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PreviewBottomBarLayout extends InsetNavigationBarFrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Visibility tables keyed by button view id, where 1 means shown; SparseIntArray.get returns 0
     * for an absent key, and setup hides every child whose id reads 0.
     */
    public static final SparseIntArray defaultActions = new SparseIntArray();
    public static final SparseIntArray localDirActions;
    public static final SparseIntArray singleExternalActions;
    public static final SparseIntArray secretActions;
    public static final SparseIntArray recyclerActions;
    public static final SparseIntArray consistencyActions;
    public static final SparseIntArray kidsActions;

    static {
        // defaultActions and localDirActions hold the same four buttons; only the insertion order
        // differs, which has no effect on lookups.
        defaultActions.put(R.id.detail_btn, 1);
        defaultActions.put(R.id.share_btn, 1);
        defaultActions.put(R.id.edit_btn, 1);
        defaultActions.put(R.id.recycle_btn, 1);

        localDirActions = new SparseIntArray();
        localDirActions.put(R.id.share_btn, 1);
        localDirActions.put(R.id.edit_btn, 1);
        localDirActions.put(R.id.recycle_btn, 1);
        localDirActions.put(R.id.detail_btn, 1);

        singleExternalActions = new SparseIntArray();
        singleExternalActions.put(R.id.detail_btn, 1);

        secretActions = new SparseIntArray();
        secretActions.put(R.id.share_btn, 1);
        secretActions.put(R.id.unlock_btn, 1);

        recyclerActions = new SparseIntArray();
        recyclerActions.put(R.id.recovery_btn, 1);
        recyclerActions.put(R.id.delete_btn, 1);

        consistencyActions = new SparseIntArray();
        consistencyActions.put(R.id.backup_btn, 1);
        consistencyActions.put(R.id.delete_btn, 1);

        kidsActions = new SparseIntArray();
        kidsActions.put(R.id.recycle_btn, 1);
    }

    /**
     * These fields are filled by ButterKnife.bind in onFinishInflate and set back to null by the
     * binding's unbind, so they are null outside that window.
     */
    @BindView(R.id.bottom_bar)
    View bottomRoot;
    @BindView(R.id.bottom_ly)
    LinearLayout bottomLy;
    @BindView(R.id.edit_btn)
    View editorBtn;
    @BindView(R.id.detail_btn)
    View detailBtn;
    @BindView(R.id.share_btn)
    View shareBtn;
    @BindView(R.id.unlock_btn)
    View unLockBtn;
    @BindView(R.id.recycle_btn)
    View recycleBtn;
    @BindView(R.id.recovery_btn)
    TextView recoveryBtn;
    @BindView(R.id.backup_btn)
    TextView backupBtn;
    @BindView(R.id.delete_btn)
    TextView deleteBtn;
    @BindView(R.id.tips_view)
    View tipsView;
    @BindView(R.id.tips_content)
    TextView tipsContent;
    @BindView(R.id.tips_icon)
    ImageView tipsIcon;

    /**
     * Set by setup; updateEditorVisibility, setNotes and setTags pass it to PreviewModes, so their
     * behaviour depends on setup having run.
     */
    private MediaSource mode;

    private ViewClickListener viewClickListener;
    /**
     * Null or empty means onSizeChanged notifies nobody.
     */
    private ArrayList<SizeChangedListener> sizeChangedListeners;
    private FitSystemWindowsListener fitSystemWindowsListener;

    /**
     * Kept as strings so updateTipsView can choose between them; notes take precedence whenever
     * notesContent is not empty.
     */
    private String notesContent;
    private String tagsContent;

    public PreviewBottomBarLayout(Context context) {
        super(context);
    }

    public PreviewBottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewBottomBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after inflation, since it reads bottomLy and every bound button; it can be called
     * again with another mode.
     */
    public void setup(MediaSource mode, ViewClickListener viewClickListener) {
        if (PatchProxy.isSupport(new Object[]{mode, viewClickListener}, this, changeQuickRedirect, false, 13694, new Class[]{MediaSource.class, ViewClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mode, viewClickListener}, this, changeQuickRedirect, false, 13694, new Class[]{MediaSource.class, ViewClickListener.class}, Void.TYPE);
            return;
        }
        this.mode = mode;
        this.viewClickListener = viewClickListener;
        // Besides returning the table, actionsForMode also sets the divider style of bottomLy for
        // this mode.
        SparseIntArray visibleActions = actionsForMode(mode);
        int count = bottomLy.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = bottomLy.getChildAt(i);
            int resId = child.getId();
            // Every child of bottomLy is reset here, so a later setup fully replaces the previous
            // visibility set; e.g. in Recycler mode only recovery_btn and delete_btn read 1 and
            // everything else becomes GONE.
            if (visibleActions.get(resId) == 0) {
                child.setVisibility(View.GONE);
            } else {
                child.setVisibility(View.VISIBLE);
            }
        }

        // The tips row is clickable like the buttons; each view gets its own ButtonClickListener
        // built from this layout and that view.
        View[] clickBtns = {detailBtn, shareBtn, editorBtn, unLockBtn, recycleBtn, recoveryBtn, backupBtn, deleteBtn, tipsView};
        for (View v : clickBtns) {
            v.setOnClickListener(new ButtonClickListener(this, v));
        }

        AppModel appModel = (AppModel) ServiceLocator.a().a(BeanKeys.BEAN_APP_MODEL);
        // The side padding comes from the grid gap dimensions with zero top and bottom; it is only
        // applied here, never removed when the screen is not large.
        if (appModel.isLargeScreen(getContext())) {
            Resources res = getResources();
            bottomLy.setPadding(res.getDimensionPixelSize(R.dimen.list_grid_view_left_gap), 0,
                    res.getDimensionPixelSize(R.dimen.list_grid_view_right_gap), 0);
        }
    }

    /**
     * Only the first view is passed on; with no ViewClickListener set the click is dropped.
     */
    final void onButtonClick(View button, View clickedView) {
        if (viewClickListener != null) {
            viewClickListener.onClick(button);
        }
    }

    /**
     * Recycler and Consistency draw middle dividers with 20 dp padding converted by
     * DensityUtils.dp2px; all other modes turn dividers off. LocalDir and MultiExternalLocal share
     * localDirActions, and any unlisted mode, including null, falls through to defaultActions.
     */
    public SparseIntArray actionsForMode(MediaSource mode) {
        if (PatchProxy.isSupport(new Object[]{mode}, this, changeQuickRedirect, false, 13695, new Class[]{MediaSource.class}, SparseIntArray.class)) {
            return (SparseIntArray) PatchProxy.accessDispatch(new Object[]{mode}, this, changeQuickRedirect, false, 13695, new Class[]{MediaSource.class}, SparseIntArray.class);
        }
        if (mode == MediaSource.Recycler) {
            bottomLy.setDividerDrawable(getContext().getResources().getDrawable(R.drawable.preview_bottombar_divider));
            bottomLy.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            bottomLy.setDividerPadding(DensityUtils.dp2px(getContext(), 20.0F));
            return recyclerActions;
        } else if (mode == MediaSource.Consistency) {
            bottomLy.setDividerDrawable(getContext().getResources().getDrawable(R.drawable.preview_bottombar_divider));
            bottomLy.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            bottomLy.setDividerPadding(DensityUtils.dp2px(getContext(), 20.0F));
            return consistencyActions;
        } else if (mode == MediaSource.SecretMedia) {
            bottomLy.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
            return secretActions;
        } else if (mode == MediaSource.LocalDir) {
            bottomLy.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
            return localDirActions;
        } else if (mode == MediaSource.MultiExternalLocal) {
            bottomLy.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
            return localDirActions;
        } else if (mode == MediaSource.SingleExternalLocal) {
            bottomLy.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
            return singleExternalActions;
        } else if (mode == MediaSource.Kids) {
            bottomLy.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
            return kidsActions;
        } else {
            bottomLy.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
            return defaultActions;
        }
    }

    /**
     * The editor is hidden when PreviewModes.a(mode) is true or the media is null, a video or a
     * GIF; otherwise it is shown only for non-secret media, and for secret media its current
     * visibility is left as it was.
     */
    public void updateEditorVisibility(Media media) {
        if (PatchProxy.isSupport(new Object[]{media}, this, changeQuickRedirect, false, 13696, new Class[]{Media.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{media}, this, changeQuickRedirect, false, 13696, new Class[]{Media.class}, Void.TYPE);
            return;
        }
        // Guards calls made before binding or after unbind, when the field is null.
        if (editorBtn == null) {
            return;
        }
        if (PreviewModes.a(mode)
                || media == null || media.isVideo() ||
                media.isGif()) {
            editorBtn.setVisibility(View.GONE);
        } else if (!media.secret) {
            editorBtn.setVisibility(View.VISIBLE);
        }
    }

    public void setDetailBtnVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13697, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13697, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // Skips setVisibility when the button is already in the wanted state; an INVISIBLE button
        // matches neither test and is always set.
        if ((visible && detailBtn.getVisibility() == View.VISIBLE) ||
                ((!visible) && detailBtn.getVisibility() == View.GONE)) {
            // no need to do anything
            return;
        }
        detailBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13698, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13698, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // Binding follows super.onFinishInflate so the child views have been inflated before
        // ButterKnife looks them up.
        ButterKnife.bind(this);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (PatchProxy.isSupport(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 13699, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, this, changeQuickRedirect, false, 13699, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE);
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListeners != null && !sizeChangedListeners.isEmpty()) {
            // Iterating a clone lets a listener add or remove entries during its callback without
            // a ConcurrentModificationException on the live list.
            ArrayList<SizeChangedListener> listeners = (ArrayList<SizeChangedListener>) sizeChangedListeners.clone();
            for (SizeChangedListener listener : listeners) {
                listener.onSizeChanged2(w, h, oldw, oldh);
            }
        }
    }

    /**
     * Notes win over tags: non-empty notes show the notes icon, else non-empty tags show the label
     * icon, and when both are empty the whole row is hidden.
     */
    private void updateTipsView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13702, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13702, new Class[0], Void.TYPE);
            return;
        }
        tipsView.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(notesContent)) {
            // The text is prefixed with two U+3000 ideographic spaces.
            tipsContent.setText("\u3000\u3000" + notesContent);
            tipsIcon.setImageResource(R.drawable.preview_tips_notes);
        } else if (!TextUtils.isEmpty(tagsContent)) {
            tipsContent.setText("\u3000\u3000" + tagsContent);
            tipsIcon.setImageResource(R.drawable.preview_tips_label);
        } else {
            tipsView.setVisibility(GONE);
        }
    }

    /**
     * In modes where PreviewModes.b(mode) is false the call changes nothing; otherwise null and
     * empty input both become "" and the tips row is refreshed.
     */
    public void setNotes(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 13703, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 13703, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (PreviewModes.b(mode)) {
            if (TextUtils.isEmpty(content)) {
                notesContent = "";
            } else {
                notesContent = content;
            }
            updateTipsView();
        }
    }

    /**
     * Collects at most three names in total, from tags first and then mTags, joined by two spaces;
     * e.g. two tags and four mTags give "t1  t2  m1".
     */
    public void setTags(List<Album> tags, List<Album> mTags) {
        if (PatchProxy.isSupport(new Object[]{tags, mTags}, this, changeQuickRedirect, false, 13704, new Class[]{List.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tags, mTags}, this, changeQuickRedirect, false, 13704, new Class[]{List.class, List.class}, Void.TYPE);
            return;
        }
        if (PreviewModes.b(mode)) {
            int maxCount = 3;
            int count = 0;

            StringBuilder sb = new StringBuilder();
            count = appendTags(sb, count, maxCount, tags);
            count = appendTags(sb, count, maxCount, mTags);
            tagsContent = sb.toString();
            updateTipsView();
        }
    }

    /**
     * Blank names are skipped without counting, and the updated count is returned so the second
     * list continues from where the first stopped; a list that arrives with count already at
     * maxCount adds nothing.
     */
    private int appendTags(StringBuilder sb, int count, int maxCount, List<Album> tags) {
        if (PatchProxy.isSupport(new Object[]{sb, new Integer(count), new Integer(maxCount), tags}, this, changeQuickRedirect, false, 13705, new Class[]{StringBuilder.class, int.class, int.class, List.class}, Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[]{sb, new Integer(count), new Integer(maxCount), tags}, this, changeQuickRedirect, false, 13705, new Class[]{StringBuilder.class, int.class, int.class, List.class}, Integer.TYPE);
        }
        if (tags == null || tags.isEmpty() || count == maxCount) return count;
        for (Album tag : tags) {
            if (TextUtils.isEmpty(tag.name)) {
                continue;
            }
            if (sb.length() != 0) {
                sb.append("  ");
            }
            sb.append(tag.name);
            count += 1;
            // Stops as soon as the limit is reached, so the rest of the list is never read.
            if (count >= maxCount) break;
        }
        return count;
    }

    public void setOnFitSystemWindowsListener(FitSystemWindowsListener listener) {
        this.fitSystemWindowsListener = listener;
    }

    @Override
    public boolean fitSystemWindows(Rect insets) {
        if (PatchProxy.isSupport(new Object[]{insets}, this, changeQuickRedirect, false, 13706, new Class[]{Rect.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{insets}, this, changeQuickRedirect, false, 13706, new Class[]{Rect.class}, Boolean.TYPE);
        }

        // The listener sees the insets first; the superclass result is then returned as is.
        if (fitSystemWindowsListener != null) {
            fitSystemWindowsListener.onFitSystemWindows(insets);
        }

        return super.fitSystemWindows(insets);
    }

    /**
     * Null until setTags has run in a mode accepted by PreviewModes.b, then the joined names,
     * possibly "".
     */
    public String getTagsContent() {
        return tagsContent;
    }

    /**
     * Receives the clicked button view from onButtonClick.
     */
    interface ViewClickListener {
        void onClick(View v);
    }

    /**
     * Called by onSizeChanged with the same four sizes for each registered listener.
     */
    interface SizeChangedListener {
        void onSizeChanged2(int w, int h, int oldw, int oldh);
    }

    public interface FitSystemWindowsListener {
        void onFitSystemWindows(Rect insets);
    }
}
