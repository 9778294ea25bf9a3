/*
 * Shows one round avatar per person inside a square container. setPeople removes the current
 * children, then for each person adds a bordered RoundedImageView. It arranges for that view to be
 * made round just before its first draw, and asks an AvatarLoader2 to load the person's avatar
 * into it. onMeasure makes the container as tall as it is wide and gives every child the same
 * fixed square size. onLayout places a single child in the center, two children at fixed left
 * offsets on a shared vertical center, or three as one child on top and two below. With no
 * children or with more than three, onLayout positions none of them.
 */
package lorriren.ui.widget.notify;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.makeramen.roundedimageview.RoundedImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AvatarLoader2;
import lorriren.ItemAction;
import rx.Observable;
import lorriren.model.data.Person;
import lorriren.presentation.R;

import java.util.List;

public class InlineCardPeopleAvatarLayout extends ViewGroup {
    /**
     * Static redirect checked by PatchProxy in the guarded methods. While it holds nothing, each
     * method runs its own code.
     */
    public static ChangeQuickRedirect patchRedirect;

    public InlineCardPeopleAvatarLayout(Context context) {
        super(context);
    }

    public InlineCardPeopleAvatarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InlineCardPeopleAvatarLayout(Context context, AttributeSet attrs,
                                        int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InlineCardPeopleAvatarLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setPeople(List<Person> persons) {
        if (PatchProxy.isSupport(new Object[]{persons}, this, patchRedirect, false, 16494, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{persons}, this, patchRedirect, false, 16494, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Children are cleared before the null or empty check, so passing null or an empty list
        // leaves the layout empty.
        removeAllViews();
        if (persons == null || persons.size() == 0) {
            return;
        }
        // One loader is created per setPeople call and shared by all of its avatars.
        AvatarLoader2 avatarLoader = new AvatarLoader2(getContext());
        // Observable.from over a List emits each person synchronously on the calling thread, in
        // list order, so every avatar is added before setPeople returns. An exception thrown while
        // adding is routed to PeopleAvatarErrorAction.INSTANCE.
        Observable.from(persons).subscribe(new ItemAction() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void call(Object o) {
                addAvatar((Person) o);
            }

            public void addAvatar(Person person) {
                if (PatchProxy.isSupport(new Object[]{person}, this, patchRedirect, false, 16498, new Class[]{Person.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{person}, this, patchRedirect, false, 16498, new Class[]{Person.class}, Void.TYPE);
                    return;
                }
                RoundedImageView avatarView = new RoundedImageView(InlineCardPeopleAvatarLayout.this.getContext());
                // The color int -1 is 0xFFFFFFFF, which is opaque white.
                avatarView.setBorderColor(-1);
                avatarView.setBorderWidth(R.dimen.px1);
                InlineCardPeopleAvatarLayout.this.addView(avatarView);
                // Make the avatar round once its size is known
                final ViewTreeObserver observer = avatarView.getViewTreeObserver();
                // The corner radius depends on the view's laid-out width, which is only known once
                // layout has run. A pre-draw callback is the first point where that width is
                // available.
                observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself on its first run so that the radius is set
                        // only once. If the captured observer is no longer alive, the layout's
                        // current observer is used instead, because calling a dead observer throws
                        // IllegalStateException. Returning false cancels this one drawing pass so
                        // that the next frame draws with the new radius.
                        boolean proceed = false;
                        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 16499, new Class[0], Boolean.TYPE)) {
                            proceed = (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 16499, new Class[0], Boolean.TYPE);
                        } else {
                            (observer.isAlive() ? observer : InlineCardPeopleAvatarLayout.this.getViewTreeObserver()).removeOnPreDrawListener(this);
                            // Uses integer division, so a 54px wide view gets a radius of 27, and
                            // so does a 55px one.
                            avatarView.setCornerRadius(avatarView.getWidth() / 2);
                        }
                        return proceed;
                    }
                });
                avatarLoader.loadAvatar(person, avatarView, 2);
            }
        }, PeopleAvatarErrorAction.INSTANCE);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, 16495, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, patchRedirect, false, 16495, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only the width spec is used, and the height always equals the width. For example, a
        // 300px width spec gives 300x300, whatever the height spec asks for.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
        // Every child is forced to the same exact square from the dp54 dimension. onLayout relies
        // on this when it uses the first child's width for all children.
        int childWidth = getResources().getDimensionPixelSize(R.dimen.dp54);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, patchRedirect, false, 16496, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, patchRedirect, false, 16496, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only child counts from 1 to 3 are handled. Any other count leaves every child without a
        // position from this method.
        int childCount = getChildCount();
        if (childCount == 1) {
            View childView = getChildAt(0);
            int childWidth = getChildAt(0).getMeasuredWidth();
            // Centers the child on both axes. For a 300px layout and a 54px child, x = 150 - 27 =
            // 123.
            int x = getWidth() / 2 - childWidth / 2;
            int y = getHeight() / 2 - childView.getMeasuredHeight() / 2;
            childView.layout(x, y, x + childView.getMeasuredWidth(), y + childView.getMeasuredHeight());
        } else if (childCount == 2) {
            // Both children use the first child's vertical center. Their x offsets are fixed
            // dimensions, not fractions of the layout width, so they do not change as the width
            // changes.
            int margin = getResources().getDimensionPixelSize(R.dimen.dp22);
            View childView = getChildAt(0);
            int y = getHeight() / 2 - childView.getMeasuredHeight() / 2;
            int x = margin;
            getChildAt(0).layout(x, y, x + getChildAt(0).getMeasuredWidth(), y + getChildAt(0).getMeasuredHeight());

            margin = getResources().getDimensionPixelSize(R.dimen.dp64);
            x = margin;
            getChildAt(1).layout(x, y, x + getChildAt(1).getMeasuredWidth(), y + getChildAt(1).getMeasuredHeight());
        } else if (childCount == 3) {
            // The first child is centered horizontally at the dp16 offset from the top. The other
            // two sit at the dp58 offset, at the same x offsets as in the two-child case. Every
            // side uses the first child's width, which holds because onMeasure makes all children
            // the same square.
            int childWidth = getChildAt(0).getMeasuredWidth();
            int x = getWidth() / 2 - childWidth / 2;
            int y = getResources().getDimensionPixelSize(R.dimen.dp16);
            getChildAt(0).layout(x, y, x + childWidth, y + childWidth);

            y = getResources().getDimensionPixelSize(R.dimen.dp58);
            int margin = getResources().getDimensionPixelSize(R.dimen.dp22);
            x = margin;
            getChildAt(1).layout(x, y, x + childWidth, y + childWidth);

            margin = getResources().getDimensionPixelSize(R.dimen.dp64);
            x = margin;
            getChildAt(2).layout(x, y, x + childWidth, y + childWidth);
        }
    }
}
