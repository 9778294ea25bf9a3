/*
 * Shows a splash image with a title, both loaded from the splash media model, then leaves the
 * screen. It leaves after 1500 ms, as soon as the model delivers null, or when back is pressed.
 * Every exit goes through finishToMain, which dispatches event 13 to MediaEditor before finishing.
 */
package lorriren.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.util.Pair;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.core.BaseActivity;
import lorriren.core.MediaEditor;
import lorriren.model.SplashMediaModel;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import lorriren.presentation.ServiceLocator;

public class SplashMediaActivity extends BaseActivity {

    @Bind(R.id.iv_image)
    public ImageView ivImage;
    @Bind(R.id.tv_title)
    public TextView tvTitle;

    private Handler handler;
    private Runnable finishRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_media);
        // Binding must follow setContentView so the annotated fields can find their views.
        ButterKnife.bind(this);

        SplashMediaModel splashMediaModel = (SplashMediaModel) ServiceLocator.getInstance().get("splash_media_model");
        // Results are observed on the main thread because the callback writes to views.
        splashMediaModel.loadSplashMedia()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<String, Bitmap>>() {
                    @Override
                    public void call(Pair<String, Bitmap> itemUrlBitmapPair) {
                        // A null pair means there is nothing to show, so the splash closes at once
                        // instead of waiting for the timer.
                        if (itemUrlBitmapPair == null) {
                                finishToMain();
                        } else {
                            ivImage.setImageBitmap(itemUrlBitmapPair.second);
                            tvTitle.setText(itemUrlBitmapPair.first);
                        }
                    }
                });

        handler = new Handler();
        finishRunnable = new Runnable() {
            @Override
            public void run() {
                finishToMain();
            }
        };
        // The timer closes the splash 1500 ms after creation whether or not the image has arrived.
        handler.postDelayed(finishRunnable, 1500);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending runnable keeps finishToMain from firing after the activity is
        // destroyed.
        handler.removeCallbacks(finishRunnable);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calling finishToMain after the default back handling makes sure the MediaEditor dispatch
        // also happens on a back press.
        finishToMain();
    }

    private void finishToMain() {
        MediaEditor.getInstance().dispatch(13);

        finish();
    }
}
