/*
 * Lists pending users as a vertical column: a section title, then one row per entry with an
 * avatar, a name and an optional detail line, separated by dividers. setUsers copies the given
 * entries into the layout's own list. It then rebuilds every child view through populateList, so
 * the column always reflects the latest call.
 */
package lorriren.ui.widget;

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

import lorriren.R;
import lorriren.model.data.Pending;
import lorriren.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

public class UserListLayout extends LinearLayoutCompat {
    private String title;
    /**
     * The layout's own list of entries; setUsers replaces its contents rather than keeping the
     * caller's list.
     */
    private List<Pending> users = new ArrayList<>();

    private AvatarLoader imageLoader;

    public UserListLayout(Context context) {
        super(context);
        init(context);
    }

    public UserListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setUsers(String title, List<Pending> users) {
        this.title = title;
        this.users.clear();
        // A null list counts as empty, and the section title is still shown.
        if (users != null) {
            this.users.addAll(users);
        }
        populateList();
    }

    /**
     * Every constructor runs this, so the orientation and avatar loader are set before setUsers
     * can be called.
     */
    private void init(Context context) {
        setOrientation(LinearLayoutCompat.VERTICAL);
        imageLoader = new AvatarLoader(context);
    }

    private void populateList() {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());

        TextView sectionView = (TextView) inflater.inflate(R.layout.item_unconfirm_user_section, this, false);
        sectionView.setText(title);
        addView(sectionView);

        // count only decides whether a divider goes before a row. The first row gets none, so n
        // entries give n - 1 dividers.
        int count = 0;
        for (Pending userEntry : users) {
            if (count > 0) {
                View divider = inflater.inflate(R.layout.layout_divider, this, false);
                addView(divider);
            }

            View userView = inflater.inflate(R.layout.item_unconfirm_user, this, false);
            ViewHolder holder = new ViewHolder(userView);
            // A user takes precedence over a contact when both are set. An entry with neither
            // still adds a row, with the layout's unfilled views.
            if (userEntry.user != null) {
                imageLoader.loadAvatar(userEntry.user, holder.avatarView, 2);
                holder.nameView.setText(userEntry.user.getDisplayName());
                // The extra line is hidden when the user has no detail and otherwise shows
                // getDetailText.
                if (TextUtils.isEmpty(userEntry.user.detail)) {
                    holder.extraView.setVisibility(View.GONE);
                } else {
                    holder.extraView.setVisibility(View.VISIBLE);
                    holder.extraView.setText(userEntry.user.getDetailText());
                }
            } else if (userEntry.contact != null) {
                // A contact has no user object, so the avatar is loaded from the contact's name.
                imageLoader.loadAvatar(userEntry.contact.name, holder.avatarView, 2);
                holder.nameView.setText(userEntry.contact.name);
                if (TextUtils.isEmpty(userEntry.contact.detail)) {
                    holder.extraView.setVisibility(View.GONE);
                } else {
                    holder.extraView.setVisibility(View.VISIBLE);
                    holder.extraView.setText(userEntry.contact.getDetailText());
                }
            }
            addView(userView);
            count++;
        }
    }

    /**
     * Holds the three views of one row; populateList does not keep it after filling the row.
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
