/*
 * Photos fragment whose view model hands back a caller-fed subject as its assets observable
 * instead of a query-driven stream. onCreateView inflates photos_fragment. createPhotosVm obtains
 * the nested view model through ViewModelProvider, using the space store as factory, and keeps it
 * in photosViewModel. The view model builds its query and query manager from its space context.
 */
package cn.lorriren.appcommon.debugpage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import cn.lorriren.domain.core.entity.AssetQuery;
import cn.lorriren.domain.core.entity.AssetsGetter;

import app.space.di.ServiceLocator;
import app.asset.entry.AssetQueryManager;
import app.space.SpaceContext;
import app.main.presentation.R;
import app.photo.viewmodel.AbstractPhotosFragment;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.Observable;

public class EmbeddedPhotosFragment extends AbstractPhotosFragment {
   public EmbeddedPhotosFragment.PhotosViewModel photosViewModel;

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.photos_fragment, container, false);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
   }

   @Override
   public int getBottomMenuRes() {
      return 0;
   }

   @Override
   public app.photo.viewmodel.PhotosViewModel createPhotosVm() {
      // ViewModelProvider returns the same instance for this fragment on repeated calls, and the
      // typed field keeps assetsSubject reachable.
      this.photosViewModel = new ViewModelProvider(this, this.getSpaceStore()).get(EmbeddedPhotosFragment.PhotosViewModel.class);
      return this.photosViewModel;
   }

   public static class PhotosViewModel extends app.photo.viewmodel.PhotosViewModel {
      public BehaviorSubject<AssetsGetter> assetsSubject;

      public PhotosViewModel(SpaceContext spaceContext) {
         super(spaceContext);
         this.assetsSubject = BehaviorSubject.create();
      }

      @Override
      public AssetQuery createAssetQuery() {
         return AssetQuery.create(this.getSpaceContext());
      }

      @Override
      public AssetQueryManager createAssetQueryManager() {
         return ServiceLocator.of(this.getSpaceContext()).assetQueryManager();
      }

      @Override
      public Observable<AssetsGetter> createAssetsObservable() {
         // The BehaviorSubject replays its latest AssetsGetter to each new subscriber and emits
         // nothing until the first onNext.
         return this.assetsSubject;
      }
   }
}
