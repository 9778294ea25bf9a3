/*
 * A movie contract that ARouter can supply through IProvider, with two gotoNewMovie overloads, an
 * upload that emits a Blob through an RxJava 1 Observable, and a host view built from a
 * MovieDecoratorSource.
 */
package lorriren.presentation.module.service;

import android.content.Context;
import android.os.Parcelable;

import com.alibaba.android.arouter.facade.template.IProvider;

import rx.Observable;
import lorriren.model.data.Blob;
import lorriren.model.data.LocalFileMedia;
import lorriren.presentation.ui.decorator.DecoratorActivity;
import lorriren.presentation.ui.decorator.MovieDecoratorSource;

public interface MovieService extends IProvider {
    void gotoNewMovie(Context context, String path);

    Observable<Blob> uploadLocalMedia(long id, LocalFileMedia localFileMedia);

    /**
     * This overload returns a boolean, unlike the single-path void form, and takes the video files
     * as a String array.
     */
    boolean gotoNewMovie(Context context, String[] videoFilesArray, String videoTitle, int width, String intent,
      boolean hasTemplateIntentInModelerView, long startTime, Parcelable parcelable, String from);

    void gotoSaveMovie(Context context, String[] videoFilesArray, String videoTitle, int width, String intent,
      boolean hasTemplateIntentInModelerView, long startTime, Parcelable parcelable, boolean back);

    String readMp4Meta(String savedPath);

    DecoratorActivity.DecoratorHostView getMovieDecorator(MovieDecoratorSource source);
}
