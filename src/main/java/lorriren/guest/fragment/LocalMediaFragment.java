/*
 * Lists the folders of the guest's device media and opens a tapped folder in GuestDirActivity,
 * passing its path as "dir_path". onViewCreated builds the screen, wires up its adapter's clicks,
 * then imports the folders off the main thread and hands them to the screen. The pager's shown and
 * hidden callbacks map onto the page's own show and hide.
 */
package lorriren.guest.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

import lorriren.R;
import lorriren.guest.activity.GuestDirActivity;
import lorriren.guest.screen.GuestLocalDirScreen;
import lorriren.model.DeviceMediaModel;
import lorriren.model.MediaPathModel;
import lorriren.model.data.MediaDir;
import lorriren.model.media.MediaLoader;
import lorriren.presentation.ServiceLocator;
import lorriren.ui.AbsPageFragment;
import lorriren.ui.widget.FragmentCallbacks;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import solid.rx.IgnoreErrorSubscriber;

/**
 * The guest library's page of the device's folders; a folder's tap opens it in GuestDirActivity.
 */
public class LocalMediaFragment extends AbsPageFragment<Object, GuestLocalDirScreen> implements FragmentCallbacks {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_guest_local_dir, container, false);
  }

  /** The folders of the guest's device media, as the library's folder page loads them. */
  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The screen is built first because its adapter's click stream, which the next statement
    // subscribes to, exists only once the screen does.
    screen = new GuestLocalDirScreen(view, ServiceLocator.getInstance().<MediaPathModel>get("media_path_model"),
        new MediaLoader(getActivity()), getRequestManager());
    // A folder's tap opens its media.
    screen.adapter.clickSubject.subscribe(dir -> startActivity(
        new Intent(getActivity(), GuestDirActivity.class).putExtra("dir_path", dir.path)));
    final DeviceMediaModel deviceMediaModel = ServiceLocator.getInstance().get("guest_device_media_model");
    // importDirsByBucket runs on an io thread and its result arrives on the main thread;
    // IgnoreErrorSubscriber drops a failed import, so the screen gets no items from this load.
    Observable.fromCallable(deviceMediaModel::importDirsByBucket)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new IgnoreErrorSubscriber<List<MediaDir>>() {
          @Override public void onNext(List<MediaDir> dirs) {
            // If no screen is set by the time the folders arrive, the result is dropped.
            if (screen != null) {
              screen.setItems(dirs);
            }
          }
        });
  }

  @NonNull @Override protected String pageName() {
    return "GuestLocal";
  }

  @Override public void goTop() {
  }

  @Override public void onFragmentShown() {
    onShow();
  }

  @Override public void onFragmentHidden() {
    onHide();
  }
}
