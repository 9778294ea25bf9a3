/*
 * Shows a horizontal row of member avatars, with a count badge after them. init runs from every
 * constructor and builds five fixed avatar slots and the badge once. setMembers reuses those
 * views: it hides them all, moves the caller's own user to the front, loads avatars into as many
 * slots as there are members, and shows the badge only when members outnumber the slots.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lorriren.model.data.User;
import lorriren.AvatarLoader;

import java.util.ArrayList;
import java.util.List;

import tc.lorriren.R;

public class StreamMemberView extends LinearLayout {
    /**
     * Keeps a copy of the last non-null list passed to setMembers, in its reordered form.
     */
    private List<User> membersSave = new ArrayList<>();
    private List<ImageView> imageViewList = new ArrayList<>();
    private TextView countView;
    /**
     * Sets how many avatar slots init creates, which also caps how many avatars can be shown.
     */
    private static final long MAX_SHOW_USERS = 5;
    private AvatarLoader avatarLoader;
    private int avatarSize;


    public StreamMemberView(Context context) {
        super(context);
        init();
    }

    public StreamMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StreamMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Changes the caller's list in place, because reorder removes and reinserts items. A null list
     * leaves everything hidden and keeps the previous membersSave.
     */
    public void setMembers(long selfUid, List<User> members) {

        for (ImageView imageView : imageViewList) {
            imageView.setVisibility(View.INVISIBLE);
        }
        countView.setVisibility(View.INVISIBLE);

        if (members == null) {
            return;
        }

        // the current user is shown first
        reorder(selfUid, members);

        // The badge shows the total member count, not the overflow. With 7 members, 5 avatars
        // appear and the badge reads 7.
        if (members.size() > imageViewList.size()) {
            countView.setVisibility(View.VISIBLE);
            countView.setText(String.valueOf(members.size()));
        }
        int showCount = Math.min(members.size(), imageViewList.size());
        for (int i = 0; i < showCount; i++) {
            User user = members.get(i);
            ImageView iv = imageViewList.get(i);
            avatarLoader.load(user, iv, 4);
            iv.setVisibility(View.VISIBLE);
        }


        membersSave.clear();
        membersSave.addAll(members);
    }

    private void init() {

        avatarLoader = new AvatarLoader(getContext());
        setOrientation(HORIZONTAL);
        avatarSize = getResources().getDimensionPixelSize(R.dimen.small_head_size);

        for (int i = 0; i < MAX_SHOW_USERS; i++) {
            ImageView iv = createImageView();
            imageViewList.add(iv);

            LayoutParams layoutParams = new LayoutParams(avatarSize, avatarSize);
            // Every avatar, the last one included, gets a right margin, which also spaces the
            // badge from the avatars.
            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.head_margin);
            addView(iv, layoutParams);
        }

        countView = new TextView(getContext());
        countView.setTextSize(10);
        countView.setBackgroundResource(R.drawable.bg_member_count);
        countView.setTextColor(getResources().getColor(R.color.font3));
        countView.setGravity(Gravity.CENTER);
        int countSize = getResources().getDimensionPixelSize(R.dimen.small_head_size);
        LayoutParams countParams = new LayoutParams(countSize, countSize);
        countParams.gravity = Gravity.CENTER_VERTICAL;
        addView(countView, countParams);
    }

    private ImageView createImageView() {
        AvatarView imageView = new AvatarView(getContext());
        return imageView;
    }

    /**
     * Moves only the first user whose id matches selfUid to index 0 and then stops. With no match
     * the order is unchanged. The list must be mutable.
     */
    private void reorder(long selfUid, List<User> members) {
        for (int i = 0; i < members.size(); i++) {
            User user = members.get(i);
            if (user.id == selfUid) {
                members.remove(i);
                members.add(0, user);
                return;
            }
        }
    }
}
