/*
 * Lays out users as a grid of avatar items followed by action items, and publishes taps through
 * three subjects: user selections, add requests and removal requests. The column count and spacing
 * are computed once the view has been measured, and that triggers the first populate(). setUsers()
 * and removeUser() only change the list, so refresh() must be called to rebuild the children.
 * Owners get an add item and a remove item at the end; everyone else gets only an add item.
 * Tapping the owner's remove item enters editing mode, where user taps emit removals instead of
 * selections.
 */
package lorriren.ui.widget;

import android.content.Context;
import androidx.gridlayout.widget.GridLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import lorriren.model.data.User;
import lorriren.AvatarLoader;
import lorriren.ui.converter.IconProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

import solid.util.MeasureUtils;

import tc.lorriren.R;

public class AvatarGridLayout extends GridLayout {
    private AvatarLoader avatarLoader;
    private List<User> userList = new ArrayList<>();
    private IconProvider iconProvider;
    private boolean isOwner;
    /**
     * Click listeners built in populate() push into these; callers subscribe through the matching
     * read-only observables.
     */
    Subject<User, User> userEventSubject = PublishSubject.create();
    Subject<Void, Void> addEventSubject = PublishSubject.create();
    Subject<User, User> removeUserEventSubject = PublishSubject.create();

    int horizontalInterval;
    int verticalInterval;
    int gridWidth;
    int columnCount;
    /**
     * While true, user taps go to removeUserEventSubject and the trailing action items are hidden;
     * startEditing() and stopEditing() keep this flag and the child visibility in step.
     */
    boolean isEditing;

    public AvatarGridLayout(Context context) {
        super(context);
        init();
    }

    public AvatarGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AvatarGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (!isInEditMode()) {
            avatarLoader = new AvatarLoader(getContext());
            iconProvider = new IconProvider(getContext());

            // Sizing needs the real width, so it waits for measurement; in the layout editor
            // nothing is created and the grid stays empty.
            MeasureUtils.waitForMeasure(this, new MeasureUtils.OnMeasuredCallback() {
                @Override
                public void onMeasured(View view, int width, int height) {
                    int actualWidth = width - view.getPaddingLeft() - view.getPaddingRight();
                    int minHorizontalInterval = getResources().getDimensionPixelSize(R.dimen.large_margin);

                    gridWidth = getResources().getDimensionPixelSize(R.dimen.avatar_grid_width);
                    verticalInterval = getResources().getDimensionPixelSize(R.dimen.margin);
                    // Fits as many grid cells as possible, each needing a minimum gap; e.g. width
                    // 1000, gap 20 and cell 100 give (1000 - 20) / 120 = 8 columns. A width too
                    // narrow for one cell gives 0, which makes populate() return without adding
                    // children.
                    columnCount = (actualWidth - minHorizontalInterval) / (minHorizontalInterval + gridWidth);
                    // Spreads the leftover width evenly over the columnCount + 1 gaps, so with the
                    // numbers above (1000 - 800) / 9 = 22 pixels per gap.
                    horizontalInterval = (actualWidth - gridWidth * columnCount) / (columnCount + 1);

                    AvatarGridLayout.this.setColumnCount(columnCount);
                    populate();
                }
            });
        }
    }

    /**
     * A null list leaves the grid with no users; the grid is not rebuilt until refresh() runs.
     */
    public void setUsers(List<User> userList, boolean isOwner) {
        this.isOwner = isOwner;
        this.userList.clear();
        if (userList != null) {
            this.userList.addAll(userList);
        }
    }

    /**
     * Removes only the first user with a matching id; it does nothing when none matches, and the
     * children are unchanged until refresh().
     */
    public void removeUser(long userId) {
        for (Iterator<User> iterator = userList.iterator(); iterator.hasNext();) {
            User user = iterator.next();
            if (user.id == userId) {
                iterator.remove();
                break;
            }
        }
    }

    public void refresh() {
        populate();
    }

    public Observable<User> userEventObservable() {
        return userEventSubject.asObservable();
    }

    public Observable<Void> addEventObservable() {
        return addEventSubject.asObservable();
    }

    public Observable<User> removeUserEventObservable() {
        return removeUserEventSubject.asObservable();
    }

    /**
     * Rebuilds every child from userList, then reapplies the current editing state to the new
     * children.
     */
    final void populate() {
        if (columnCount == 0) {
            // Not measured yet; onMeasured() populates once the column count is known.
            return;
        }
        removeAllViews();

        int minSlots = userList.size() + 1; // the last for "add user"
        // With 3 users, an owner gets 5 slots (users at 0..2, add at 3, remove at 4) and anyone
        // else gets 4 (users at 0..2, add at 3).
        final int finalCount = isOwner ? minSlots + 1 : minSlots;

        for (int i = 0, count = 0; i < finalCount; count++, i++) {
            final View item = LayoutInflater.from(getContext()).inflate(R.layout.item_user_grid, this, false);
            ImageView avatar = ((ImageView) item.findViewById(R.id.avatar));
            final ImageView remove = ((ImageView) item.findViewById(R.id.remove));
            TextView name = ((TextView) item.findViewById(R.id.name));

            remove.setImageDrawable(iconProvider.provideRemoveMemberIndicator());
            item.setClickable(true);

            // Selects the user slots: every index before the two owner action items, or before the
            // single add item for non-owners.
            if (i < finalCount - 2 || (!isOwner && i < finalCount - 1)) {  // normal user
                final User user = userList.get(i);
                avatarLoader.load(user, avatar, 2);
                name.setText(user.getShowName());
                final int position = i;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isEditing) {
                            // The user at index 0 can never be removed, which matches
                            // startEditing() showing no remove indicator on the first child.
                            if (position > 0) {
                                removeUserEventSubject.onNext(user);
                            }
                        } else {
                            userEventSubject.onNext(user);
                        }
                    }
                });
            } else if (isOwner && i == finalCount - 2) { // "add" for owner
                avatar.setImageDrawable(iconProvider.provideAddMemberIcon());
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addEventSubject.onNext(null);
                    }
                });
            } else if (i == finalCount - 1) { // last one, "remove" for owner, "add" for commons
                if (isOwner) {
                    avatar.setImageDrawable(iconProvider.provideRemoveMemberIcon());
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startEditing();
                        }
                    });
                } else {
                    avatar.setImageDrawable(iconProvider.provideAddMemberIcon());
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addEventSubject.onNext(null);
                        }
                    });
                }
            }

            final GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.width = gridWidth;
            layoutParams.leftMargin = horizontalInterval;
            // Only the last cell of each row gets a right margin, closing the row with the same
            // gap as the leading ones.
            if ((count + 1) % columnCount == 0) {
                layoutParams.rightMargin = horizontalInterval;
            }
            // Every row after the first is spaced from the row above; count always equals i here.
            if (count >= columnCount) {
                layoutParams.topMargin = verticalInterval;
            }

            addView(item, layoutParams);
        }

        // A tap on the grid outside any item leaves editing mode.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopEditing();
            }
        });

        if (!isEditing) {
            stopEditing();
        } else {
            // Clearing the flag first lets startEditing() get past its guard and reapply the
            // editing look to the freshly inflated children.
            isEditing = false;
            startEditing();
        }
    }

    /**
     * Treats the last two children as the add and remove items of an owner layout, hiding them,
     * and shows the remove indicator on every other child except the first.
     */
    final void startEditing() {
        if (!isEditing) {
            isEditing = true;
            // hide the two trailing action items
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (i != getChildCount() - 1 && i != getChildCount() - 2) {
                    View removeIndicator = child.findViewById(R.id.remove);
                    if (i > 0 && removeIndicator != null) {
                        removeIndicator.setVisibility(View.VISIBLE);
                    }
                } else {
                    child.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Restores every child's visibility and hides each remove indicator; the guard makes it a
     * no-op when not editing.
     */
    final void stopEditing() {
        if (isEditing) {
            isEditing = false;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.setVisibility(View.VISIBLE);
                View removeIndicator = child.findViewById(R.id.remove);
                if (removeIndicator != null) {
                    removeIndicator.setVisibility(View.GONE);
                }
            }
        }
    }
}
