/*
 * An Android activity that shows a photo in an OpenGL view tree. onCreate inflates the layout,
 * wraps its GLRootView in a GalleryHelper and builds the tree: a root panel holding a PhotoView
 * whose model is a PhotoDataAdapter over a MyLocalMediaSet. The lifecycle callbacks pass resume
 * and pause to the view, the helper and the adapter, and onDestroy clears the media set.
 */
package lorriren.opengl.MyActivity;

import android.app.Activity;
import android.os.Bundle;

import lorriren.opengl.R;
import lorriren.opengl.app.GalleryApp;
import lorriren.opengl.app.PhotoDataAdapter;
import lorriren.opengl.manager.GalleryHelper;
import lorriren.opengl.mydata.MyLocalMediaSet;
import lorriren.opengl.ui.GLRootView;
import lorriren.opengl.ui.GLView;
import lorriren.opengl.ui.PhotoView;
import lorriren.opengl.util.GalleryUtils;
import lorriren.opengl.util.Path;

public class MyActivity extends Activity implements PhotoView.Listener{
    /**
     * Built during field initialization with this activity, but its onLayout reads photoView, so
     * layout must not run before initView has set it.
     */
    private final GLView rootPanel = new MyActivityRootPanel(this);
    PhotoView photoView;
    MyLocalMediaSet myLocalMediaSet;
    private GalleryHelper galleryHelper;
    private GLRootView glRootView;
    private PhotoDataAdapter photoDataAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.gl_root_group);
        glRootView = (GLRootView) findViewById(R.id.gl_root_view);
        galleryHelper = new GalleryHelper(glRootView,this, (GalleryApp) getApplication());
        initView(galleryHelper);
    }
    //初始化view
    private void initView(GalleryHelper galleryHelper) {
        galleryHelper.setContentPane(rootPanel);
        photoView = new PhotoView(galleryHelper);
        // When Path.fromString for this string returns no object, a new set is created with that
        // path. Otherwise the returned object is cast to MyLocalMediaSet and reused.
        if (Path.fromString("/data/123/").getObject() == null) {
            myLocalMediaSet = new MyLocalMediaSet(Path.fromString("/data/123/"), 0, (GalleryApp) this.getApplication());
        } else {
            myLocalMediaSet = (MyLocalMediaSet) Path.fromString("/data/123/").getObject();
        }
        // The adapter gets the helper, the view and the set, and starts from a fixed image path.
        photoDataAdapter = new PhotoDataAdapter(galleryHelper, photoView, (MyLocalMediaSet) myLocalMediaSet, Path.fromString("/storage/emulated/0/DCIM/Camera/bigpic.jpg"), 0, -1, false, false);
        photoView.setModel(photoDataAdapter);
        photoView.setListener(this);
        rootPanel.addComponent(photoView);
        // The color resource is converted into the float ARGB array that setBackgroundColor takes.
        rootPanel.setBackgroundColor(GalleryUtils.intColorToFloatARGBArray(getResources().getColor(
                R.color.default_background)));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume runs the photo view, then the helper, then the adapter, and onPause repeats that
        // order after super.
        photoView.resume();
        galleryHelper.onResume();
        photoDataAdapter.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        photoView.pause();
        galleryHelper.onPause();
        photoDataAdapter.pause();
    }

    @Override
    public void onSingleTapUp(int x, int y) {

    }

    @Override
    public void onSingleTapConfirmed(int x, int y) {

    }

    @Override
    public void onFullScreenChanged(boolean full) {

    }

    @Override
    public void onActionBarAllowed(boolean allowed) {

    }

    @Override
    public void onActionBarWanted() {

    }

    @Override
    public void onCurrentImageUpdated() {

    }

    @Override
    public void onDeleteImage(Path path, int offset) {

    }

    @Override
    public void onUndoDeleteImage() {

    }

    @Override
    public void onCommitDeleteImage() {

    }

    @Override
    public void onFilmModeChanged(boolean enabled) {

    }

    @Override
    public void onPictureCenter(boolean isCamera) {

    }

    @Override
    public void onUndoBarVisibilityChanged(boolean visible) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the media set that initView created or reused.
        myLocalMediaSet.clear();
    }
}
