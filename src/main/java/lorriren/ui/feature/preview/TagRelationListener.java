/*
 * Handles the outcome of a PeopleRelationDialog opened for a tag's person. A selection sends the
 * person's id and the chosen type to ActivityResultParser.updateRelation, does that work on the io
 * scheduler and handles its result on the main thread, with errors going to DefaultErrorHandler. A
 * cancel and a completed update both end by calling the adapter-supplied callback with null, when
 * one was given.
 */
package lorriren.ui.feature.preview;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;
import lorriren.ActivityResultParser;
import lorriren.Analytics2;
import lorriren.DefaultErrorHandler;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.model.data.Person;
import lorriren.ui.feature.face.PeopleRelationDialog;

public class TagRelationListener implements PeopleRelationDialog.RelationListener {
    public static ChangeQuickRedirect patchRedirect;
    final MediaRelatedTagAdapter adapter;
    final Person person;
    final Action1 callback;

    TagRelationListener(MediaRelatedTagAdapter adapter, Person person,
                        Action1 callback) {
        this.adapter = adapter;
        this.person = person;
        this.callback = callback;
    }

    @Override
    public void onSelect(final String relType) {
        if (PatchProxy.isSupport(new Object[]{relType}, this, patchRedirect, false, 13518, new Class[]{String.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{relType}, this, patchRedirect, false, 13518,
                    new Class[]{String.class}, Void.TYPE);
            return;
        }
        // subscribeOn keeps the update off the main thread, while observeOn brings the success
        // action back to it so the callback can touch views.
        ActivityResultParser.updateRelation(person.id, relType)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StoryTitleAction(callback, relType), new DefaultErrorHandler());
    }

    static final void onRelationAdded(Action1 callback, String relType,
                                      Person person) {
        if (callback != null) {
            callback.call(null);
        }

        // Tracking runs after the callback and also when no callback was given.
        Analytics2.trackLabel("addRelationship", relType);
    }

    @Override
    public void onCancel() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13519, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13519, new Class[0], Void.TYPE);
            return;
        }
        // Cancelling still runs the callback, so the caller's flow continues even when no relation
        // was chosen.
        if (callback != null) {
            callback.call(null);
        }
    }
}
