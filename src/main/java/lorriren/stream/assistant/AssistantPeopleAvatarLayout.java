/*
 * A ViewGroup that shows up to four round avatars inside a square. setPeople rebuilds the
 * children, adding one RoundedImageView per person and loading its image through AvatarLoader2.
 * onMeasure makes the group as tall as it is wide and gives every child the same square size.
 * onLayout then places the children according to their count: centred, side by side, in a
 * triangle, or in the four corners.
 */
package lorriren.stream.assistant;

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
import lorriren.CallAction;
import lorriren.ErrorActions;
import rx.Observable;
import lorriren.model.data.Person;
import lorriren.stream.R;

import java.util.List;

public class AssistantPeopleAvatarLayout extends ViewGroup {
	public static ChangeQuickRedirect changeQuickRedirect;
  public AssistantPeopleAvatarLayout(Context context) {
    super(context);
  }

  public AssistantPeopleAvatarLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AssistantPeopleAvatarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public AssistantPeopleAvatarLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public void setPeople(List<Person> people) {
	  if (PatchProxy.isSupport(new Object[]{people}, this, changeQuickRedirect, false, 9653, new Class[]{List.class}, Void.TYPE)) {
		  PatchProxy.accessDispatch(new Object[]{people}, this, changeQuickRedirect, false, 9653, new Class[]{List.class}, Void.TYPE);
		  return;
	  }
    // Clearing first means each call replaces the earlier avatars instead of adding to them.
    removeAllViews();
    // A null or empty list leaves the layout with no children.
    if(people == null||people.size() == 0) return;
    // One loader serves all avatars added by this call.
    final AvatarLoader2 avatarLoader = new AvatarLoader2(getContext());
    // Each person becomes one child view, added in list order; an error in the pipeline is handed
    // to ErrorActions.log().
    Observable.from(people).subscribe(new CallAction() {
		public static ChangeQuickRedirect changeQuickRedirect;

      public void call(Object o) {
		  addAvatarView((Person) o);
      }

      public void addAvatarView(Person person) {
		if (PatchProxy.isSupport(new Object[]{person}, this, changeQuickRedirect, false, 9657, new Class[]{Person.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{person}, this, changeQuickRedirect, false, 9657, new Class[]{Person.class}, Void.TYPE);
			return;
		}
        final RoundedImageView view = new RoundedImageView(getContext());
        AssistantPeopleAvatarLayout.this.addView(view);
        // make the avatar round once its size is known
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
          @Override
          public boolean onPreDraw() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9658, new Class[0], Boolean.TYPE)) {
				return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9658, new Class[0], Boolean.TYPE);
			}
            // The listener removes itself, so the radius is set once, from the first measured
            // width. Returning false cancels this drawing pass so that the frame is redrawn with
            // the rounded corners.
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            view.setCornerRadius(view.getWidth() / 2);
            return false;
          }
        });
        avatarLoader.load(person, view, 1);
      }
    }, ErrorActions.log());
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	  if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 9654, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
		  PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 9654, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
		  return;
	  }
    int specSize = MeasureSpec.getSize(widthMeasureSpec);
    // The group is a square whose side is the size from the width spec; the height spec is
    // ignored.
    setMeasuredDimension(specSize, specSize);

    int padding = getResources().getDimensionPixelSize(R.dimen.dp18);
    // For example, with a 300 px width and the dp18 dimension resolving to 36 px, each child is
    // measured at exactly 132 x 132.
    int childSize = (getMeasuredWidth() - padding) / 2;
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).measure(
        MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY)
      );
    }
  }

  @Override
  public void onLayout(boolean changed, int leftPos, int topPos, int rightPos, int bottomPos) {
	  if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(leftPos), new Integer(topPos), new Integer(rightPos), new Integer(bottomPos)}, this, changeQuickRedirect, false, 9655, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
		  PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(leftPos), new Integer(topPos), new Integer(rightPos), new Integer(bottomPos)}, this, changeQuickRedirect, false, 9655, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
		  return;
	  }
    int childCount = getChildCount();
    // A single avatar is centred both ways.
    if(childCount == 1){
      View child = getChildAt(0);
      int cWidth = getChildAt(0).getMeasuredWidth();
      int left = getWidth() / 2 - cWidth / 2;
      int top = getHeight() / 2 - child.getMeasuredHeight() / 2;
      child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
    }
    else if(childCount == 2){
      // Two avatars share one vertical centre line and sit flush against the left and right edges.
      View child = getChildAt(0);
      int top = getHeight() / 2 - child.getMeasuredHeight() / 2;
      getChildAt(0).layout(0, top, getChildAt(0).getMeasuredWidth(), top + getChildAt(0).getMeasuredHeight());
      getChildAt(1).layout(getWidth() - getChildAt(1).getMeasuredWidth(), top, getWidth(),top + getChildAt(1).getMeasuredHeight());
    }
    else if(childCount == 3){
      // Three avatars form a triangle: one at the top centre, two in the bottom corners. The width
      // is reused as the height because every child was measured square. With the 300/132 example,
      // the top one spans x 84..216.
      int cWidth = getChildAt(0).getMeasuredWidth();
      getChildAt(0).layout(getWidth() / 2 - cWidth / 2, 0, getWidth() / 2 + cWidth / 2, cWidth);
      getChildAt(1).layout(0, getHeight() - cWidth, cWidth, getHeight());
      getChildAt(2).layout(getWidth() - cWidth, getHeight() - cWidth, getWidth(), getHeight());
    }
    else if(childCount >= 4){
      // With four or more children, only the first four are placed, one in each corner.
      int cWidth = getChildAt(0).getMeasuredWidth();
      getChildAt(0).layout(0, 0, cWidth, cWidth);
      getChildAt(1).layout(getWidth() - cWidth, 0, getWidth(), cWidth);
      getChildAt(2).layout(0, getHeight() - cWidth, cWidth, getHeight());
      getChildAt(3).layout(getWidth() - cWidth, getHeight() - cWidth, getWidth(), getHeight());
    }
  }
}
