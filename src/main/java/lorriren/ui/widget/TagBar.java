package lorriren.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import lorriren.R;
import lorriren.model.data.Album;
import lorriren.model.data.Tag;

import rx.subjects.PublishSubject;

/**
 * A row of tags to filter by. One tag is selected at a time: a tap on another tag selects it, a tap
 * on the selected one unselects it.
 */
public class TagBar extends HorizontalScrollView {
    /** Told which tag of the expanded panel ({@link TagBarExpandLayout}) was picked; null for all. */
    public interface TagBarListener {
        void onTagSelected(Album tag);
    }

    /** The category, location and entity headers with their labels, as TagBar_ViewBinding binds them. */
    View categoryFilterView;
    TextView categoryTagView;
    View locationFilterView;
    TextView locationTagView;
    View entityFilterView;
    TextView entityTagView;

    public final PublishSubject<Tag> selectTagEvent = PublishSubject.create();
    public final PublishSubject<Tag> unselectTagEvent = PublishSubject.create();

    private final LinearLayout tagsLayout;
    private View selectedView;

    public TagBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        tagsLayout = new LinearLayout(context);
        addView(tagsLayout);
    }

    /** Shows one item a tag, none of them selected. */
    public void setTags(List<Tag> tags) {
        tagsLayout.removeAllViews();
        selectedView = null;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Tag tag : tags) {
            TextView tagItem = (TextView) inflater.inflate(R.layout.item_tag, tagsLayout, false);
            tagItem.setText(tag.displayName);
            tagItem.setOnClickListener(v -> onTagClick(v, tag));
            tagsLayout.addView(tagItem);
        }
    }

    final void onTagClick(View tagItem, Tag tag) {
        if (tagItem == selectedView) {
            tagItem.setSelected(false);
            selectedView = null;
            unselectTagEvent.onNext(tag);
        } else {
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            tagItem.setSelected(true);
            selectedView = tagItem;
            selectTagEvent.onNext(tag);
        }
    }
}
