/*
 * Runs a text input screen that is opened for a result and hands back the entered text, its color,
 * the color index and a measured width and height through the result Intent. start drops a second
 * launch while a static flag is set, passes the text and color as extras and fades in. onCreate
 * builds the view helper, then passes the confirm and cancel views to connect together with the
 * actions created for them. onConfirmed packs the result and closes, and onCancelled returns
 * RESULT_CANCELED and closes. Both paths end in closeEditor, which finishes and clears the launch
 * flag.
 */
package lorriren.xeditor.text;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.util.Pair;
import android.text.TextPaint;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;
import lorriren.common.util.ActivityUtil;
import lorriren.presentation.ui.BaseActivity;
import lorriren.xeditor.R;

public class TextDesEditorActivity extends BaseActivity {
  /**
   * Checked by PatchProxy at the top of most methods; when isSupport reports a replacement for a
   * method's numeric id, accessDispatch runs it and the method returns that result without running
   * its own body.
   */
  public static ChangeQuickRedirect changeRedirect;
  // Keeps the editor from being opened twice before it is closed.
  private static boolean isLaunching;
  EditorViews helper;

  @SuppressWarnings("RedundantCast")
  public static void start(Activity activity, int requestCode, String text, int color) {
    if (PatchProxy.isSupport(new Object[]{activity, new Integer(requestCode), text, new Integer(color)}, null, changeRedirect, true, 18769, new Class[]{Activity.class, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity, new Integer(requestCode), text, new Integer(color)}, null, changeRedirect, true, 18769, new Class[]{Activity.class, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE);
      return;
    }
    // A call made while an earlier launch is still open is dropped silently, so the caller gets no
    // result for this request code.
    if (isLaunching) {
      return;
    }
    isLaunching = true;
    Intent intent = new Intent(activity, TextDesEditorActivity.class);
    // These extra keys are the same ones submitResult writes back, so the caller reads the text
    // and color under the keys it sent them with.
    intent.putExtra("editor_extra_text", text);
    intent.putExtra("editor_extra_des_color", color);
    activity.startActivityForResult(intent, requestCode);
    // The same fade pair is used again when the editor closes.
    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect, false, 18770, new Class[]{Bundle.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeRedirect, false, 18770, new Class[]{Bundle.class}, Void.TYPE);
      return;
    }
    super.onCreate(savedInstanceState);
    // The two constants sit in separate bit fields of the soft input mode, so adding them equals
    // OR-ing them: the window resizes around the keyboard, and the keyboard is shown when the
    // screen opens.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE + WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    setContentView(R.layout.activity_text_editor);

    // initHelper runs after setContentView and before bindResults, which reads helper.confirmView
    // and helper.cancelView.
    initHelper();
    bindResults();
  }

  private void bindResults() {
    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 18771, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 18771, new Class[0], Void.TYPE);
      return;
    }
    connect(helper.confirmView, createConfirmSource());
    connect(helper.cancelView, createCancelSource());
  }

  public Action1<Pair<View, Boolean>> createConfirmSource() {
    // Builds a ConfirmSource bound to this activity unless PatchProxy supplies a replacement
    // action.
    return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 18772, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 18772, new Class[0], Action1.class) : new ConfirmSource(this);
  }

  final void onConfirmed(Pair action) {
    // The pair's second value decides whether the keyboard is hidden, with its first value as the
    // view whose window token is used; the result is submitted either way.
    if ((boolean) action.second) {
      hideKeyboard((View) action.first);
    }
    submitResult();
  }

  public Action1<View> createCancelSource() {
    return PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 18773, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 18773, new Class[0], Action1.class) : new CancelSource(this);
  }

  final void onCancelled(View action1) {
    // Reports RESULT_CANCELED with no data and closes with the same fade used on open.
    hideKeyboard(action1);
    setResult(RESULT_CANCELED);
    closeEditor();
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  private void submitResult() {
    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 18774, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 18774, new Class[0], Void.TYPE);
      return;
    }
    // Nothing is returned and nothing closes while ActivityUtil reports the activity inactive, so
    // the launch flag stays set until onDestroy clears it.
    if (ActivityUtil.isActive(this)) {
      // Leading and trailing whitespace is trimmed, so a text of only spaces comes back as an
      // empty string.
      String contentText = helper.editText.getText().toString().trim();
      Intent data = new Intent();
      data.putExtra("editor_extra_text", contentText);
      data.putExtra("editor_extra_des_color", helper.colorPicker.getColorValue());
      data.putExtra("editor_extra_des_color_index", helper.colorPicker.getCurColorIndex());
      data.putExtra("editor_extra_des_width", measureTextWidth());
      // The height is the edit text's measured height in pixels, so it reflects the last layout
      // pass.
      data.putExtra("editor_extra_des_height", helper.editText.getMeasuredHeight());
      setResult(RESULT_OK, data);
      closeEditor();
      overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
  }

  private void closeEditor() {
    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 18775, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 18775, new Class[0], Void.TYPE);
      return;
    }
    finish();
    // Clearing the flag after finish lets the next start call open a new editor.
    isLaunching = false;
  }

  private float measureTextWidth() {
    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 18776, new Class[0], Float.TYPE)) {
      return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 18776, new Class[0], Float.TYPE)).floatValue();
    }
    TextPaint textPaint = helper.editText.getPaint();
    // The edit text's own paint is set to the sp24 dimension before measuring, so the width is the
    // text's width at that size whatever size the field shows, and the paint keeps that size
    // afterwards.
    textPaint.setTextSize(getResources().getDimension(R.dimen.sp24));
    return textPaint.measureText(helper.editText.getText().toString());
  }

  private void hideKeyboard(View target) {
    if (PatchProxy.isSupport(new Object[]{target}, this, changeRedirect, false, 18777, new Class[]{View.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{target}, this, changeRedirect, false, 18777, new Class[]{View.class}, Void.TYPE);
      return;
    }
    if (target == null) {
      return;
    }
    // The view's window token tells InputMethodManager which window's keyboard to hide;
    // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
    InputMethodManager imm = ((InputMethodManager) target.getContext().getSystemService(INPUT_METHOD_SERVICE));
    imm.hideSoftInputFromWindow(target.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
  }

  private void initHelper() {
    if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 18778, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 18778, new Class[0], Void.TYPE);
      return;
    }
    helper = new EditorViews(this);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // The editor can also be left with the back button, where closeEditor does not run.
    isLaunching = false;
  }

}
