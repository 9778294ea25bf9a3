/*
 * Wraps an already inflated toolbar view group. It binds its views by id and turns taps on the
 * close icon, the pick area and the finish text into events on three PublishSubjects, which
 * callers reach through the getters. Setters change the title, info label and finish button. The
 * arrow is animated between rotation 0 and 180 over 300 ms, and the constructor plays the turn
 * down to 0 once. setTitles puts the toolbar into a two-title mode that disables the pick area and
 * hides finish.
 */
package lorriren.ui.feature.pick;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import rx.subjects.PublishSubject;

public class PickToolbar {
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * Emits the close ImageView field rather than the listener's view argument; only close has
	 * this listener, so both are the same view.
	 */
	private PublishSubject<View> closeSubject = PublishSubject.create();
	/**
	 * The Void subjects carry only null; subscribers get a signal with no data.
	 */
	private PublishSubject<Void> pickAreaSubject = PublishSubject.create();
	private PublishSubject<Void> finishSubject= PublishSubject.create();
	
	@BindView(R.id.pick_close)
	ImageView close;
	
	@BindView(R.id.title)
	TextView title;
	
	@BindView(R.id.iv_arrow)
	ImageView arrow;

	@BindView(R.id.pick_info)
	TextView pickInfo;
	
	@BindView(R.id.pick_finish)
	TextView finish;

	@BindView(R.id.pick_area)
	View pickArea;

	final void onCloseClicked(View v) {
		closeSubject.onNext(close);
	}
	
	final void onPickAreaClicked(View v) {
		pickAreaSubject.onNext(null);
	}
	
	final void onFinishClicked(View v) {
		finishSubject.onNext(null);
	}
	
	public PickToolbar(ViewGroup toolbar) {
		// Must come first: the listener calls below use fields that hold nothing until ButterKnife
		// fills them.
		ButterKnife.bind(this, toolbar);
		close.setOnClickListener(v -> onCloseClicked(v));
		pickArea.setOnClickListener(v -> onPickAreaClicked(v));
		finish.setOnClickListener(v -> onFinishClicked(v));
		// Plays the 180-to-0 animation so the arrow ends at rotation 0.
		rotateArrowDown();
	}

	public void rotateArrowUp() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13239, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13239, new Class[0], Void.TYPE);
			return;
		}
		AnimatorSet set = new AnimatorSet();
		// Always starts from 0 whatever the current rotation, so two calls in a row replay the
		// full half turn.
		set.play(ObjectAnimator.ofFloat(arrow, "rotation", 0.f, 180.f));
		set.setDuration(300);
		set.start();
	}

	public void rotateArrowDown() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13240, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13240, new Class[0], Void.TYPE);
			return;
		}
		AnimatorSet set = new AnimatorSet();
		set.play(ObjectAnimator.ofFloat(arrow, "rotation", 180.f, 0.f));
		set.setDuration(300);
		set.start();
	}

	public void setTitle(String t) {
		if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 13241, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 13241, new Class[]{String.class}, Void.TYPE);
			return;
		}
		title.setText(t);
	}
	
	public void setFinishText(String t) {
		if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 13242, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 13242, new Class[]{String.class}, Void.TYPE);
			return;
		}
		finish.setText(t);
	}

	public void setPickInfo(String t) {
		if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 13243, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 13243, new Class[]{String.class}, Void.TYPE);
			return;
		}
		// A null text hides the label; any other value shows it with that text.
		if (t == null) {
			pickInfo.setVisibility(View.GONE);
		} else {
			pickInfo.setVisibility(View.VISIBLE);
		}
		pickInfo.setText(t);
	}

	public void hideFinish() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13244, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13244, new Class[0], Void.TYPE);
			return;
		}
		// INVISIBLE keeps the space the finish text takes in the layout, unlike GONE.
		finish.setVisibility(View.INVISIBLE);
	}

	public void showFinish() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13245, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13245, new Class[0], Void.TYPE);
			return;
		}
		finish.setVisibility(View.VISIBLE);
	}
	
	public void setFinishEnabled(boolean enable) {
		if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13246, new Class[]{boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13246, new Class[]{boolean.class}, Void.TYPE);
			return;
		}
		finish.setEnabled(enable);
	}
	
	public void disableTitleArea() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13247, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13247, new Class[0], Void.TYPE);
			return;
		}
		// A non-clickable view no longer turns taps into clicks, so onPickAreaClicked stops
		// firing.
		pickArea.setClickable(false);
		// Passing null for all four sides removes every compound drawable from the title.
		title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}

	/**
	 * Each getter hands out the subject itself, so callers can subscribe and could also push
	 * values into it.
	 */
	public PublishSubject<View> getCloseClicks() {
		return closeSubject;
	}
	
	public PublishSubject<Void> getPickAreaClicks() {
		return pickAreaSubject;
	}
	
	public PublishSubject<Void> getFinishClicks() {
		return finishSubject;
	}

	public void setTitles(String leftTitle, String rightTitle) {
		if (PatchProxy.isSupport(new Object[]{leftTitle, rightTitle}, this, changeQuickRedirect, false, 13248, new Class[]{String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{leftTitle, rightTitle}, this, changeQuickRedirect, false, 13248, new Class[]{String.class, String.class}, Void.TYPE);
			return;
		}
		// Disables the title area and hides finish first. rightTitle then goes through
		// setPickInfo, so a null value hides the info label. For example, setTitles("A", null)
		// leaves title "A", the info label gone, finish invisible and the pick area unclickable.
		disableTitleArea();
		hideFinish();
		title.setText(leftTitle);
		setPickInfo(rightTitle);
	}
}
