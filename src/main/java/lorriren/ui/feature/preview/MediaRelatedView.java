/*
 * Shows the detail panel under a media preview: related people and tag albums in a four-column
 * grid, a remark field, local and cloud storage buttons, and rows of metadata such as size,
 * camera, location and file path. bind stores the media and screen, refreshes the related albums,
 * clears the metadata rows, sets storage and remark state, then loads a MediaInfo through the
 * repository. buildInfoMap flattens that info into a string map, and on the main thread fillInfo,
 * addInfoRow and addInfoView turn the map into rows inside exifInfoView. The media, the address,
 * the reused storage and location layouts and the detail subscription are shared between these
 * steps and their callbacks. The ButterKnife fields exist only after onFinishInflate, so bind has
 * to come after inflation.
 */
package lorriren.ui.feature.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.services.core.LatLonPoint;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.App;
import lorriren.R;
import lorriren.AccountManager;
import lorriren.SimpleSubscriber2;
import lorriren.ErrorActions;
import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.ExifOrientation;
import lorriren.MemoryStatus;
import lorriren.Analytics2;
import lorriren.MediaRelatedRepository;
import lorriren.MediaSource;
import lorriren.DateFormatter;
import lorriren.DurationFormatter;
import lorriren.ActionFactory;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import lorriren.GeocodeResult;
import lorriren.GeocodeSearch;
import lorriren.RegeocodeQuery;
import lorriren.RegeocodeResult;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.MathUtils;
import lorriren.common.util.PathUtils;
import lorriren.common.util.ImageUtils;
import lorriren.common.util.ToastUtils;
import lorriren.common.util.ViewUtils2;
import lorriren.model.AppModel;
import lorriren.model.MediaModel;
import lorriren.model.api.response.NJsonObjectString;
import lorriren.model.data.Album;
import lorriren.model.data.Location;
import lorriren.model.data.LocalFileMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaInfo;
import lorriren.model.data.MediaItem2;
import lorriren.model.data.StreamInfo;
import lorriren.presentation.download.job.DownloadJob;
import lorriren.presentation.download.job.MediaDownloadJob;
import lorriren.model.media.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MediaRelatedView extends LinearLayout implements View.OnClickListener {
    /**
     * Most methods check PatchProxy against this static field on entry; when a redirect supports
     * the method, the call is dispatched to it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static List<String> exifTagList = new ArrayList<>(104);
    public static List<String> cameraTagList = new ArrayList<>(50);

    @BindView(R.id.exif_info_view)
    LinearLayout exifInfoView;
    @BindView(R.id.info_title_view)
    View infoTitleView;
    public static final String[] cameraMakers = new String[]{"Canon", "NIKON CORPORATION", "Fujifilm", "PENTAX", "OLYMPUS IMAGING CORP", "Panasonic", "gopro", "Leica Camera AG"};
    public PublishSubject<List<Media>> mediaSubject = PublishSubject.create();
    @BindView(R.id.related_title_view)
    View relatedTitleView;
    @BindView(R.id.related_album_view)
    RecyclerView relatedAlbumView;
    @BindView(R.id.remark_view)
    LinearLayout remarkView;
    @BindView(R.id.remark_content_view)
    TextView remarkContentView;

    /**
     * Stays null until bind runs, and the click handlers, storage state and detail rows all
     * dereference it, so none of them should run before a media is bound.
     */
    private Media media = null;
    private Context context;
    private MediaRelatedTagAdapter tagAdapter;
    private MediaSource sourceType;
    private MediaRelatedRepository relatedRepository;
    private LinearLayout.LayoutParams titleLayoutParams;
    private LinearLayout.LayoutParams valueLayoutParams;
    private LinearLayout storageLayout;
    private TextView localStorageView;
    private TextView cloudStorageView;
    private ViewGroup locationLayout;
    private TextView locationView;
    /**
     * Shared between fillInfo, the reverse-geocode callback and openMap; the map intent reads it
     * at click time, so an address resolved later by geocoding is the one used in the map query.
     */
    private String address;
    private PreviewScreen previewScreen;
    /**
     * Held so the next bind can cancel a detail load that is still pending for the previous media.
     */
    private Subscription detailSubscription;

    public MediaRelatedView(Context context) {
        this(context, null);
        initViews();
    }

    public MediaRelatedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initViews();
    }

    public MediaRelatedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    /**
     * Pixel size of R.dimen.margin, read in initViews and used as the top and end margin of every
     * metadata row.
     */
    private int margin;

    @Override
    public void onClick(View v) {
        // When the redirect supports this method, the click is handed to it and nothing below
        // runs.
        if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13528, new Class[]{View.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13528, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Storage and remark clicks do nothing for a logged-out user.
        if (!AccountManager.getInstance().isLoggedIn()) {
            return;
        }
        switch (v.getId()) {
            case R.id.storage_local:
                // The local button stays disabled until the download reports success or failure,
                // so repeated taps cannot start a second job for the same media.
                ViewUtils2.setViewEnabled(false, v);
                // The second argument is true only for MediaSource.SecretMedia, which selects the
                // secret variant of the download action; the anonymous job reports progress back
                // to this view.
                ActionFactory.createDownloadAction((Activity) context, sourceType == MediaSource.SecretMedia, new MediaDownloadJob(media) {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onPrepare() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13553, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13553, new Class[0], Void.TYPE);
                            return;
                        }
                        super.onPrepare();
                        ToastUtils.show(App.getInstance(), R.string.media_toast_isDownloading);
                    }

                    @Override
                    public void onStart(DownloadJob job) {
                        if (PatchProxy.isSupport(new Object[]{job}, this, changeQuickRedirect, false, 13554, new Class[]{DownloadJob.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{job}, this, changeQuickRedirect, false, 13554, new Class[]{DownloadJob.class}, Void.TYPE);
                            return;
                        }
                        super.onStart(job);
                    }

                    @Override
                    public void onSuccess(DownloadJob job, File file) {
                        if (PatchProxy.isSupport(new Object[]{job, file}, this, changeQuickRedirect, false, 13555, new Class[]{DownloadJob.class, File.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{job, file}, this, changeQuickRedirect, false, 13555, new Class[]{DownloadJob.class, File.class}, Void.TYPE);
                            return;
                        }
                        super.onSuccess(job, file);
                        String mediaTypeTxt = MediaRelatedView.this.media.isVideo() ? MediaRelatedView.this.context.getString(R.string.media_type_video) : MediaRelatedView.this.context.getString(R.string.media_type_photo);
                        // Only the last path segment of the save directory goes into the toast,
                        // e.g. a save path ending in "/Pictures/Saved" shows "Saved".
                        String savePath = PathUtils.getSaveDirPath();
                        File saveFolder = new File(savePath);
                        String folderName = saveFolder.getName();
                        ToastUtils.show(App.getInstance(), App.getInstance().getString(R.string.media_toast_isSavedToLorriren, mediaTypeTxt, folderName));
                        ViewUtils2.setViewEnabled(true, v);
                        // Flips the local button's selected state and passes enabled false, which
                        // removes its click listener and underline so it cannot be tapped again.
                        setStorageButton(localStorageView, !localStorageView.isSelected(), false);
                    }

                    @Override
                    public void onFailure(DownloadJob job, DownloadJob.DownloadException e) {
                        if (PatchProxy.isSupport(new Object[]{job, e}, this, changeQuickRedirect, false, 13556, new Class[]{DownloadJob.class, DownloadJob.DownloadException.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{job, e}, this, changeQuickRedirect, false, 13556, new Class[]{DownloadJob.class, DownloadJob.DownloadException.class}, Void.TYPE);
                            return;
                        }
                        super.onFailure(job, e);
                        ViewUtils2.setViewEnabled(true, v);
                        // The button is re-enabled so the user can retry, and the exception
                        // message fills the failure toast.
                        ToastUtils.show(App.getInstance(), R.string.sync_toast_didNotDownload_title, e.getMessage());
                    }
                }).call(media);
                break;
            case R.id.storage_cloud:
                ViewUtils2.setViewEnabled(false, v);
                // The action is labelled with the source enum name, e.g. "preview_SecretMedia",
                // and reports back through onBackupClick, which re-enables this button.
                ActionFactory.createBackupAction((Activity) context, "preview_" + sourceType.name(), list -> onBackupClick(v, list)).call(Arrays.asList(new Media[]{media}));
                break;
            case R.id.remark_content_view:
                Analytics2.onEvent("clickNotes");
                // The current remark text is passed under "extra_source_content" so the input
                // screen starts from it; the edited text comes back through onActivityResult with
                // request code 1001.
                Intent intent = new Intent(getContext(), InputActivity.class);
                intent.putExtra("extra_source_content", remarkContentView.getText().toString());
                // Starting from the fragment makes its onActivityResult receive the result;
                // otherwise the context must be an Activity for the cast to work.
                if(previewScreen != null && previewScreen.getFragment()!=null){
                    previewScreen.getFragment().startActivityForResult(intent, 1001);
                }else {
                    ((Activity)getContext()).startActivityForResult(intent, 1001);
                }
                break;
        }
    }

    /**
     * Runs as the backup callback: confirms with a toast, re-enables the button and toggles its
     * selected state while dropping its listener, like the local download path.
     */
    final void onBackupClick(View v, List list) {
        ToastUtils.show(App.getInstance(), App.getInstance().getString(R.string.preview_related_backup_click_toast));
        ViewUtils2.setViewEnabled(true, v);
        setStorageButton(cloudStorageView, !cloudStorageView.isSelected(), false);
    }

    /**
     * Builds a value text view styled like the value column of a metadata row; fillInfo uses it
     * for the device row, whose text is a styled builder and not a plain string.
     */
    public TextView createValueView(CharSequence text) {
        if(PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 13529, new Class[]{CharSequence.class}, TextView.class)){
            return (TextView) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 13529, new Class[]{CharSequence.class}, TextView.class);
        }
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (getContext().getResources().getDimension(R.dimen.sp15)));
        tv.setTextColor(getContext().getResources().getColor(R.color.font_tag_content));
        tv.setLayoutParams(valueLayoutParams);
        return tv;
    }

    private void initViews(){
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13530, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13530, new Class[0], Void.TYPE);
            return;
        }
        // The repository is created once and serves both related-album and media-info loads.
        if (relatedRepository == null) {
            relatedRepository = new MediaRelatedRepository();
        }
        margin = context.getResources().getDimensionPixelSize(R.dimen.margin);
        // With both widths MATCH_PARENT, LinearLayout shrinks each child by its weight share of
        // the overflow, so weight 3 leaves the title about a quarter of the row and weight 1
        // leaves the value about three quarters.
        titleLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.weight = 3;
        valueLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        valueLayoutParams.weight = 1;

        // Inflated once and reused for every bind; addInfoView detaches it from the previous row
        // before attaching it to a new one.
        storageLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.preview_storage_layout, null);
        localStorageView = (TextView) storageLayout.findViewById(R.id.storage_local);
        cloudStorageView = (TextView) storageLayout.findViewById(R.id.storage_cloud);
    }

    public void updateStorageState() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13531, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13531, new Class[0], Void.TYPE);
            return;
        }
        // For a logged-out user the buttons keep whatever state they had before.
        if (!AccountManager.getInstance().isLoggedIn()) {
            return;
        }
        boolean canLocal = false, canRemote = false;
        // Only MediaItem2 instances are checked; any other media type, and any state other than 2
        // or 4, leaves both buttons unselected and without a click listener.
        if (media instanceof MediaItem2) {
            // the storage state decides which storage button is selected and clickable
            switch (MediaUtils.getOriginalState(media)) {
                case 2:
                    canLocal = true;
                    break;
                case 4:
                    canRemote = true;
                    break;
                default:
                    break;
            }
        }

        // The same flag drives both selection and clickability, so at most one of the two buttons
        // ends up selected and tappable.
        setStorageButton(localStorageView, canLocal, canLocal);
        setStorageButton(cloudStorageView, canRemote, canRemote);
    }

    public void bind(PreviewScreen previewScreen, MediaSource sourceType, Media media, List<Album> people, List<Album> tags, Album place) {
        if(PatchProxy.isSupport(new Object[]{previewScreen, sourceType, media, people, tags, place}, this, changeQuickRedirect, false, 13532, new Class[]{PreviewScreen.class, MediaSource.class, Media.class, List.class, List.class, Album.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{previewScreen, sourceType, media, people, tags, place}, this, changeQuickRedirect, false, 13532, new Class[]{PreviewScreen.class, MediaSource.class, Media.class, List.class, List.class, Album.class}, Void.TYPE);
            return;
        }
        this.sourceType = sourceType;
        this.previewScreen = previewScreen;
        // updateRelated reads the media field, so it is assigned first. This decides which key a
        // newly created tag adapter receives.
        this.media = media;
        updateRelated(people, tags);

        // Rows from the previous media are removed now, because the new rows arrive asynchronously
        // and are appended to this container.
        exifInfoView.removeAllViews();

        updateStorageState();
        setRemark(media.remark);

        // Cancelling the old load keeps a slower result for the previously bound media from
        // appending its rows after the new ones.
        if (detailSubscription != null) {
            detailSubscription.unsubscribe();
        }
        detailSubscription = loadDetails(media)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber2<Map<String, String>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onNext(Map<String, String> map) {
                        onMapLoaded(map);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 13558, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 13558, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        e.printStackTrace();
                    }

                    void onMapLoaded(Map<String, String> map) {
                        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, 13557, new Class[]{Map.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, 13557, new Class[]{Map.class}, Void.TYPE);
                            return;
                        }
                        // buildInfo returns null when no MediaInfo was loaded; an empty map still
                        // lets the storage, taken-time and file-path rows appear.
                        if (map == null) {
                            map = new HashMap<>();
                        }
                        // previewScreen must be non-null here. The storage row is skipped for
                        // screen type 3 and for logged-out users.
                        if (previewScreen.screenType != 3 && storageLayout != null) {
                            if (AccountManager.getInstance().isLoggedIn()) {
                                addInfoView(context, context.getResources().getString(R.string.tags_detail_storage) + ":", storageLayout);
                            }
                        }
                        // Taken time always comes before fillInfo's rows; addInfoRow drops the row
                        // if the formatted date is empty.
                        addInfoRow(context, context.getResources().getString(R.string.tags_detail_taken_time) + ":", DateFormatter.formatDateTime(context, MediaRelatedView.this.media.generatedAt));
                        fillInfo(context, map);
                    }
                });
        // Analytics events are sent only for non-empty groups, with the group size as the value.
        if (people != null && people.size() > 0) {
            Analytics2.onEvent("showPeople", people.size());
        }
        if (tags != null && tags.size() > 0) {
            Analytics2.onEvent("showAlbum", tags.size());
        }
        if (place != null) {
            Analytics2.onEvent("showPlace");
        }
    }

    public void updateRelated(List<Album> people, List<Album> tags) {
        if(PatchProxy.isSupport(new Object[]{people, tags}, this, changeQuickRedirect, false, 13533, new Class[]{List.class, List.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{people, tags}, this, changeQuickRedirect, false, 13533, new Class[]{List.class, List.class}, Void.TYPE);
            return;
        }
        // A null list counts as empty here, so both the title and the grid are hidden when neither
        // people nor tags are given.
        if (CollectionUtils.isEmpty(people) && CollectionUtils.isEmpty(tags)) {
            relatedTitleView.setVisibility(GONE);
            relatedAlbumView.setVisibility(GONE);
        } else {
            relatedTitleView.setVisibility(VISIBLE);
            relatedAlbumView.setVisibility(VISIBLE);

            final List<Album> adaptedList = mergeRelated(people, tags);
            // The adapter is created only on the first non-empty bind and keeps that media's id;
            // later binds reuse it and only replace its data.
            if (tagAdapter == null) {
                tagAdapter = new MediaRelatedTagAdapter(getContext(), MediaUtils.getMediaId(media), true);
                relatedAlbumView.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
                relatedAlbumView.setAdapter(tagAdapter);
                tagAdapter.setTitleColor(getContext().getResources().getColor(R.color.font_tag_title));
            }
            // The loaded albums replace the adapter data through setRelatedTags; failures go to
            // the default error handler.
            relatedRepository.loadRelatedAlbums(adaptedList).subscribe(list -> setRelatedTags(list), ErrorActions.defaultHandler());
        }
    }

    final void setRelatedTags(List list) {
        // tagAdapter is non-null here because this is reached only from updateRelated after the
        // adapter has been created.
        tagAdapter.setData(list);
    }

    // named people first, then unnamed ones, then the tags
    private List<Album> mergeRelated(List<Album> people, List<Album> tags) {
        if(PatchProxy.isSupport(new Object[]{people, tags}, this, changeQuickRedirect, false, 13534, new Class[]{List.class, List.class}, List.class)){
            return (List<Album>) PatchProxy.accessDispatch(new Object[]{people, tags}, this, changeQuickRedirect, false, 13534, new Class[]{List.class, List.class}, List.class);
        }
        // Relative order is kept within each group, e.g. people [Ann, "", Bob] and tags [Trip]
        // merge to [Ann, Bob, "", Trip].
        List<Album> mergedList = new ArrayList<>();
        List<Album> faceAlbums = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(people)) {
            for (int i = 0; i < people.size(); i++) {
                if (TextUtils.isEmpty(people.get(i).name)) {
                    faceAlbums.add(people.get(i));
                } else {
                    mergedList.add(people.get(i));
                }
            }
        }
        if (CollectionUtils.isNotEmpty(faceAlbums)) {
            mergedList.addAll(faceAlbums);
        }

        if (CollectionUtils.isNotEmpty(tags)) {
            mergedList.addAll(tags);
        }
        return mergedList;
    }

    public final void reset() {
    }

    @Override
    public void onFinishInflate() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13535, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13535, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // Fills the @BindView fields from the inflated children; before this they are null.
        ButterKnife.bind(this);
        // Only the remark view gets its listener here; the storage buttons receive theirs through
        // setStorageButton.
        remarkContentView.setOnClickListener(this);
    }

    private Observable<Map<String, String>> loadDetails(final Media media) {
        if(PatchProxy.isSupport(new Object[]{media}, this, changeQuickRedirect, false, 13536, new Class[]{Media.class}, Observable.class)){
            return (Observable<Map<String, String>>) PatchProxy.accessDispatch(new Object[]{media}, this, changeQuickRedirect, false, 13536, new Class[]{Media.class}, Observable.class);
        }
        // Each loaded MediaInfo is merged with local file data and flattened into a display map by
        // buildInfo.
        return relatedRepository.loadMediaInfo(media).map(info -> buildInfo(media, info));
    }

    final Map buildInfo(Media media, MediaInfo info) {
        if (info == null) {
            return null;
        }
        // A local copy found by the session media model overrides the file path and location of
        // the loaded info.
        LocalFileMedia local = ((MediaModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_LIB_MODEL)).getLocalMedia(media);
        if (local != null) {
            info.filePath = local.path;
            info.location = new NJsonObjectString(local.location);
            // Local size and dimensions are copied only when the file still exists on disk, so the
            // size row adds a local part only then.
            if (ExifOrientation.fileExists(local.path)) {
                info.localSize = local.fileSize;
                info.localWidth = local.getWidth();
                info.localHeight = local.getHeight();
            }
        }

        return buildInfoMap(info);
    }

    private Map<String, String> buildInfoMap(MediaInfo info) {
        if(PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 13537, new Class[]{MediaInfo.class}, Map.class)){
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 13537, new Class[]{MediaInfo.class}, Map.class);
        }
        // Each key is added only when its value is meaningful, so fillInfo can rely on containsKey
        // to decide which rows to show.
        Map<String, String> detailMap = new ArrayMap<String, String>();
        // A coordinate that MathUtils.isZero accepts is treated as absent, so the location row
        // needs both non-zero values or an address.
        if (!MathUtils.isZero(info.latitude)) {
            detailMap.put("latitude", String.valueOf(info.latitude));
        }

        if (!MathUtils.isZero(info.longitude)) {
            detailMap.put("longitude", String.valueOf(info.longitude));
        }

        if (info.location != null) {
            Location location = Location.create(info.location.str);
            if (location != null) {
                String add = location.getDetailString("");
                // drop the country prefix
                if (add.startsWith("中国")) {
                    // substring(2) removes exactly the two characters of that prefix.
                    add = add.substring(2, add.length());
                }
                detailMap.put("address", add);
            }
        }

        if (!TextUtils.isEmpty(info.make)) {
            detailMap.put("make", info.make);
        }

        if (!TextUtils.isEmpty(info.model)) {
            detailMap.put("model", info.model);
        }

        // An aperture of 2.8 becomes "f/2.8"; zero or negative values are left out.
        if (info.aperture > 0) {
            detailMap.put("aperture", formatAperture(String.valueOf(info.aperture)));
        }

        if (!TextUtils.isEmpty(info.exposureTime)) {
            // The exposure string is kept as given and suffixed with seconds, e.g. "1/60" becomes
            // "1/60s".
            detailMap.put("exposure_time", info.exposureTime + "s");
        }

        if (info.iso > 0) {
            detailMap.put("iso", formatIso(String.valueOf(info.iso)));
        }

        // Width and height come from the loaded info; the local_ keys carry the local file's
        // dimensions separately.
        if (info.width > 0) {
            detailMap.put("width", String.valueOf(info.width));
        }

        if (info.height > 0) {
            detailMap.put("height", String.valueOf(info.height));
        }

        if (info.localWidth > 0) {
            detailMap.put("local_width", String.valueOf(info.localWidth));
        }

        if (info.localHeight > 0) {
            detailMap.put("local_height", String.valueOf(info.localHeight));
        }

        // E.g. 3,500,000 bytes formats as "3.3MB"; if a local size of 2048 bytes is known, "2KB"
        // is formatted into the media_info_localStorage string and appended.
        if (info.size > 0) {
            String size = formatSize(info.size);
            if (info.localSize > 0) {
                String localSize = formatSize(info.localSize);
                localSize = String.format(getContext().getString(R.string.media_info_localStorage), localSize);
                size += localSize;
            }
            detailMap.put("size", size);
        }

        if (info.duration > 0) {
            detailMap.put("duration", formatDuration(info.duration));
        }

        if (!TextUtils.isEmpty(info.filePath)) {
            detailMap.put("path", info.filePath);
        }

        return detailMap;
    }

    public final void setRemark(String remark) {
        if(PatchProxy.isSupport(new Object[]{remark}, this, changeQuickRedirect, false, 13538, new Class[]{String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{remark}, this, changeQuickRedirect, false, 13538, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Hides the remark block for logged-out users; for logged-in users an empty remark shows
        // the hint instead of text.
        if (!AccountManager.getInstance().isLoggedIn()) {
            remarkView.setVisibility(GONE);
        }else {
            remarkContentView.setText(remark);
            if (TextUtils.isEmpty(remark)) {
                remarkContentView.setHint(R.string.tags_hint_remark);
            } else {
                remarkContentView.setHint("");
            }
        }
    }

    private void setStorageButton(TextView view, boolean visible, boolean enabled) {
        if(PatchProxy.isSupport(new Object[]{view, new Byte(visible ? (byte) 1 : (byte) 0), new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13539, new Class[]{TextView.class, boolean.class, boolean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{view, new Byte(visible ? (byte) 1 : (byte) 0), new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13539, new Class[]{TextView.class, boolean.class, boolean.class}, Void.TYPE);
            return;
        }
        // The visible flag is applied as the selected state; the view itself is never hidden here.
        view.setSelected(visible);
        // Clicks reach onClick only while enabled; passing false removes the listener.
        view.setOnClickListener(enabled ? this : null);
        // The underline follows the enabled flag, and the view is redrawn only when the underline
        // actually changes.
        if (view.getPaint().isUnderlineText() != enabled) {
            view.getPaint().setUnderlineText(enabled);
            view.invalidate();
        }
    }

    private void fillInfo(Context context, Map<String, String> infoMap) {
        if(PatchProxy.isSupport(new Object[]{context, infoMap}, this, changeQuickRedirect, false, 13540, new Class[]{Context.class, Map.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context, infoMap}, this, changeQuickRedirect, false, 13540, new Class[]{Context.class, Map.class}, Void.TYPE);
            return;
        }
        // Width, height and size share one row, e.g. "4000 x 3000   3.3MB"; without a width only
        // the size is shown, and without a height only the width.
        if (infoMap.containsKey("width") || infoMap.containsKey("size")) {
            if(infoMap.containsKey("width")){
                String sizeText = infoMap.containsKey("height") ? String.format("%s x %s", infoMap.get("width"), infoMap.get("height")) : infoMap.get("width");
                if (infoMap.containsKey("size")) {
                    sizeText += "   " + infoMap.get("size");
                }
                addInfoRow(context, context.getResources().getString(R.string.tags_detail_size) + ":", sizeText);
            }else{
                addInfoRow(context, context.getResources().getString(R.string.tags_detail_size) + ":", infoMap.get("size"));
            }
        }

        if (infoMap.containsKey("make")) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String make = infoMap.get("make");
            String model = infoMap.get("model");
            // Make "Canon" with model "Canon EOS 5D" shows just the model; make "NIKON
            // CORPORATION" with model "NIKON D750" shows both joined by a space. A model without a
            // make produces no device row.
            if (model == null) {
                builder.append(make);
            } else if (model.startsWith(make)) {
                builder.append(model);
            } else {
                builder.append(make).append(" ").append(model);
            }

            // Exposure values go on a second line such as "f/2.8  1/60s  ISO100", and each part
            // appears only when its key is present.
            if (infoMap.containsKey("aperture") || infoMap.containsKey("exposure_time") || infoMap.containsKey("iso")) {
                builder.append('\n');
                int exifBegin = builder.length();
                if (infoMap.containsKey("aperture")) {
                    builder.append(infoMap.get("aperture")).append("  ");
                }
                if (infoMap.containsKey("exposure_time")) {
                    builder.append(infoMap.get("exposure_time")).append("  ");
                }
                if (infoMap.containsKey("iso")) {
                    builder.append("ISO").append(infoMap.get("iso"));
                }
                // The second line gets a smaller sp11 size in the title color; the span runs from
                // the newline to the end of the builder.
                TextAppearanceSpan span = new TextAppearanceSpan(null,
                        Typeface.NORMAL, (int) context.getResources().getDimension(R.dimen.sp11),
                        context.getResources().getColorStateList(R.color.font_tag_title),
                        null);
                builder.setSpan(span, exifBegin, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            addInfoView(context, context.getResources().getString(R.string.tags_detail_device) + ":", createValueView(builder));
        }

        if (infoMap.containsKey("address") || (infoMap.containsKey("latitude") && infoMap.containsKey("longitude"))) {
            // The location layout is inflated once and reused across binds, like the storage
            // layout.
            if (locationLayout == null) {
                locationLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.preview_location_layout, null);
                locationView = (TextView) locationLayout.findViewById(R.id.location);
            }

            // May be null when only coordinates are known; then the reverse geocode below may fill
            // it in later.
            address = infoMap.get("address");
            if (infoMap.containsKey("latitude") && infoMap.containsKey("longitude")) {
                // The values were written with String.valueOf of the coordinates, so parsing gives
                // the same doubles back.
                final double latitude = Double.parseDouble(infoMap.get("latitude"));
                final double longitude = Double.parseDouble(infoMap.get("longitude"));
                if (TextUtils.isEmpty(address)) {
                    locateAddress(latitude, longitude);
                }
                // The lambda captures the coordinates but reads the address field only when
                // tapped.
                locationView.setOnClickListener(v -> openMap(latitude, longitude, v));

                // A known address is underlined to show that tapping it opens a map.
                if (!TextUtils.isEmpty(address)) {
                    SpannableString word = new SpannableString(address);
                    word.setSpan(new UnderlineSpan(), 0, word.length(), 0);
                    locationView.setText(word);
                }
            } else {
                // With an address but no coordinates the text is shown plainly and cannot be
                // tapped.
                locationView.setText(address);
                locationView.setOnClickListener(null);
            }

            // The visibility is applied to the row that addInfoView wraps around locationLayout,
            // so it must be set after that call; the geocode callback can later make the row
            // visible.
            int visibility = TextUtils.isEmpty(address) ? GONE : VISIBLE;
            addInfoView(context, context.getResources().getString(R.string.tags_detail_location) + ":", locationLayout);
            ((ViewGroup) locationLayout.getParent()).setVisibility(visibility);
        }

        String filePath = "";
        if (infoMap.containsKey("path")) {
            filePath = infoMap.get("path");
        }

        // Falls back to the media's local file only if MediaUtils reports it complete for the
        // expected file size; otherwise the path stays empty and addInfoRow adds no row.
        if (TextUtils.isEmpty(filePath)) {
            File localFile = MediaUtils.getLocalFile(media);
            if (MediaUtils.isFileComplete(localFile, media.fileSize)) {
                filePath = localFile.getAbsolutePath();
            }
        }
        addInfoRow(context, context.getResources().getString(R.string.media_info_filePath) + ":", filePath);

        // Debug rows appear only when the feedback-mode setting is enabled.
        if (AccountManager.getInstance().isEnabled(AppModel.ConfigKeys.SettingInFeedbackMode)) {
            if (media instanceof MediaItem2) {
                MediaItem2 media2 = (MediaItem2) media;
                // A MediaItem2 with a remote copy shows its media id; otherwise a local-only item
                // shows its local id.
                if (media2.hasRemote()) {
                    addInfoRow(context, "media_id", String.valueOf(media2.mediaId));
                } else if (media2.hasLocal()) {
                    addInfoRow(context, "local_id", String.valueOf(media2.localId));
                }
            } else if (media instanceof LocalFileMedia) {
                addInfoRow(context, "local_id", String.valueOf(((LocalFileMedia) media).localId));
            } else if (media instanceof StreamInfo) {
                addInfoRow(context, "media_id", String.valueOf(((StreamInfo) media).mediaId));
            }

            // The copy row mirrors addInfoRow's layout with an empty title, so the button lines up
            // with the value column.
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.setMargins(0, margin, margin, 0);
            layout.setGravity(Gravity.TOP);
            layout.setLayoutParams(params);

            TextView txtTittleView = new TextView(context);
            txtTittleView.setText("");
            txtTittleView.setTextColor(getContext().getResources().getColor(R.color.font_tag_title));
            txtTittleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (getContext().getResources().getDimension(R.dimen.sp15)));
            txtTittleView.setLayoutParams(titleLayoutParams);
            txtTittleView.setGravity(Gravity.START);
            layout.addView(txtTittleView);

            Button btnCopy = new Button(context);
            btnCopy.setText(R.string.debug_toast_didCopy);
            btnCopy.setSingleLine(false);
            btnCopy.setPadding(context.getResources().getDimensionPixelSize(R.dimen.margin), 0, context.getResources().getDimensionPixelSize(R.dimen.margin), 0);
            btnCopy.setTextSize(TypedValue.COMPLEX_UNIT_PX, (getContext().getResources().getDimension(R.dimen.sp15)));
            btnCopy.setTextColor(getContext().getResources().getColor(R.color.font_tag_content));
            btnCopy.setLayoutParams(valueLayoutParams);
            layout.addView(btnCopy);
            exifInfoView.addView(layout);

            // Tapping copies a text description of the bound media to the clipboard.
            btnCopy.setOnClickListener(v -> copyInfo(v));
        }
    }

    final void openMap(double latitude, double longitude, View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // %f prints six decimals, e.g. 31.23 and 121.47 give "geo:31.230000,121.470000?q="
        // followed by the address.
        intent.setData(Uri.parse(String.format("geo:%f,%f?q=%s", latitude, longitude, address)));
        Intent window = Intent.createChooser(intent, getContext().getResources().getString(R.string.tags_detail_choose_map_app));
        // The plain geo intent is checked for a handler; the chooser is started only if some app
        // can open it, otherwise a toast says no map app is available.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            getContext().startActivity(window);
        } else {
            ToastUtils.show(getContext(), R.string.tags_detail_no_map_app);
        }
    }

    final void copyInfo(View finger) {
        ImageUtils.copyToClipboard(getContext(), MemoryStatus.describe(media));
        ToastUtils.showShort(getContext(), R.string.debug_toast_didCopyToClipboard);
    }

    private void addInfoRow(Context context, String title, String value) {
        if(PatchProxy.isSupport(new Object[]{context, title, value}, this, changeQuickRedirect, false, 13541, new Class[]{Context.class, String.class, String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context, title, value}, this, changeQuickRedirect, false, 13541, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Entries without a value produce no row, so missing details simply leave gaps out of the
        // list.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(value)) {
            return;
        }

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.TOP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The start and bottom margins are zero; the top margin spaces rows apart and the end
        // margin keeps values off the edge.
        params.setMargins(0, margin, margin, 0);
        layout.setLayoutParams(params);

        TextView txtNameView = new TextView(context);
        txtNameView.setText(title);
        txtNameView.setTextColor(getContext().getResources().getColor(R.color.font_tag_title));
        txtNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (getContext().getResources().getDimension(R.dimen.sp15)));
        txtNameView.setLayoutParams(titleLayoutParams);
        txtNameView.setGravity(Gravity.START);
        layout.addView(txtNameView);

        TextView txtContentView = new TextView(context);
        // Long values such as file paths wrap onto several lines.
        txtContentView.setSingleLine(false);
        txtContentView.setText(value);
        txtContentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (getContext().getResources().getDimension(R.dimen.sp15)));
        txtContentView.setTextColor(getContext().getResources().getColor(R.color.font_tag_content));
        txtContentView.setLayoutParams(valueLayoutParams);
        layout.addView(txtContentView);
        exifInfoView.addView(layout);
    }

    private void addInfoView(Context context, String title, View infoView) {
        if(PatchProxy.isSupport(new Object[]{context, title, infoView}, this, changeQuickRedirect, false, 13542, new Class[]{Context.class, String.class, View.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context, title, infoView}, this, changeQuickRedirect, false, 13542, new Class[]{Context.class, String.class, View.class}, Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(title) || infoView == null) {
            return;
        }

        // A view can have only one parent, so a reused layout is detached from its old row before
        // being added to the new one.
        if (infoView.getParent() != null) {
            ((ViewGroup) infoView.getParent()).removeView(infoView);
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.TOP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, margin, margin, 0);
        layout.setLayoutParams(params);


        TextView txtNameView = new TextView(context);
        txtNameView.setText(title);
        txtNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (getContext().getResources().getDimension(R.dimen.sp15)));
        txtNameView.setTextColor(getContext().getResources().getColor(R.color.font_tag_title));
        txtNameView.setLayoutParams(titleLayoutParams);
        txtNameView.setGravity(Gravity.START);
        layout.addView(txtNameView);

        // All value views share one LayoutParams instance, so the weight split is the same in
        // every row.
        infoView.setLayoutParams(valueLayoutParams);
        layout.addView(infoView);
        exifInfoView.addView(layout);
    }

    public String formatAperture(String content) {
        if(PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 13543, new Class[]{String.class}, String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 13543, new Class[]{String.class}, String.class);
        }
        // E.g. "2.8" becomes "f/2.8".
        String value = "f/" + content;
        return value;
    }

    public String formatIso(String content) {
        if(PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 13544, new Class[]{String.class}, String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 13544, new Class[]{String.class}, String.class);
        }
        String value = content;
        try {
            // An integer string like "100" is reprinted with the default locale's digits; a string
            // that is not an integer, such as "100.0", is returned unchanged.
            int sv = Integer.parseInt(content);
            value = String.format(Locale.getDefault(), "%d", sv);
        } catch (Throwable e) {
            // keep the raw value
        }
        return value;
    }

    private String formatSize(long size) {
        if(PatchProxy.isSupport(new Object[]{new Long(size)}, this, changeQuickRedirect, false, 13545, new Class[]{long.class}, String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(size)}, this, changeQuickRedirect, false, 13545, new Class[]{long.class}, String.class);
        }
        String value;
        // Below 1024 the byte count is shown with no unit, e.g. 512 gives "512"; below 1 MiB it is
        // truncated to whole KB, e.g. 1536 gives "1KB"; above that it shows one decimal place of
        // MB.
        if (size < 1024) {
            value = String.valueOf(size);
        } else if (size < 1024 * 1024) {
            value = String.valueOf(size / 1024) + "KB";
        } else {
            value = String.format(Locale.getDefault(), "%.1fMB", ((double) size / 1024) / 1024);
        }
        return value;
    }

    private String formatDuration(long duration) {
        if(PatchProxy.isSupport(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, 13546, new Class[]{long.class}, String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, 13546, new Class[]{long.class}, String.class);
        }
        // The text form comes entirely from DurationFormatter's Duration.
        DurationFormatter.Duration from = DurationFormatter.Duration.of(duration);
        String value = from.toString();
        return value;
    }

    private void locateAddress(double latitude, double longitude) {
        if(PatchProxy.isSupport(new Object[]{new Double(latitude), new Double(longitude)}, this, changeQuickRedirect, false, 13547, new Class[]{double.class, double.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Double(latitude), new Double(longitude)}, this, changeQuickRedirect, false, 13547, new Class[]{double.class, double.class}, Void.TYPE);
            return;
        }
        // A new search with its own listener is made on each call; its result writes into the
        // shared address and location views.
        GeocodeSearch search = new GeocodeSearch(context);
        search.setListener(new GeocodeSearch.Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onRegeocodeResult(RegeocodeResult result, int rCode) {
                if (PatchProxy.isSupport(new Object[]{result, new Integer(rCode)}, this, changeQuickRedirect, false, 13559, new Class[]{RegeocodeResult.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result, new Integer(rCode)}, this, changeQuickRedirect, false, 13559, new Class[]{RegeocodeResult.class, int.class}, Void.TYPE);
                    return;
                }
                // Only result code 1000 with a non-null address is used; any other result leaves
                // the location row as it is.
                if (rCode != 1000 || result == null || result.getAddress() == null) {
                    return;
                }
                // An empty formatted address is ignored; otherwise it becomes the shared address,
                // the row text, and the query used by openMap.
                if (!TextUtils.isEmpty(result.getAddress().getFormattedAddress())) {
                    address = result.getAddress().getFormattedAddress();
                    locationView.setText(address);
                    ((ViewGroup) locationLayout.getParent()).setVisibility(VISIBLE);
                }
            }

            @Override
            public void onGeocodeResult(GeocodeResult geocodeResult, int rCode) {

            }
        });
        LatLonPoint point = new LatLonPoint(latitude, longitude);
        // Passes 200f and "gps" along with the point as the reverse-geocode query parameters.
        RegeocodeQuery query = new RegeocodeQuery(point, 200f, "gps");
        search.search(query);
    }
}
