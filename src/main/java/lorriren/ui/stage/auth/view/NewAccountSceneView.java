/*
 * Entry screen of the auth flow. Butter Knife binds the buttons after inflation, and on attach
 * each button gets a listener that moves the Flow to the WeChat auth, login or register screen.
 * The WeChat path first checks that the app is installed and shows a toast instead when it is not.
 * The replay view finishes the current activity and reopens the video splash.
 */
package lorriren.ui.stage.auth.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.activity.VideoSplashActivity;
import lorriren.ui.stage.AuthStage$LoginScreen;
import lorriren.ui.stage.AuthStage$RegisterScreen;
import lorriren.ui.stage.AuthStage$WeixinAuthScreen;
import lorriren.ui.stage.Validation;
import lorriren.util.analytics.AnalyticKit;
import lorriren.util.rx.widget.RxFrameLayout;

import solid.ui.flow.Stages;
import solid.util.ToastUtils;

import tc.lorriren.R;

/**
 * This is login page
 */

public class NewAccountSceneView extends RxFrameLayout {

    /**
     * Kept so onReplayClicked can find the hosting activity; the click handlers use getContext()
     * instead.
     */
    private final Context context;

    @Bind(R.id.weixin_btn)
    View weixinLoginBtn;

    @Bind(R.id.login_btn)
    View loginBtn;

    @Bind(R.id.register_btn)
    View registerBtn;

    public NewAccountSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        weixinLoginBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this check the WeChat auth screen would be entered with the app absent;
                // the analytics event fires only on the path that goes ahead.
                if (!Validation.isWeixinInstalled(getContext())) {
                    ToastUtils.show(getContext(), R.string.weixin_not_install);
                } else {
                    AnalyticKit.wechatLogin();
                    Stages.getFlow(getContext()).goTo(new AuthStage$WeixinAuthScreen());
                }
            }
        });

        loginBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login opens with an empty string argument and, unlike the other two buttons,
                // records no analytics event.
                Stages.getFlow(getContext()).goTo(new AuthStage$LoginScreen(""));
            }
        });

        registerBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticKit.mobileRegisterEnter();
                Stages.getFlow(getContext()).goTo(new AuthStage$RegisterScreen());
            }
        });

    }

    @OnClick(R.id.replay)
    void onReplayClicked(View V) {
        Stages.getActivity(context).finish();
        VideoSplashActivity.go(V.getContext(), true);
    }
}
