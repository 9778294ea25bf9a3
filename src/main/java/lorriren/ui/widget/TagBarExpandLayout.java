/*
 * A dropdown panel for picking one tag of a single type from a list. showTags labels three filter
 * headers, marks the header that matches the selected tag and rebuilds the chips in remainsLayout.
 * Once that layout has been measured, it plays a 150 ms expand animation. Tapping a chip or the
 * All chip reports the choice to the TagBarListener and collapses the panel; tapping the root or
 * the scroll content, or pressing back, only collapses it. The tagType stored by showTags picks
 * which header arrow rotates, so showTags must run before expand or either animation.
 */
package lorriren.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.common.util.ViewUtils;
import lorriren.model.data.Album;

import java.util.List;

public class TagBarExpandLayout extends LinearLayout {
    public static ChangeQuickRedirect changeRedirect;
    @BindView(R.id.category_expand_icon)
    View categoryExpandIcon;
    @BindView(R.id.category_filter)
    View categoryFilterView;
    @BindView(R.id.category_tag)
    TextView categoryTagView;
    @BindView(R.id.entity_expand_icon)
    View entityExpandIcon;
    @BindView(R.id.entity_filter)
    View entityFilterView;
    @BindView(R.id.entity_tag)
    TextView entityTagView;
    @BindView(R.id.location_expand_icon)
    View locationExpandIcon;
    @BindView(R.id.location_filter)
    View locationFilterView;
    @BindView(R.id.location_tag)
    TextView locationTagView;
    /**
     * Last type passed to showTags. It is 0 until then, and getExpandIcon accepts only 1, 2 or 4.
     */
    private int tagType;
    @BindView(R.id.remains)
    FlowLayout remainsLayout;
    @BindView(R.id.root)
    View rootView;
    @BindView(R.id.scroll_content)
    View scrollContent;
    @BindView(R.id.scroll_layout)
    View scrollLayout;

    public TagBarExpandLayout(Context context) {
        super(context);
    }

    public TagBarExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagBarExpandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0],this,changeRedirect,false,16206,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeRedirect,false,16206,new Class[0],Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // Fills the @BindView fields. Every line below uses them, so this must come first.
        ButterKnife.bind(this);
        // Lets the layout take focus while the user is touching the screen, so it can hold focus
        // and receive key events such as back.
        setFocusableInTouchMode(true);
        // Both spacings read the same dimension, so chips sit the same distance apart along a row
        // and between rows.
        this.remainsLayout.setHorizontalSpacing(getContext().getResources().getDimensionPixelOffset(R.dimen.tag_spacing));
        this.remainsLayout.setVerticalSpacing(getContext().getResources().getDimensionPixelOffset(R.dimen.tag_spacing));
        this.rootView.setOnClickListener(new RootClickListener(this));
        // setOnClickListener makes the view clickable even with a null listener. Taps on empty
        // space among the chips are therefore consumed there and do not reach scrollContent, whose
        // click collapses the panel.
        this.remainsLayout.setOnClickListener(null);
        this.scrollContent.setOnClickListener(new ScrollClickListener(this));
    }

    /**
     * A tap on the root view collapses the panel with the same animation used for back and for
     * chip taps.
     */
    final void onRootClick(View v) {
        animateCollapse();
    }

    final void onScrollContentClick(View v) {
        animateCollapse();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event},this,changeRedirect,false,16207,new Class[]{Integer.TYPE,KeyEvent.class},Boolean.TYPE)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event},this,changeRedirect,false,16207,new Class[]{Integer.TYPE,KeyEvent.class},Boolean.TYPE);
        }
        // Back key collapses the panel
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        animateCollapse();
        // Returning true marks the back key as handled, so it goes no further.
        return true;
    }

    public void showTags(List<Album> tags, int tagType, Album selectedTag, TagBar.TagBarListener tagBarListener) {
        if (PatchProxy.isSupport(new Object[]{tags,new Integer(tagType),selectedTag,tagBarListener},this,changeRedirect,false,16208,new Class[]{List.class,Integer.TYPE,Album.class,TagBar.TagBarListener.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{tags,new Integer(tagType),selectedTag,tagBarListener},this,changeRedirect,false,16208,new Class[]{List.class,Integer.TYPE,Album.class,TagBar.TagBarListener.class},Void.TYPE);
            return ;
        }
        // Stored first, because getExpandIcon reads it during the animation that follows.
        this.tagType = tagType;
        // All three headers return to their default labels and lose selection, so a previous
        // choice never lingers.
        this.categoryTagView.setText(R.string.tags_type_kinds);
        this.locationTagView.setText(R.string.tags_type_places);
        this.entityTagView.setText(R.string.tags_type_things);
        this.categoryFilterView.setSelected(false);
        this.locationFilterView.setSelected(false);
        this.entityFilterView.setSelected(false);
        // Types 1, 2 and 4 select the category, location and entity header, and the tag's name
        // replaces that header's label. A selected tag of any other type leaves all three at their
        // defaults.
        if (selectedTag != null) {
            if (selectedTag.type == 1) {
                this.categoryFilterView.setSelected(true);
                this.categoryTagView.setText(selectedTag.name);
            } else if (selectedTag.type == 2) {
                this.locationFilterView.setSelected(true);
                this.locationTagView.setText(selectedTag.name);
            } else if (selectedTag.type == 4) {
                this.entityFilterView.setSelected(true);
                this.entityTagView.setText(selectedTag.name);
            }
        }
        // Chips are built for the tagType argument, not for selectedTag.type, so the highlighted
        // header and the chip list may belong to different types.
        populateRemains(tagType, selectedTag, tags, tagBarListener);
        this.remainsLayout.requestLayout();
        // The new chips have no height until they are measured. Waiting for the next layout pass
        // lets animateExpand read the real height as its end value.
        ViewUtils.doOnLayout(this.remainsLayout, new LayoutChangeListener(this));
    }

    final void onLayoutChanged(View v, int left, int top) {
        // Runs after remainsLayout has been laid out following showTags; this is where the expand
        // animation for new tags starts.
        animateExpand();
    }

    public void expand() {
        if (PatchProxy.isSupport(new Object[0],this,changeRedirect,false,16209,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeRedirect,false,16209,new Class[0],Void.TYPE);
            return;
        }
        // Unlike showTags, this neither rebuilds the chips nor waits for layout, so it relies on
        // remainsLayout already having its height and on tagType being set.
        animateExpand();
        this.rootView.requestFocus();
    }

    private void animateExpand() {
        if (PatchProxy.isSupport(new Object[0],this,changeRedirect,false,16210,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeRedirect,false,16210,new Class[0],Void.TYPE);
            return;
        }
        // Made visible before animating, because animateCollapse leaves the root INVISIBLE.
        this.rootView.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        // Three animations run together. The scroll background fades from alpha 0 to 255, the
        // active header icon turns from 0 to 180 degrees, and remainsLayout grows from 0 to its
        // laid-out height. ObjectAnimator drives "alpha" and "height" through setters of those
        // names on each target.
        set.playTogether(new Animator[]{ObjectAnimator.ofInt(this.scrollLayout.getBackground(), "alpha", new int[]{0, 255}), ObjectAnimator.ofFloat(getExpandIcon(), "rotation", new float[]{0.0f, 180.0f}), ObjectAnimator.ofInt(this.remainsLayout, "height", new int[]{0, this.remainsLayout.getHeight()})});
        set.setDuration(150);
        set.start();
    }

    private void animateCollapse() {
        if (PatchProxy.isSupport(new Object[0],this,changeRedirect,false,16211,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeRedirect,false,16211,new Class[0],Void.TYPE);
            return;
        }
        AnimatorSet set = new AnimatorSet();
        // Each expand value runs in reverse: alpha 255 to 0, rotation 180 to 0, and height from
        // its current value down to 0.
        set.playTogether(new Animator[]{ObjectAnimator.ofInt(this.scrollLayout.getBackground(), "alpha", new int[]{255, 0}), ObjectAnimator.ofFloat(getExpandIcon(), "rotation", new float[]{180.0f, 0.0f}), ObjectAnimator.ofInt(this.remainsLayout, "height", new int[]{this.remainsLayout.getHeight(), 0})});
        set.setDuration(150);
        set.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation},this,changeRedirect,false,16221,new Class[]{Animator.class},Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{animation},this,changeRedirect,false,16221,new Class[]{Animator.class},Void.TYPE);
                    return;
                }
                // Hidden only when the animation ends, so the fade and shrink stay visible.
                // INVISIBLE keeps the panel's space in the parent layout.
                TagBarExpandLayout.this.rootView.setVisibility(View.INVISIBLE);
            }
        });
        set.start();
    }

    private View getExpandIcon() {
        if (PatchProxy.isSupport(new Object[0],this,changeRedirect,false,16212,new Class[0],View.class)){
            return (View)PatchProxy.accessDispatch(new Object[0],this,changeRedirect,false,16212,new Class[0],View.class);
        }
        // Picks the arrow of the header that matches tagType, so only that header's icon rotates.
        if (this.tagType == 1) {
            return this.categoryExpandIcon;
        }
        if (this.tagType == 2) {
            return this.locationExpandIcon;
        }
        if (this.tagType == 4) {
            return this.entityExpandIcon;
        }
        // Reached when showTags has not run yet, or ran with a type other than 1, 2 or 4. Both
        // animations call this method, so they throw in that case too.
        throw new IllegalStateException("tagType not initialized");
    }

    private void populateRemains(int tagType, Album selectedTag, List<Album> tags, TagBar.TagBarListener tagBarListener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tagType),selectedTag,tags,tagBarListener},this,changeRedirect,false,16213,new Class[]{Integer.TYPE,Album.class,List.class,TagBar.TagBarListener.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(tagType),selectedTag,tags,tagBarListener},this,changeRedirect,false,16213,new Class[]{Integer.TYPE,Album.class,List.class,TagBar.TagBarListener.class},Void.TYPE);
            return ;
        }
        Context context = this.remainsLayout.getContext();
        // Old chips are removed first, so repeated showTags calls do not stack chips.
        this.remainsLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The All chip always comes first and is selected exactly when no tag is selected.
        addAllItem(inflater, selectedTag == null, tagBarListener);
        // Example: for tags of types [1, 2, 1], tagType 1 and the third tag selected, this adds
        // All (unselected), the first tag (unselected) and the third (selected). The type-2 tag is
        // skipped.
        for (int i = 0; i < tags.size(); i++) {
            Album tag = tags.get(i);
            if (tag.type == tagType) {
                // Album.equals decides which chip is highlighted, so a selected tag that equals
                // several list entries marks each of them.
                addTagItem(inflater, tag, tag.equals(selectedTag), tagBarListener);
            }
        }
    }

    private void addAllItem(LayoutInflater inflater, boolean selected, TagBar.TagBarListener tagBarListener) {
        if (PatchProxy.isSupport(new Object[]{inflater,new Byte(selected ? (byte) 1 : (byte) 0),tagBarListener},this,changeRedirect,false,16214,new Class[]{LayoutInflater.class,Boolean.TYPE,TagBar.TagBarListener.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{inflater,new Byte(selected ? (byte) 1 : (byte) 0),tagBarListener},this,changeRedirect,false,16214,new Class[]{LayoutInflater.class,Boolean.TYPE,TagBar.TagBarListener.class},Void.TYPE);
            return;
        }
        // Inflated against remainsLayout without attaching, so it gets that parent's layout
        // params; addView attaches it below.
        TextView allItem = (TextView) inflater.inflate(R.layout.item_tag, this.remainsLayout, false);
        allItem.setText(R.string.general_all);
        allItem.setSelected(selected);
        this.remainsLayout.addView(allItem);
        // The listener keeps tagBarListener so the All chip can report to it later.
        allItem.setOnClickListener(new AllTagClickListener(this, tagBarListener));
    }

    final void onAllClick(TagBar.TagBarListener tagBarListener, View v) {
        if (tagBarListener != null) {
            // The All chip reports null as its choice. A null listener skips the report, but the
            // panel still collapses.
            tagBarListener.onTagSelected(null);
        }
        animateCollapse();
    }

    private void addTagItem(LayoutInflater inflater, Album tag, boolean selected, TagBar.TagBarListener tagBarListener) {
        if (PatchProxy.isSupport(new Object[]{inflater,tag,new Byte(selected ? (byte) 1 : (byte) 0),tagBarListener},this,changeRedirect,false,16215,new Class[]{LayoutInflater.class,Album.class,Boolean.TYPE,TagBar.TagBarListener.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{inflater,tag,new Byte(selected ? (byte) 1 : (byte) 0),tagBarListener},this,changeRedirect,false,16215,new Class[]{LayoutInflater.class,Album.class,Boolean.TYPE,TagBar.TagBarListener.class},Void.TYPE);
            return;
        }
        TextView tagItem = (TextView) inflater.inflate(R.layout.item_tag, this.remainsLayout, false);
        tagItem.setText(tag.name);
        tagItem.setSelected(selected);
        this.remainsLayout.addView(tagItem);
        // Each chip's listener keeps its own Album, which onTagClick passes on when that chip is
        // tapped.
        tagItem.setOnClickListener(new TagClickListener(this, tagBarListener, tag));
    }

    final void onTagClick(TagBar.TagBarListener tagBarListener, Album tag, View v) {
        if (tagBarListener != null) {
            // The chip's Album is reported before the collapse animation starts.
            tagBarListener.onTagSelected(tag);
        }
        animateCollapse();
    }
}
