/*
 * Shows a row of seven colour swatches and keeps the selected one as an index into colorValues.
 * The selected swatch is disabled and scaled up to 1.3. Clicking another enabled swatch re-enables
 * and shrinks the rest, records its position, grows it and passes its hex string and index to the
 * OnColorChangeListener. swatches is built in onFinishInflate, and the listener must be set before
 * any selection, because both click handling and selectCurrent call it without a null check. While
 * a grow animation runs, the animating flag makes clicks do nothing.
 */
package lorriren.xeditor.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.xeditor.R;

public class ColorBar extends LinearLayout {
	/**
	 * Checked by PatchProxy at the top of each method; a registered patch replaces the method
	 * body.
	 */
	public static ChangeQuickRedirect patchRedirect;
	public interface OnColorChangeListener {
		void onColorChanged(String colorValue, int colorIndex);
	}

	/**
	 * Hex strings matched by position to swatches; reordering either array changes which colour a
	 * swatch reports.
	 */
	private String[] colorValues;
	private View blackSwatch;
	private View yellowSwatch;
	private View whiteSwatch;
	private View redSwatch;
	private View pinkSwatch;
	private View greenSwatch;
	private View blueSwatch;
	/**
	 * Swatch views in index order; a disabled swatch marks the current selection.
	 */
	private View[] swatches;
	private OnColorChangeListener colorChangeListener;

	/**
	 * Position of the selected colour in both swatches and colorValues; starts at the first entry.
	 */
	private int curColorIndex = 0;
	/**
	 * True from the start to the end of a grow animation, during which clicks are ignored; shrink
	 * animations do not set it.
	 */
	private boolean animating = false;

	public ColorBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Adds the layout's children to this bar; looking them up waits for onFinishInflate.
		inflate(context, R.layout.graffiti_paint_color_bar, this);
		initColorValues();
	}

	public ColorBar(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	private void initColorValues() {
		colorValues = new String[] {"#ffffff", "#000000", "#5ed7fe", "#88bf4a", "#fbe34d", "#f05269", "#fd409f"};
	}

	public int getColorValue() {
		if(PatchProxy.isSupport(new java.lang.Object[] {}, this, patchRedirect, false, 19113, new java.lang.Class[] {  }, int.class)) {
			return (int)PatchProxy.accessDispatch(new java.lang.Object[] {  }, this, patchRedirect, false, 19113, new java.lang.Class[] {  }, int.class);
		}
		// Turns the selected hex entry into a packed colour int via Color.parseColor.
		return Color.parseColor(colorValues[curColorIndex]);
	}

	/**
	 * setEnabled is only called when the state actually changes; the same holds for disableSwatch.
	 */
	private void enableSwatch(View swatch) {
		if(PatchProxy.isSupport(new java.lang.Object[] { swatch }, this, patchRedirect, false, 19114, new java.lang.Class[] { android.view.View.class }, void.class)) {
			PatchProxy.accessDispatch(new java.lang.Object[] { swatch }, this, patchRedirect, false, 19114, new java.lang.Class[] { android.view.View.class }, void.class);
			return;
		}
		if (!swatch.isEnabled()) {
			swatch.setEnabled(true);
		}
	}

	private void disableSwatch(View swatch) {
		if(PatchProxy.isSupport(new java.lang.Object[] { swatch }, this, patchRedirect, false, 19115, new java.lang.Class[] { android.view.View.class }, void.class)) {
			PatchProxy.accessDispatch(new java.lang.Object[] { swatch }, this, patchRedirect, false, 19115, new java.lang.Class[] { android.view.View.class }, void.class);
			return;
		}
		if (swatch.isEnabled()) {
			swatch.setEnabled(false);
		}
	}

	/**
	 * Re-enables every swatch except the selected one, which stays disabled as the selection
	 * marker; scales are left unchanged.
	 */
	public void enableOthers() {
		if(PatchProxy.isSupport(new java.lang.Object[] {  }, this, patchRedirect, false, 19116, new java.lang.Class[] {  }, void.class)) {
			PatchProxy.accessDispatch(new java.lang.Object[] {  }, this, patchRedirect, false, 19116, new java.lang.Class[] {  }, void.class);
			return;
		}
		for (int i = 0, len = swatches.length; i < len; i++) {
			if (i != curColorIndex) {
				enableSwatch(swatches[i]);
			}
		}
	}

	public int getCurColorIndex() {
		return curColorIndex;
	}

	/**
	 * Not range-checked: values outside 0 to 6 make getColorValue and selectCurrent throw
	 * ArrayIndexOutOfBoundsException, and nothing is redrawn or notified until selectCurrent runs.
	 */
	public void setCurColorIndex(int curColorIndex) {
		this.curColorIndex = curColorIndex;
	}

	/**
	 * Disables every swatch, the selected one included, so none responds to clicks until
	 * enableOthers re-enables them.
	 */
	public void disableAll() {
		if(PatchProxy.isSupport(new java.lang.Object[] {  }, this, patchRedirect, false, 19117, new java.lang.Class[] {  }, void.class)) {
			PatchProxy.accessDispatch(new java.lang.Object[] {  }, this, patchRedirect, false, 19117, new java.lang.Class[] {  }, void.class);
			return;
		}
		for (int i = 0, len = swatches.length; i < len; i++) {
			disableSwatch(swatches[i]);
		}
	}

	/**
	 * Disables and grows the swatch at curColorIndex and notifies the listener; other swatches are
	 * not reset, so an earlier selection keeps its disabled state and scale.
	 */
	public void selectCurrent() {
		if(PatchProxy.isSupport(new java.lang.Object[] {  }, this, patchRedirect, false, 19118, new java.lang.Class[] {  }, void.class)) {
			PatchProxy.accessDispatch(new java.lang.Object[] {  }, this, patchRedirect, false, 19118, new java.lang.Class[] {  }, void.class);
			return;
		}
		swatches[curColorIndex].setEnabled(false);
		animateSelect(swatches[curColorIndex]);
		colorChangeListener.onColorChanged(colorValues[curColorIndex], curColorIndex);
	}

	/**
	 * Runs once the children exist: looks up the seven swatches and gives them all one shared
	 * click listener.
	 */
	@Override public void onFinishInflate() {
		if(PatchProxy.isSupport(new java.lang.Object[] {  }, this, patchRedirect, false, 19119, new java.lang.Class[] {  }, void.class)) {
			PatchProxy.accessDispatch(new java.lang.Object[] {  }, this, patchRedirect, false, 19119, new java.lang.Class[] {  }, void.class);
			return;
		}
		super.onFinishInflate();
		whiteSwatch = findViewById(R.id.graffiti_white);
		blackSwatch = findViewById(R.id.graffiti_black);
		blueSwatch = findViewById(R.id.graffiti_blue);
		greenSwatch = findViewById(R.id.graffiti_green);
		yellowSwatch = findViewById(R.id.graffiti_yellow);
		redSwatch = findViewById(R.id.graffiti_red);
		pinkSwatch = findViewById(R.id.graffiti_pink);
		// Order here must match colorValues, since index i of this array reports colorValues[i].
		swatches =
			new View[] { whiteSwatch, blackSwatch, blueSwatch, greenSwatch, yellowSwatch, redSwatch, pinkSwatch };
		OnClickListener swatchListener = new OnClickListener() {
			public static ChangeQuickRedirect patchRedirect;
			@Override public void onClick(View v) {
				if(PatchProxy.isSupport(new java.lang.Object[] { v }, this, patchRedirect, false, 19123, new java.lang.Class[] { android.view.View.class }, void.class)) {
					PatchProxy.accessDispatch(new java.lang.Object[] { v }, this, patchRedirect, false, 19123, new java.lang.Class[] { android.view.View.class }, void.class);
					return;
				}
				// Clicks arriving while a grow animation runs are dropped.
				if (animating) {
					return;
				}
				// The selected swatch is disabled, so this skips clicks on it.
				if (v.isEnabled()) {
					// Re-enables and shrinks the old selection before this swatch is disabled, so
					// afterwards only the clicked swatch is disabled.
					resetSwatches();
					v.setEnabled(false);
					int i = 0;
					// Linear search for the clicked view; it is always found because only swatches
					// are given this listener.
					for (int len = swatches.length; i < len; i++) {
						if (swatches[i] == v) {
							break;
						}
					}
					curColorIndex = i;
					animateSelect(v);
					colorChangeListener.onColorChanged(colorValues[i], i);
				}

			}
		};
		for (int i = 0, len = swatches.length; i < len; i++) {
			swatches[i].setOnClickListener(swatchListener);
		}
	}

	/**
	 * Grows v from 1 to 1.3 over 200 ms; the start and end callbacks toggle animating, which
	 * blocks clicks for that time.
	 */
	private void animateSelect(View v) {
		if(PatchProxy.isSupport(new java.lang.Object[] { v }, this, patchRedirect, false, 19120, new java.lang.Class[] { android.view.View.class }, void.class)) {
			PatchProxy.accessDispatch(new java.lang.Object[] { v }, this, patchRedirect, false, 19120, new java.lang.Class[] { android.view.View.class }, void.class);
			return;
		}
		AnimatorSet animator = new AnimatorSet();
		animator.play(ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.3f)).with(ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.3f));
		animator.setDuration(200);
		animator.addListener(new AnimatorListenerAdapter() {
			public static ChangeQuickRedirect patchRedirect;
			@Override public void onAnimationEnd(Animator animation) {
				if(PatchProxy.isSupport(new java.lang.Object[] { animation }, this, patchRedirect, false, 19124, new java.lang.Class[] { android.animation.Animator.class }, void.class)) {
					PatchProxy.accessDispatch(new java.lang.Object[] { animation }, this, patchRedirect, false, 19124, new java.lang.Class[] { android.animation.Animator.class }, void.class);
					return;
				}
				super.onAnimationEnd(animation);
				animating = false;
			}

			@Override public void onAnimationStart(Animator animation) {
				if(PatchProxy.isSupport(new java.lang.Object[] { animation }, this, patchRedirect, false, 19125, new java.lang.Class[] { android.animation.Animator.class }, void.class)) {
					PatchProxy.accessDispatch(new java.lang.Object[] { animation }, this, patchRedirect, false, 19125, new java.lang.Class[] { android.animation.Animator.class }, void.class);
					return;
				}
				animating = true;
			}
		});
		animator.start();
	}

	/**
	 * Shrinks v from 1.3 back to 1 over 200 ms without touching animating.
	 */
	private void animateDeselect(View v) {
		if(PatchProxy.isSupport(new java.lang.Object[] { v }, this, patchRedirect, false, 19121, new java.lang.Class[] { android.view.View.class }, void.class)) {
			PatchProxy.accessDispatch(new java.lang.Object[] { v }, this, patchRedirect, false, 19121, new java.lang.Class[] { android.view.View.class }, void.class);
			return;
		}
		AnimatorSet animator = new AnimatorSet();
		animator.play(ObjectAnimator.ofFloat(v, "scaleX", 1.3f, 1f)).with(ObjectAnimator.ofFloat(v, "scaleY", 1.3f, 1f));
		animator.setDuration(200);
		animator.start();
	}

	/**
	 * Enables every swatch and shrinks any whose scaleX is above 1, which is how the previous
	 * selection is found.
	 */
	private void resetSwatches() {
		if(PatchProxy.isSupport(new java.lang.Object[] {  }, this, patchRedirect, false, 19122, new java.lang.Class[] {  }, void.class)) {
			PatchProxy.accessDispatch(new java.lang.Object[] {  }, this, patchRedirect, false, 19122, new java.lang.Class[] {  }, void.class);
			return;
		}

		for (int i = 0, len = swatches.length; i < len; i++) {
			swatches[i].setEnabled(true);
			if (swatches[i].getScaleX()>1) {
				animateDeselect(swatches[i]);
			}

		}
	}

	/**
	 * Must be set before any selection; selectCurrent and the click handler call it without a null
	 * check.
	 */
	public void setOnColorChangeListener(OnColorChangeListener colorChangeListener) {
		this.colorChangeListener = colorChangeListener;
	}
}
