/*
 * An ActivityState version of MyActivity's screen, whose root panel holds a MyResourceView and a
 * PhotoView fed by a PhotoDataAdapter over a new MyLocalMediaSet. onCreate builds the views from
 * the activity held by the base class, installs the panel and adds both views. Resume and pause go
 * to the adapter first, then to the photo view.
 */
package lorriren.opengl.MyActivity;

import android.content.Context;
import android.os.Bundle;

import lorriren.opengl.app.ActivityState;
import lorriren.opengl.app.GalleryApp;
import lorriren.opengl.app.PhotoDataAdapter;
import lorriren.opengl.mydata.LocalImage2;
import lorriren.opengl.mydata.MyLocalMediaSet;
import lorriren.opengl.ui.GLView;
import lorriren.opengl.ui.PhotoView;
import lorriren.opengl.ui.TileImageView;
import lorriren.opengl.util.Path;

public class MyState extends ActivityState implements PhotoView.Listener {
    private final GLView rootPanel = new MyStateRootPanel(this);
    MyResourceView myResourceView;
    PhotoView photoView;
    private LocalImage2 localImage2;
    private PhotoDataAdapter photoDataAdapter;
    private TileImageView tileImageView;


    @Override
    protected void onCreate(Bundle data,Bundle storedState) {
        super.onCreate(data,storedState);
        // initViews must run before the panel gets its children, because addComponent and
        // MyStateRootPanel.onLayout both use myResourceView and photoView.
        initViews(mActivity);
        setContentPane(rootPanel);
        rootPanel.addComponent(myResourceView);
        rootPanel.addComponent(photoView);
    }

    private void initViews(Context context) {
        myResourceView = new MyResourceView(this, context);
        photoView = new PhotoView(mActivity);
        // Unlike MyActivity, this creates a new set on every onCreate, with no lookup of an
        // existing object for the path.
        MyLocalMediaSet myLocalMediaSet=new MyLocalMediaSet(Path.fromString("/data/123/"), 0, (GalleryApp) mActivity.getApplication());
        // The adapter starts on the same fixed image path as in MyActivity.
        photoDataAdapter = new PhotoDataAdapter(mActivity, photoView, myLocalMediaSet, Path.fromString("/storage/emulated/0/DCIM/Camera/bigpic.jpg"), 0, -1, false, false);
        photoView.setModel(photoDataAdapter);
        photoView.setListener(this);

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
    protected void onResume() {
        super.onResume();
        // Unlike MyActivity, the adapter is resumed before the photo view, and it is also paused
        // before it.
        photoDataAdapter.resume();
        photoView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        photoDataAdapter.pause();
        photoView.pause();
    }
}
