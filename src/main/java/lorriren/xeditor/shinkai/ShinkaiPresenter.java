package lorriren.xeditor.shinkai;

import android.app.Activity;

import lorriren.model.data.CloudMedia;
import rx.subjects.PublishSubject;

/**
 * The intro screen's presenter: mediaPicked carries the cloud copy of a picked photo to the screen.
 */
public class ShinkaiPresenter {
    public final PublishSubject<CloudMedia> mediaPicked = PublishSubject.create();
    private final Activity activity;

    public ShinkaiPresenter(Activity activity) {
        this.activity = activity;
    }
}
