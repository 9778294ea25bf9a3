/*
 * Inflates activity_init into a plain activity and wraps its decor view in InitScreen, so the
 * screen is tested apart from its own activity. One test taps the two policy links and the two
 * buttons, reading the started intents and the answers on confirmSubject; the other switches to
 * the initializing state and feeds it progress values.
 */
package lorriren.ui.feature.init;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.home.WebUrl;
import lorriren.R;

/** The first-start screen: its links open the agreement pages, its buttons answer the agreement. */
@RunWith(RobolectricTestRunner.class)
public class InitScreenTest {

    @Test
    public void linksOpenThePoliciesAndButtonsAnswerTheAgreement() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        activity.setContentView(R.layout.activity_init);
        InitScreen screen = new InitScreen(activity.getWindow().getDecorView());
        List<Boolean> answers = new ArrayList<>();
        // Answers are recorded in tap order: the main button gives true and skip gives false.
        screen.confirmSubject.subscribe(answers::add);

        activity.findViewById(R.id.user_policy).performClick();
        // Each link starts WebActivity with the policy URL as its data; getNextStartedActivity
        // consumes each intent in turn.
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals("lorriren.ui.feature.web.WebActivity", agreement.getComponent().getClassName());
        assertEquals(WebUrl.USER_POLICY_TEMPLATE.getUrl(), agreement.getDataString());
        activity.findViewById(R.id.privacy_policy).performClick();
        assertEquals(WebUrl.PRIVACY_POLICY_TEMPLATE.getUrl(), shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.btn).performClick();
        activity.findViewById(R.id.btn_skip).performClick();
        assertEquals(List.of(true, false), answers);
    }

    @Test
    public void initializingSwapsTheIntroForProgressAndCountsOnlyPositiveValues() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        activity.setContentView(R.layout.activity_init);
        InitScreen screen = new InitScreen(activity.getWindow().getDecorView());
        TextView info = activity.findViewById(R.id.progress_info);

        screen.showInitializing();
        screen.showInitProgress(40);
        // A zero value leaves the text at 40, since only positive values are shown.
        screen.showInitProgress(0);

        // The intro content is hidden while the progress view is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.content_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progress).getVisibility());
        assertEquals(activity.getString(R.string.init_status_isInitializing) + " 40", info.getText().toString());
    }
}
