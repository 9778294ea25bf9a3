/*
 * Shows the media items currently being backed up as a vertical list. Each row has a thumbnail,
 * file name and size, live speed and percentage, and a cancel control. setItems replaces the list
 * that the adapter reads. On each bind, the adapter drops the row's earlier detail subscription,
 * subscribes to that item's detail from BackupManager2 on an io thread, and updates the row on the
 * main thread. Every such subscription is kept in one CompositeDisposable that is cleared on
 * detach. Cancel clicks are emitted as the media item on the subject returned by getCancelEvent.
 */
package lorriren.ui.feature.settings;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.SpeedFormatter;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import lorriren.backup.BackupDetail;
import lorriren.backup.BackupManager2;
import lorriren.backup.BackupStatus;
import lorriren.common.util.Logger2;
import lorriren.common.util.SizeFormatter;
import lorriren.common.util.ViewUtils3;
import lorriren.model.data.MediaItem2;
import lorriren.presentation.media.MediaLoader;
import lorriren.ui.widget.AnimationEndListener;

import java.io.File;
import java.util.List;

/**
 * 备份中列表页.
 */
public class BackupDoingView extends RecyclerView {
    /**
     * Stays null until setItems is called, and getItemCount reports zero rows for null. The
     * caller's list is stored as given, so later changes to it reach the adapter only after
     * another setItems or notify call.
     */
    private List<MediaItem2> items = null;
    private MediaLoader mediaLoader;
    /**
     * A PublishSubject emits only to observers that are subscribed at the moment of a cancel
     * click; earlier clicks are not replayed to late subscribers.
     */
    private PublishSubject cancelEvent = PublishSubject.create();
    private BackupDoingAdapter adapter;

    /**
     * Tracks the live detail subscription of every bound row, so that detaching the view can
     * dispose all of them at once.
     */
    private CompositeDisposable subscriptions = new CompositeDisposable();

    public PublishSubject getCancelEvent() {
        return cancelEvent;
    }

    public BackupDoingView(Context context) {
        this(context, null);
    }

    public BackupDoingView(Context context, AttributeSet attr) {
        // Passes -1 as defStyleAttr so that all construction goes through the three-argument
        // constructor, which installs the layout manager and adapter.
        this(context, attr, -1);
    }

    public BackupDoingView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        mediaLoader = new MediaLoader(context);
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new BackupDoingAdapter(context);
        setAdapter(adapter);
    }

    private Observable<BackupDetail> observeBackupItem(Long id) {
        // Subscription work runs on the io scheduler; the caller in onBindViewHolder moves
        // delivery to the main thread before touching views.
        return BackupManager2.getInstance().getDetail(id).subscribeOn(Schedulers.io());
    }

    private Observable<BackupStatus> getBackupStatus() {
        return BackupManager2.getInstance().observeStatus();
    }

    public void setItems(List<MediaItem2> items) {
        this.items = items;
        // Full refresh: every visible row is rebound, which disposes its old detail subscription
        // and opens a new one.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDetachedFromWindow() {
        // clear disposes every tracked subscription but leaves the container usable, so rows bound
        // after the view is attached again can still add to it.
        subscriptions.clear();
        super.onDetachedFromWindow();
    }

    public class BackupDoingAdapter extends RecyclerView.Adapter<BackupDoingAdapter.BackupDoingViewHolder> {

        private final LayoutInflater inflater;

        public BackupDoingAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public BackupDoingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BackupDoingViewHolder(inflater.inflate(R.layout.backup_doing_item, parent, false));
        }

        @Override
        public void onBindViewHolder(BackupDoingViewHolder holder, int position) {
            final MediaItem2 mediaItem = items.get(position);
            // Runs before the new image is requested, so a reused row can still capture and
            // animate the image it was showing.
            holder.bindThumbnail(mediaItem);
            holder.bindFileInfo(mediaItem);
            // 取消该holder上一次绑定的订阅
            Disposable oldSub = (Disposable) holder.doingFileTitle.getTag();
            if (oldSub != null) {
                oldSub.dispose();
                subscriptions.delete(oldSub);
            }

            // Each detail event sets the speed and then the percentage. Errors and completion are
            // only logged, so the row keeps the last values it received.
            observeBackupItem(mediaItem.id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BackupDetail>() {
                        @Override
                        public void onNext(BackupDetail backupDetail) {
                            holder.setSpeed(backupDetail.speed);
                            holder.setProgress(backupDetail.progress);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger2.log("tmp", "bindview.onError:" + e.toString());
                        }

                        @Override
                        public void onComplete() {
                            Logger2.log("tmp", "bindview.onComplete:");
                        }

                        @Override
                        public void onSubscribe(Disposable subscription) {
                            // onSubscribe is called before any onNext, so the tag and the shared
                            // set both hold the Disposable before the row can receive an update.
                            holder.doingFileTitle.setTag(subscription);
                            subscriptions.add(subscription);
                        }
                    });
            // setOnClickListener replaces the listener from the holder's earlier bind, so the
            // cancel control always refers to the item now in this row.
            holder.cancelAction.setOnClickListener(new CancelClickListener(this, mediaItem));
        }

        /**
         * Passes the clicked view to ViewUtils3.handleClick, then emits the item on cancelEvent to
         * current subscribers.
         */
        final void onCancelClick(MediaItem2 mediaItem2, View view) {
            ViewUtils3.handleClick(view);
            cancelEvent.onNext(mediaItem2);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        class BackupDoingViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_doing_image)
            ImageView doingImage; //真正显示的image

            @BindView(R.id.iv_doing_animating)
            ImageView doingAnim; //用来做动画的image

            @BindView(R.id.doing_file_title)
            TextView doingFileTitle; //图片title

            @BindView(R.id.doing_file_size)
            TextView doingFileSize; //图片大小

            @BindView(R.id.doing_network_speed)
            TextView doingSpeed; //网络速度

            @BindView(R.id.tv_doing_number_progress)
            TextView doingNumberProgress; //显示当前进度（百分百格式：20%）

            @BindView(R.id.pb_doing_progress)
            ProgressBar doingProgress; //真正的进度条

            @BindView(R.id.tv_cancel_action)
            View cancelAction; //操作

            BackupDoingViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * 绑定缩略图.
             *
             * @param mediaItem
             *            媒体项
             */
            void bindThumbnail(MediaItem2 mediaItem) {
                // Runs only when the row already shows a drawable and the overlay has been laid
                // out. On a first bind, or on a row that has not been measured, the method just
                // loads the new image.
                if (doingImage.getDrawable() != null
                        && doingAnim.getWidth() > 0
                        && doingAnim.getHeight() > 0) {
                    // The old image is drawn into an RGB_565 bitmap, which uses two bytes per
                    // pixel and has no alpha.
                    final Bitmap bitmap = Bitmap.createBitmap(doingImage.getWidth(),
                            doingImage.getHeight(),
                            Bitmap.Config.RGB_565);

                    Canvas canvas = new Canvas(bitmap);
                    doingImage.draw(canvas);
                    doingAnim.setImageBitmap(bitmap);
                    doingAnim.setTranslationY(0);
                    // The snapshot slides up by the overlay's height over 300 ms; for example, a
                    // 120 px overlay ends at translationY -120. On end, the overlay is emptied and
                    // the bitmap is recycled, so nothing may draw it afterwards.
                    doingAnim.animate()
                            .translationY(- doingAnim.getHeight())
                            .setDuration(300)
                            .setListener(new AnimationEndListener() {
                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    doingAnim.setImageDrawable(null);
                                    bitmap.recycle();
                                }
                            });
                    // At the same time, the real image starts at 80% scale and animates back to
                    // full size under the sliding snapshot, using the default duration.
                    doingImage.setScaleX(0.8f);
                    doingImage.setScaleY(0.8f);
                    doingImage.animate()
                            .scaleX(1)
                            .scaleY(1);
                }
                // Runs whether or not the transition ran, so the new item's image is always
                // requested.
                mediaLoader.load(mediaItem, doingImage);
            }

            /**
             * 绑定文件大小，路径.
             *
             * @param mediaItem
             *            媒体项
             */
            void bindFileInfo(MediaItem2 mediaItem) {
                // With a null or empty path the title is not set, and the row keeps whatever text
                // it already had.
                if (!TextUtils.isEmpty(mediaItem.path)) {
                    File file = new File(mediaItem.path);
                    // A file that exists gives its own name; otherwise SizeFormatter.getFileName
                    // derives the name from the path string.
                    if (file.exists()) {
                        doingFileTitle.setText(file.getName());
                    } else {
                        doingFileTitle.setText(SizeFormatter.getFileName(mediaItem.path));
                    }
                }
                // The size is set on every bind, even when the path is empty.
                doingFileSize.setText(SizeFormatter.format(mediaItem.fileSize));
            }

            /**
             * 设置速率.
             *
             * @param speed
             *            速率
             */
            void setSpeed(long speed) {
                doingSpeed.setText(SpeedFormatter.format(speed));
            }

            /**
             * 设置进度.
             *
             * @param progress
             *            进度
             */
            void setProgress(int progress) {

                // The same value goes to the bar and to the label; for example, 37 sets the bar to
                // 37 and shows the text 37%.
                doingProgress.setProgress(progress);
                doingNumberProgress.setText(progress + "%");
            }
        }
    }
}
