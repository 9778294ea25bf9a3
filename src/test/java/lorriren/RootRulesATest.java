/*
 * Checks several small helpers: the API bean that App hands out, DurationFormatter's clock text,
 * ColorHighlighter's case-insensitive spans, ErrorHandler's response to a failed Observable, and
 * DataLoader's delivery of loads to listeners registered under a number.
 */
package lorriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rx.Observable;
import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
public class RootRulesATest {

    @Test
    public void theApplicationHandsTheOlderScreensTheServerApi() {
        assertTrue(App.getInstance().getBean(BeanKeys.BEAN_API) instanceof lorriren.model.api.Api);
    }

    @Test
    public void durationIsAClockWithHoursOnlyWhenThereAreAny() {
        // 187000 ms is 187 s, or 3 min 7 s. Seconds get two digits, and no hours field appears.
        assertEquals("3:07", DurationFormatter.INSTANCE.format(187_000).toString());
        // 3725000 ms is 3725 s, or 1 h 2 min 5 s, so the hours field appears and minutes also get
        // two digits.
        assertEquals("1:02:05", DurationFormatter.Duration.of(3_725_000).toString());
        // A single millisecond shows as 0:01 rather than 0:00, so a part second is not dropped.
        assertEquals("0:01", DurationFormatter.INSTANCE.format(1).toString());
    }

    @Test
    public void highlighterColoursEveryMatchIgnoringCase() {
        // "ANN" matches "Ann" at index 0 and the "ann" inside "anna" at index 8, giving exactly
        // two spans.
        Spanned text = (Spanned) new ColorHighlighter(0xffff0000).highlight("Ann and anna", "ANN");
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(2, spans.length);
        assertEquals(0, text.getSpanStart(spans[0]));
        assertEquals(8, text.getSpanStart(spans[1]));
        // With an empty query, the text comes back equal to the plain String "Ann".
        assertEquals("Ann", new ColorHighlighter(0).highlight("Ann", ""));
    }

    @Test
    public void highlighterKeepsItsPlaceAfterADottedCapitalI() {
        // Java's default lowercasing turns "İ" into two chars, "i" plus a combining dot. An index
        // taken from a lowercased copy would therefore be shifted by one, yet the span must still
        // cover 5 to 9 of the original text.
        Spanned text = (Spanned) new ColorHighlighter(0xffff0000).highlight("İpek ipek", "ipek");
        // Reads only from index 5, where the second word begins after "İpek ".
        ForegroundColorSpan[] spans = text.getSpans(5, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(5, text.getSpanStart(spans[0]));
        assertEquals(9, text.getSpanEnd(spans[0]));
    }

    @Test
    public void errorHandlerClosesTheDialogShowsItsMessageAndRunsTheErrorAction() {
        Application app = RuntimeEnvironment.getApplication();
        ProgressDialog progress = new ProgressDialog(app);
        progress.show();
        List<Throwable> errors = new ArrayList<>();
        IOException failure = new IOException("offline");
        // The handler is the subscriber's error callback. It dismisses the given dialog, toasts
        // the message that was set, and passes the throwable on to the error action.
        Observable.<String>error(failure).subscribe(new ErrorHandler<String>(app, progress)
                .setErrorMessage(R.string.confirm_invite_sms).setErrorAction(errors::add));
        assertTrue(!progress.isShowing());
        assertEquals(app.getString(R.string.confirm_invite_sms), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList(failure), errors);

        // With no message of its own it shows what the failure means to the user.
        new ErrorHandler<>(app).call(failure);
        // The expected text comes from ErrorMessages itself, tying ErrorHandler's default toast to
        // that mapping rather than to a fixed string.
        assertEquals(ErrorMessages.getMessage(app, failure), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dataLoaderHandsEachLoadToTheScreensRegisteredForItsNumber() throws Exception {
        // Only number 4096 has a supplier, so load(12290) has nothing to run and delivers nothing.
        DataLoader loader = new DataLoader(Collections.singletonMap(4096, () -> "media"));
        List<Object> received = new ArrayList<>();
        Action1<Object> gone = received::add;
        loader.register(4096, received::add);
        loader.register(4096, gone);
        // Unregistering gone leaves one listener, so "media" arrives once; with both registrations
        // still in place the list would hold it twice.
        loader.unregister(4096, gone);
        loader.load(4096);
        loader.load(12290);
        // Waits up to 100 rounds of 20 ms, draining the main looper each round, because the result
        // shows up only after real time passes and main-looper tasks run.
        for (int i = 0; i < 100 && received.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Collections.singletonList("media"), received);
    }
}
