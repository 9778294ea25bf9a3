/*
 * Checks the feedback area under Robolectric. One test opens feedback through Navigator from a
 * plain activity, then builds FeedbackActivity from the intent that was recorded and turns its
 * pager with a tab. Another rebuilds an NFaq from a parcel and checks what FaqDetailActivity shows
 * for it. A third checks the FeedbackService that ServiceLocator2 hands out and what hasNewMessage
 * emits when nothing has been seen.
 */
package tc.lorriren.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import lorriren.Navigator;
import lorriren.ServiceLocator2;
import lorriren.presentation.module.service.FeedbackService;
import lorriren.model.api.response.NFaq;
import tc.lorriren.R;
import tc.lorriren.feedback.module_service.FeedbackServiceImpl;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void feedbackOpensOnTheFaqAndItsTabsTurnThePages() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric does not launch the started activity; its shadow records the intent, which
        // the next line takes to build the real screen.
        Navigator.openFeedback(settings);
        Intent started = shadowOf(settings).getNextStartedActivity();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, started).setup().get();
        // Runs main-looper tasks due within 20 ms, so work the screen posts while starting has run
        // before its views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));

        ViewPager pager = feedback.findViewById(R.id.viewpager);
        // The tab strip's first child holds the tab views, so child 1 is the second tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) feedback.findViewById(R.id.tl_layout_switch)).getChildAt(0);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("My feedback", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void anFaqTravelsToItsDetailScreen() {
        // The fields are written in the order NFaq's CREATOR reads them: title, content, then a
        // typed list written as null.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("How do I back up?");
        parcel.writeString("<b>Turn on</b> backup");
        parcel.writeTypedList(null);
        // Rewinds the parcel; otherwise reading would start after the last value written.
        parcel.setDataPosition(0);
        NFaq faq = NFaq.CREATOR.createFromParcel(parcel);

        Intent intent = new Intent().putExtra(FaqDetailActivity.DATA, faq);
        FaqDetailActivity detail = Robolectric.buildActivity(FaqDetailActivity.class, intent).setup().get();
        assertEquals("How do I back up?", ((TextView) detail.findViewById(R.id.faq_title)).getText().toString());
        // The content was given with bold tags, so this text shows the detail screen drops the
        // markup rather than showing it raw.
        assertEquals("Turn on backup", ((TextView) detail.findViewById(R.id.faq_content)).getText().toString());
    }

    @Test
    public void theFeedbackServiceAsksForNoNewMessagesBeforeAnyMessageWasSeen() {
        FeedbackService service = ServiceLocator2.get(FeedbackService.class);
        assertEquals(FeedbackServiceImpl.class, service.getClass());
        // toList().toBlocking().single() waits for the stream to complete and gathers every value
        // it emitted, so an empty list means it completed without one.
        List<Boolean> answers = service.hasNewMessage().toList().toBlocking().single();
        assertEquals(List.of(), answers);
    }
}
