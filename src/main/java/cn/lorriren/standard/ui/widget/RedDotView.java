/*
 * Text view used as a badge for a count, shown either as a bare dot or as a number capped at 99+.
 * setCount hides the view for counts of zero or less. getAction wraps setCount as an RxJava
 * Consumer, so a stream of counts can drive the badge directly.
 */
package cn.lorriren.standard.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import app.res.color.ResStyleable;

import io.reactivex.functions.Consumer;

public class RedDotView extends AppCompatTextView {

  public static final int STYLE_DOT = 0;
  public static final int STYLE_NUM = 1;

  /**
   * Holds STYLE_DOT or STYLE_NUM, read from red_dot_style; setCount overwrites it on every call.
   */
  public int style;

  public RedDotView(Context context) {
    super(context);
  }

  public RedDotView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public RedDotView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray a = context.obtainStyledAttributes(attrs, ResStyleable.RedDotView);
      style = a.getInteger(ResStyleable.RedDotView_red_dot_style, STYLE_DOT);
      a.recycle();
    }
  }

  public Consumer<Integer> getAction() {
    return this::setCount;
  }

  public void setCount(int count) {
    // Always uses the dot style, whatever red_dot_style set.
    setCount(count, STYLE_DOT);
  }

  public void setCount(int count, int style) {
    this.style = style;
    if (count <= 0) {
      // INVISIBLE rather than GONE keeps the badge's space in the layout.
      setVisibility(View.INVISIBLE);
    } else {
      if (style == STYLE_NUM) {
        // Example: a count of 5 shows "5", and 120 shows "99+".
        if (count <= 99) {
          setText(String.valueOf(count));
        } else {
          setText("99+");
        }
        setVisibility(View.VISIBLE);
      } else if (style == STYLE_DOT) {
        setText("");
      }
      setVisibility(View.VISIBLE);
    }
  }
}
