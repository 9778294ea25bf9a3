/*
 * Shows a state as an optional icon and a message on a coloured container. The layout is inflated
 * into this LinearLayout and bound by Butter Knife in every constructor. Each setter returns this
 * so calls can chain. reset hides the icon, empties the text, removes the click listener and
 * restores the default background.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;

public class StateIndicator extends LinearLayout {

  @Bind(R.id.container) View container;
  @Bind(R.id.iv_icon) ImageView icon;
  @Bind(R.id.tv_info) TextView info;

  public StateIndicator(Context context) {
    super(context);
    init();
  }

  public StateIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public StateIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    View view = LayoutInflater.from(getContext()).inflate(R.layout.view_state_indicator, this, true);
    ButterKnife.bind(this, view);
  }

  /**
   * Text colour is not restored here, so a colour set by setMessageColor survives reset.
   */
  public StateIndicator reset() {
    icon.setImageDrawable(null);
    icon.setVisibility(GONE);
    info.setText("");
    setOnClickListener(null);
    setContainerColor(R.color.state_indicator_bg);
    return this;
  }

  /**
   * This int overload treats its argument as a string resource id, not as a number to display.
   */
  public StateIndicator setInfo(int info) {
    this.info.setText(info);
    return this;
  }

  public StateIndicator setInfo(String info) {
    this.info.setText(info);
    return this;
  }

  public StateIndicator setIconResource(int resourceId) {
    icon.setVisibility(VISIBLE);
    icon.setImageResource(resourceId);
    return this;
  }

  public StateIndicator setIcon(Drawable icon) {
    this.icon.setVisibility(VISIBLE);
    this.icon.setImageDrawable(icon);
    return this;
  }

  /** Colours the message; takes a colour resource id. */
  public StateIndicator setMessageColor(int resourceId) {
    info.setTextColor(getResources().getColor(resourceId));
    return this;
  }

  /**
   * Takes a colour resource id, not a colour value; the id is resolved through getResources().
   */
  public StateIndicator setContainerColor(int resourceId) {
    container.setBackgroundColor(getResources().getColor(resourceId));
    return this;
  }
}
