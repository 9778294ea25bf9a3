/*
 * Editor subclass whose two constructors forward a workspace path, the second also a SurfaceView,
 * to the superclass; only the first declares VEException.
 */
package app.video.editor;

import android.view.SurfaceView;

import com.ss.android.vesdk.VEEditor;
import com.ss.android.vesdk.VEException;

public class VideoEditor extends VEEditor {
  public VideoEditor(String workspace) throws VEException {
    super(workspace);
  }

  public VideoEditor(String workspace, SurfaceView mPreviewAt) {
    super(workspace, mPreviewAt);
  }
}
