package lorriren.ui.stage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import flow.Backstack;
import flow.Flow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorriren.ui.feature.auth.view.ForgotPasswordSceneView;
import lorriren.ui.feature.auth.view.LoginSceneView;
import solid.ui.flow.DefaultParcer;
import solid.ui.flow.FlowBundlerState;
import solid.ui.flow.Screen;
import solid.ui.flow.Stages;
import solid.ui.flow.stage.SimpleStage;

@RunWith(RobolectricTestRunner.class)
public class AuthStageFlowTest {

    private SimpleStage stage;
    private Stages stages;

    /** The sign-in screen's parts as AuthActivity joins them: the flow's stage shows each screen it goes to. */
    private Context startAt(Screen first) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Context host = new ContextWrapper(activity) {
            @Override
            public Object getSystemService(String name) {
                return Stages.isAppFlowSystemService(name) ? stages : super.getSystemService(name);
            }
        };
        stages = new FlowBundlerState(first, new Flow.Listener() {
            @Override
            public void go(Backstack backstack, Flow.Direction direction, Flow.Callback callback) {
                stage.go((Screen) backstack.current().getScreen(), direction, callback);
            }
        }, new DefaultParcer()).restore(null);
        stage = new SimpleStage(host, null);
        activity.setContentView(stage);
        Stages.loadInitialScene(host);
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void goingToAScreenSwapsTheSceneAndBackReturns() {
        Context host = startAt(new AuthStage$LoginScreen(""));
        assertTrue(stage.getSceneView() instanceof LoginSceneView);

        Stages.getFlow(host).goTo(new AuthStage$ForgotPasswordScreen());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stage.getSceneView() instanceof ForgotPasswordSceneView);
        assertEquals(1, stage.getChildCount());
        // the scene's own context hands out its screen, as the view models read it
        assertTrue(Stages.getScene(stage.getSceneView().getContext()) instanceof AuthStage$ForgotPasswordScreen);

        assertTrue(stage.onBackPressed());
        assertTrue(stage.getSceneView() instanceof LoginSceneView);
        assertFalse(stage.onBackPressed());
    }
}
