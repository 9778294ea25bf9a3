/*
 * Each public method builds an Intent and passes it to forResult, which wraps it in an Observable
 * that does nothing until subscribed. Each subscription adds a fresh headless ResultFragment
 * holding the intent, an optional output file and the subscriber. The fragment starts the other
 * app in onCreate. In onActivityResult it hands back either the camera's file or a cache copy of
 * the picked content, then completes. The fragment's fields must be set before it is added,
 * because onCreate reads them.
 */
package lorriren.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import rx.Observable;
import rx.Subscriber;

/**
 * Gets a picture from another app: the system picker or the camera. Each call returns an
 * Observable that, once subscribed on a screen (a FragmentActivity), opens that app and emits the
 * picture as a file of this app's cache, then completes; a cancelled pick completes with nothing.
 */
public final class ExternalUtils {
    private static final String FRAGMENT_TAG = "lorriren.util.ExternalUtils";
    /**
     * Checked in onActivityResult, so a result for any other request code reaching this fragment
     * is ignored.
     */
    private static final int REQUEST_PICTURE = 1;

    private ExternalUtils() {
    }

    public static Observable<File> selectPhoto(Context context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        return forResult(context, intent, null);
    }

    public static Observable<File> openCamera(Context context) {
        // The name is fixed when openCamera is called, not on subscribe, so subscribing twice to
        // one returned Observable points both captures at this same path.
        File output = new File(context.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        // The authority must match a FileProvider declared for this package whose paths cover the
        // cache folder; otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", output);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return forResult(context, intent, output);
    }

    private static Observable<File> forResult(final Context context, final Intent intent, final File output) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                ResultFragment fragment = new ResultFragment();
                fragment.intent = intent;
                fragment.output = output;
                // Set before the commit because commitNow runs the add at once, and onCreate reads
                // these fields during it.
                fragment.subscriber = subscriber;
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                        .add(fragment, FRAGMENT_TAG).commitNow();
            }
        });
    }

    /** Starts the other app and hands its answer on; it removes itself once the answer is in. */
    public static final class ResultFragment extends Fragment {
        Intent intent;
        File output;
        Subscriber<? super File> subscriber;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment the system rebuilds by itself has null fields, so it neither starts the
            // other app again nor emits.
            if (intent != null) {
                startActivityForResult(intent, REQUEST_PICTURE);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICTURE || subscriber == null) {
                return;
            }
            try {
                if (resultCode == Activity.RESULT_OK) {
                    // Without an output file the picked content URI is copied, so the subscriber
                    // gets a cache file in both cases.
                    File file = output != null ? output : copyToCache(data.getData());
                    subscriber.onNext(file);
                }
                subscriber.onCompleted();
            } catch (IOException e) {
                subscriber.onError(e);
            }
            // Runs after success, cancel and IOException alike; commitAllowingStateLoss lets the
            // removal through even after the activity has saved its state.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }

        private File copyToCache(Uri uri) throws IOException {
            // Named .jpg whatever the picked content's type, and made distinct by the current
            // millisecond.
            File file = new File(requireContext().getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            InputStream in = requireContext().getContentResolver().openInputStream(uri);
            // A null stream becomes an IOException, which the caller turns into onError.
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = input.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        }
    }
}
