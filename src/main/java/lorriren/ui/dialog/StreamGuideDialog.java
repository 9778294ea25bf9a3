package lorriren.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import rx.subjects.PublishSubject;
import tc.lorriren.R;

/**
 * The first-time guide of the stream list: it tells what a stream is, and its button asks for a new
 * one through createStreamEvent. The button does not dismiss the dialog; the subscriber does.
 */
public class StreamGuideDialog extends Dialog {

    public final PublishSubject<Void> createStreamEvent = PublishSubject.create();

    public StreamGuideDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_stream_guide);
        findViewById(R.id.btn_create_stream).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createStreamEvent.onNext(null);
            }
        });
    }
}
