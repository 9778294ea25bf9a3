/*
 * Shows a vertical section made of a title row followed by one row per `Pending` entry, with a
 * divider between rows. `setSection` replaces the title and entries and rebuilds every child view
 * from scratch. Each row is a freshly inflated layout whose avatar, name and extra views are
 * reached through `ViewHolder`. The single `AvatarLoader` made in `initView` is shared by all rows
 * and all rebuilds.
 */
package lorriren.stream.widget;

import android.content.Context;
import androidx.appcompat.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.AvatarLoader;
import lorriren.model.data.Pending;
import lorriren.stream.R;

import java.util.ArrayList;
import java.util.List;

public class UserListLayout extends LinearLayoutCompat {
    private String sectionTitle;
    /**
     * Owned copy of the entries: `setSection` clears it before adding, so repeated calls replace
     * the list rather than append to it.
     */
    private List<Pending> items = new ArrayList<>();
    private AvatarLoader avatarLoader;

    public UserListLayout(Context context) {
        super(context);
        initView(context);
    }

    public UserListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The caller's list is copied, so later changes to it show only after another call. A null
     * list leaves a section with just the title row.
     */
    public void setSection(String title, List<Pending> attendees) {
        this.sectionTitle = title;
        items.clear();
        if (attendees != null) {
            items.addAll(attendees);
        }
        rebuildViews();
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        avatarLoader = new AvatarLoader(context);
    }

    private void rebuildViews() {
        // Without this, each rebuild would stack new rows under the ones from earlier calls.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // The root of this layout must be a `TextView`, or the cast below throws
        // `ClassCastException`. Inflating with `attachToRoot` false lets `addView` fix the order
        // of children.
        View titleView = inflater.inflate(R.layout.item_unconfirm_user_section, this, false);
        TextView tv = (TextView) titleView;
        tv.setText(sectionTitle);
        addView(titleView);

        int i = 0;
        for (Pending streamMember : items) {
            // Dividers go only between rows. For 3 entries, i is 0, 1 and 2, and only 1 and 2 add
            // a divider, giving title, row, divider, row, divider, row: 6 children.
            if (i > 0) {
                View dividerView = inflater.inflate(R.layout.layout_divider, this, false);
                addView(dividerView);
            }
            View view = inflater.inflate(R.layout.item_unconfirm_user, this, false);
            ViewHolder viewHolder = new ViewHolder(view);
            // user takes precedence over contact. A member with neither is still added, as a row
            // left as inflated.
            if (streamMember.user != null) {
                avatarLoader.load(streamMember.user, viewHolder.avatarView, 2);
                viewHolder.nameView.setText(streamMember.user.getDisplayName());
                // Emptiness is checked on `detail`, but the shown text comes from
                // `getDetailText()`. The extra line is hidden when `detail` is empty.
                if (TextUtils.isEmpty(streamMember.user.detail)) {
                    viewHolder.extraView.setVisibility(GONE);
                } else {
                    viewHolder.extraView.setVisibility(VISIBLE);
                    viewHolder.extraView.setText(streamMember.user.getDetailText());
                }
            } else if (streamMember.contact != null) {
                // For a contact, the avatar is loaded from the name string, not from an object as
                // with `user`.
                avatarLoader.load(streamMember.contact.name, viewHolder.avatarView, 2);
                viewHolder.nameView.setText(streamMember.contact.name);
                if (TextUtils.isEmpty(streamMember.contact.detail)) {
                    viewHolder.extraView.setVisibility(GONE);
                } else {
                    viewHolder.extraView.setVisibility(VISIBLE);
                    viewHolder.extraView.setText(streamMember.contact.getDetailText());
                }
            }
            addView(view);
            i++;
        }
    }

    /**
     * Plain holder for one row's views, filled by `ButterKnife.bind` through the matching
     * `_ViewBinding` class.
     */
    static class ViewHolder {
        @BindView(R.id.avatar)
        ImageView avatarView;
        @BindView(R.id.name)
        TextView nameView;
        @BindView(R.id.extra)
        TextView extraView;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
