/*
 * Shows how much local media can be removed, lets the user delete it, and keeps a running total of
 * the space freed. onCreate loads the clean info and the media list under a progress dialog.
 * splitMedia then sorts the media into the last seven days and everything else, and initCleanBoard
 * and saveCleanSize work out the count and size from cleanInfo and that split. The keep switch
 * decides whether recent media are spared, and every size calculation reads that choice from
 * isKeep. Deletion runs on an io thread, and back on the main thread the freed size is added to
 * the release history and cleanInfo is zeroed.
 */
package lorriren.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.widget.SwitchCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.App;
import lorriren.model.DeviceMediaModel;
import lorriren.model.LibModel;
import lorriren.model.SessionModel;
import lorriren.model.api.Api;
import lorriren.model.data.LocalMedia;
import lorriren.presenters.LibPresenters;
import lorriren.presenters.LibPresenters.CleanInfo;
import lorriren.presenters.Presenters;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.widget.ExToolbar;
import lorriren.util.BaseActivity;
import lorriren.util.ErrorDisplay;
import lorriren.util.analytics.AnalyticKit;
import lorriren.util.rx.observable.ExDialogObservable;
import lorriren.util.rx.observable.ProgressDialogSubscriber;

import java.util.ArrayList;
import java.util.List;

import androidx.core.util.Pair;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import solid.rx.IgnoreErrorSubscriber;
import solid.util.FileUtils;
import solid.util.ToastUtils;

import tc.lorriren.R;

public class CleanActivity extends BaseActivity implements SessionUI{

    @Bind(R.id.toolbar)
    ExToolbar toolbar;
    @Bind(R.id.clean_size)
    TextView cleanSizeTextView;
    @Bind(R.id.release_size)
    TextView releaseSizeTextView;
    @Bind(R.id.clean_button)
    Button cleanButton;
    @Bind(R.id.clean_pre)
    View cleanPre;
    @Bind(R.id.clean_post)
    View cleanPost;
    @Bind(R.id.keep_check)
    SwitchCompat keepCheck;
    private LibModel libModel;
    SessionModel sessionModel;
    Api api;
    private DeviceMediaModel deviceMediaModel;
    Context context;
    /**
     * Assigned only when the clean info request delivers its result, and read by saveCleanSize,
     * getSizeAfter7 and initCleanBoard.
     */
    CleanInfo cleanInfo;
    /**
     * Filled by splitMedia: this list holds media outside the last seven days, and the next list
     * holds media inside them.
     */
    List<LocalMedia> mediasBefore7 = new ArrayList<>();
    List<LocalMedia> mediasAfter7 = new ArrayList<>();

    /**
     * When true, media from the last seven days are left out of deletion and out of the shown
     * count and size.
     */
    boolean isKeep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticKit.suggestionReleaseEnter();
        context = this;
        setContentView(R.layout.activity_clean);
        ButterKnife.bind(this);

        libModel = (LibModel) App.getInstance().getBean("session_lib_model");
        deviceMediaModel = (DeviceMediaModel) App.getInstance().getBean("session_device_media_model");
        sessionModel = (SessionModel) App.getInstance().getBean("session_model");
        api = (Api) App.getInstance().getBean("api");

        // This runs before the switch listener is attached further down, so setChecked here does
        // not trigger the save and redraw in that listener.
        isKeep = sessionModel.shouldKeepLatestWeekWhenClean();
        keepCheck.setChecked(isKeep);

        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CleanActivity.this.onBackPressed();
            }
        });
        toolbar.setTitle(R.string.clean_title);

        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(getString(R.string.clean_progress_hint));
        dialog.setCanceledOnTouchOutside(false);
        // The back key closes the dialog and leaves the screen. Returning false leaves the key
        // event unconsumed.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if(KeyEvent.KEYCODE_BACK == event.getKeyCode()){
                    dialog.dismiss();
                    CleanActivity.this.onBackPressed();
                }
                return false;
            }
        });
        dialog.show();

        // On success the list is split first, because both initCleanBoard and saveCleanSize depend
        // on the split lists.
        LibPresenters.getCleanInfoDetail(libModel).subscribe(new ProgressDialogSubscriber(context, dialog).next(new Action1<Pair<CleanInfo, List<LocalMedia>>>() {
            @Override
            public void call(Pair<CleanInfo, List<LocalMedia>> cleanInfoListPair) {
                cleanInfo = cleanInfoListPair.first;
                List<LocalMedia> list = cleanInfoListPair.second;
                splitMedia(list);
                initCleanBoard();
                saveCleanSize();
            }
        }));
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticKit.suggestionReleaseClick();
                // Deletion starts only once the confirmation dialog emits.
                ExDialogObservable.cleanDialog(v.getContext()).subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        final ProgressDialog progressDialog = ProgressDialog.show(context, "", context.getString(R.string.cleaning));
                        Observable.create(new Observable.OnSubscribe<Object>() {
                            @Override
                            public void call(Subscriber<? super Object> subscriber) {
                                // Recent media are deleted only when keep is off, and older media
                                // are deleted in both cases.
                                if (!isKeep) {
                                    deleteMedias(mediasAfter7);
                                }
                                deleteMedias(mediasBefore7);
                                subscriber.onNext(null);
                                subscriber.onCompleted();
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new IgnoreErrorSubscriber<Object>(){
                            @Override
                            public void onNext(Object o) {
                                AnalyticKit.clickClean();
                                long releaseHistory = sessionModel.getReleaseHistory();
                                // The freed size is the keep-adjusted size with keep on, and the
                                // whole cleanInfo size otherwise. It must be read here, before
                                // cleanInfo is zeroed below.
                                long releasedSize = isKeep ? getSizeAfter7() : cleanInfo.size;
                                long cleanSize = releaseHistory + releasedSize;
                                sessionModel.setReleaseHistory(cleanSize);
                                showReleaseInfo(cleanSize);
                                // After zeroing, saveCleanSize stores 0, because with keep on
                                // getSizeAfter7 clamps the negative difference to 0.
                                cleanInfo.size = 0;
                                cleanInfo.imageCount = 0;
                                cleanInfo.videoCount = 0;
                                saveCleanSize();
                                ToastUtils.show(context, context.getString(R.string.clean_toast, FileUtils.getFileSizeString(releasedSize)));
                                Presenters.reportClean(api);
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                progressDialog.dismiss();
                                ToastUtils.show(context, ErrorDisplay.getHumanString(e));
                            }
                        });


                    }
                });
            }
        });

        // Toggling keep stores the choice, then recomputes the saved size and redraws the board
        // from the same split lists.
        keepCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isKeep = isChecked;
                sessionModel.setKeepLatestWeekWhenClean(isKeep);
                saveCleanSize();
                initCleanBoard();
            }
        });

    }

    /**
     * Stores the size the board displays, which is either the keep-adjusted size or the full size.
     */
    final void saveCleanSize() {
        if(isKeep) {
            sessionModel.setCleanSizeShowed(getSizeAfter7());
        }else {
            sessionModel.setCleanSizeShowed(cleanInfo.size);
        }
    }
    /**
     * Subtracts each recent item's fileSize from the total size and clamps the result at zero.
     * Example: a total of 500 with recent items of 120 and 80 gives 300; if the recent items added
     * up to 600, the result would be 0.
     */
    final long getSizeAfter7() {
        long size = cleanInfo.size;
        for (LocalMedia media: mediasAfter7) {
            size -= media.fileSize;
        }
       return (size > 0) ? size: 0;
    }

    /**
     * The count is image count plus video count, minus the number of recent items when keep is on.
     * If the count is below 1, the button is hidden and the post panel is shown; otherwise the pre
     * panel is shown and the button is labelled with the size.
     */
    final void initCleanBoard() {
        long cleanSize = cleanInfo.size;
        long cleanCount = cleanInfo.imageCount + cleanInfo.videoCount;
        if (isKeep) {
            cleanCount -= mediasAfter7.size();
            cleanSize = getSizeAfter7();
        }

        // Fills the release text with the stored history, because a size of 0 is passed. It also
        // hides the button; the branches below then set the final visibility.
        showReleaseInfo(0);

        cleanSizeTextView.setText(String.valueOf(cleanCount));
        if (cleanCount < 1) {
            cleanButton.setText(context.getString(R.string.release_content));
            cleanButton.setVisibility(View.GONE);
            cleanPre.setVisibility(View.GONE);
            cleanPost.setVisibility(View.VISIBLE);
            return;
        }

        cleanPre.setVisibility(View.VISIBLE);
        cleanPost.setVisibility(View.GONE);
        cleanButton.setVisibility(View.VISIBLE);
        cleanButton.setText(context.getString(R.string.clean_btn, FileUtils.getFileSizeString(cleanSize)));
    }

    /**
     * Deletes the items one at a time through the lib model, passing the device media model. In
     * the clean flow this runs on the io thread.
     */
    final void deleteMedias(List<LocalMedia> medias) {
        for (LocalMedia media : medias) {
            libModel.deleteLocalMediaWithMediaStore(deviceMediaModel, media);
        }
    }
    /**
     * Switches to the post-clean panel. A size of 0 means the stored release history is shown, and
     * any other value is shown as given.
     */
    final void showReleaseInfo(long size) {
        cleanPre.setVisibility(View.GONE);
        cleanPost.setVisibility(View.VISIBLE);
        cleanButton.setVisibility(View.GONE);

        final long cleanSize = (0l == size) ? sessionModel.getReleaseHistory() : size;
        releaseSizeTextView.setText(context.getString(R.string.release_title, FileUtils.getFileSizeString(cleanSize)));
    }

    /**
     * The window is now minus 604800000 ms. Items generated inside it go to mediasAfter7, and all
     * others, including timestamps later than now, go to mediasBefore7. For example, an item from
     * three days ago lands in mediasAfter7 and one from ten days ago in mediasBefore7. Both lists
     * are appended to and are not cleared first.
     */
    final void splitMedia(List<LocalMedia> mediaList) {
        long now = System.currentTimeMillis();
        long time7 = now - 7 * 24 * 60 * 60 * 1000;
        for (LocalMedia media : mediaList) {
            long generateAt = media.generatedAt;
            if (generateAt >= time7 && generateAt <= now) {
                mediasAfter7.add(media);
            }else {
                mediasBefore7.add(media);
            }
        }
    }
}
