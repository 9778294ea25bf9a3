/*
 * Shows a welcome scene with the user's avatar and a greeting, plus two buttons. The bind button
 * starts account binding through the presenter; the next button logs in and then moves on. Views
 * are bound in onFinishInflate, so they exist by the time onAttachedToWindow builds the presenter
 * and wires the listeners. The back key is swallowed while the scene has focus.
 */
package lorriren.ui.stage.auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import rx.functions.Action1;

import lorriren.R;
import lorriren.stats.analytics.Analytics;
import lorriren.model.data.UserInfo2;
import lorriren.ui.stage.auth.presenter.WeixinWelcomePresenter;
import lorriren.ui.widget.AvatarView;

public class WeixinWelcomeSceneView extends AbsActionSceneView {
  @Bind(R.id.avatar)
  public AvatarView avatar;
  @Bind(R.id.name)
  public TextView name;
  @Bind(R.id.next)
  public TextView next;
  @Bind(R.id.bind)
  public TextView bind;

  private WeixinWelcomePresenter presenter;

  public WeixinWelcomeSceneView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    ButterKnife.bind(this);
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // In the layout editor, presenter creation, analytics and listeners are skipped.
    if (isInEditMode()) {
      return;
    }

    // A new presenter is built on every attach, so re-attaching repeats avatar loading, the
    // shown-event tracking and the listener setup.
    presenter = new WeixinWelcomePresenter(getContext());
    presenter.loadAvatar(avatar);
    // The greeting is the user's name followed by a fixed Chinese suffix.
    name.setText(presenter.getUser().name + ", 你好!");
    Analytics.trackWeixinWelcomeShown();

    bind.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Analytics.trackWeixinBindClicked();
        presenter.bindAccount();
      }
    });

    next.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        Analytics.trackWeixinNextClicked();
        // The progress indicator appears before login starts. goNext runs from the Action1 handed
        // to b, and the UserInfo2 it receives is not used.
        showProgress();
        presenter.login().b(new Action1<UserInfo2>() {
          @Override
          public void call(UserInfo2 userInfo) {
            presenter.goNext();
          }
        });
      }
    });

    // The view must hold focus to receive key events. The listener then consumes KEYCODE_BACK, so
    // back does nothing here, and passes every other key on.
    this.setFocusableInTouchMode(true);
    this.requestFocus();
    setOnKeyListener(new OnKeyListener() {
      @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (keyCode) {
          case KeyEvent.KEYCODE_BACK:
            return true;

          default:
            return false;
        }
      }
    });
  }
}
