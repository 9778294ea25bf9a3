package lorriren;

import android.content.Intent;

/** A scene view that takes the result of an activity it started; true when it consumed the result. */
public interface ActivityResultHandler {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
