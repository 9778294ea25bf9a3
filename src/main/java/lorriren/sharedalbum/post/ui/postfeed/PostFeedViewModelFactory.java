/*
 * Lets a ViewModelProvider build the post page's view model with the Api, album id and activity it
 * was given; all three are passed on as they are.
 */
package lorriren.sharedalbum.post.ui.postfeed;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import lorriren.model.api.Api;

/** Makes the post page's view model for one album. */
class PostFeedViewModelFactory implements ViewModelProvider.Factory {
    private final Api apiService;
    private final long albumId;
    private final Activity activity;

    PostFeedViewModelFactory(Api apiService, long albumId, Activity activity) {
        this.apiService = apiService;
        this.albumId = albumId;
        this.activity = activity;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Every call makes a new PostFeedViewModel whatever modelClass is, so the unchecked cast
        // is right only when that class is requested.
        return (T) new PostFeedViewModel(apiService, albumId, activity);
    }
}
