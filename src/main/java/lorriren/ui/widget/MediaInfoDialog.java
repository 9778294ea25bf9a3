/*
 * Shows the metadata of one Media item as label/value rows in a two-column grid, plus a map when
 * its coordinates fall inside China according to LocationUtils. The constructor binds the views
 * and subscribes to loadExifLines. That calls getExifInfo on an io thread, which turns the
 * MediaDetailModel result into a string map keyed by the TAG_ constants. On the main thread,
 * onNext renders that map through displayExifLines and, when needShowMap holds, through
 * displayMap. dismiss cancels a pending load, shrinks the scroll view to zero height and only then
 * destroys the map and closes the dialog.
 */
package lorriren.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import androidx.annotation.StringRes;
import androidx.collection.ArrayMap;
import androidx.gridlayout.widget.GridLayout;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.MediaDetailModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Location;
import lorriren.model.data.Media;
import lorriren.model.data.MediaInfo;
import lorriren.model.data.StreamMedia;
import lorriren.model.util.IsoDateUtils;
import lorriren.ui.data.FlashState;
import lorriren.util.DateUtils;
import lorriren.util.LocationUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import solid.compat.DisplayCompat;
import solid.rx.IgnoreErrorSubscriber;
import solid.util.ApiSupport;
import solid.util.ClipboardUtils;
import solid.util.L;
import solid.util.MeasureUtils;
import solid.util.NumberUtils;
import solid.util.ToastUtils;

import tc.lorriren.R;

public class MediaInfoDialog extends Dialog {

    static final String TAG = MediaInfoDialog.class.getSimpleName();

    /**
     * MediaInfoDialog$$ViewBinder assigns these fields directly during ButterKnife.bind in the
     * constructor, so they cannot be private.
     */
    @Bind(R.id.grid)
    GridLayout gridLayout;
    @Bind(R.id.vw_map)
    MapView mapView;
    @Bind(R.id.scroll)
    View scrollView;
    @Bind(R.id.progress)
    View progressView;
    @Bind(R.id.layout)
    View frameLayout;
    @Bind(R.id.progress_info)
    TextView progressInfoView;

    /**
     * Both are looked up by name in the App bean registry. getExifInfo uses mediaDetailModel, and
     * displayExifLines reads the feedback-mode setting from appModel.
     */
    private MediaDetailModel mediaDetailModel;
    private AppModel appModel;

    /**
     * These are the keys of the map that getExifInfo fills and the display methods read. They are
     * never shown, because row labels come from string resources.
     */
    private static final String TAG_FOCAL_LENGTH = "focal_length";
    private static final String TAG_APERTURE = "aperture";
    private static final String TAG_EXPOSURE_TIME = "exposure_time";
    private static final String TAG_ISO = "iso";
    private static final String TAG_FLASH = "flash";
    private static final String TAG_WIDTH = "width";
    private static final String TAG_HEIGHT = "height";
    private static final String TAG_SIZE = "size";
    private static final String TAG_ADDRESS = "address";
    private static final String TAG_PATH = "path";
    private static final String TAG_DATETIME = "datetime";
    private static final String TAG_MAKE = "make";
    private static final String TAG_MODEL = "model";
    private static final String TAG_LATITUDE = "latitude";
    private static final String TAG_LONGITUDE = "longitude";

    /**
     * Pixel width of every value cell, set to two thirds of the screen width; a 1080 px screen
     * gives 720 px.
     */
    private int maxValueLength;

    /**
     * displayExifLines reads its concrete subtype for the feedback-mode id row and the copy
     * button.
     */
    Media media;

    /**
     * Kept so dismiss can unsubscribe; it is assigned in the constructor before any dismiss can
     * run.
     */
    private Subscription subscription;

    public MediaInfoDialog(final Context context, Media media) {
        super(context, R.style.AppTheme_Translucent);
        // Window features must be requested before setContentView; requesting them afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_info_list);
        // A full-screen window lets the root view cover the whole screen, so taps outside the
        // content reach the root click listener below.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        mediaDetailModel = (MediaDetailModel) App.getInstance().getBean("session_media_detail_model");
        appModel = (AppModel) App.getInstance().getBean("app_model");

        View view = findViewById(R.id.root);
        ButterKnife.bind(this, view);

        // addLineToGrid always adds a label view followed by a value view, so with two columns
        // each pair fills exactly one row.
        gridLayout.setColumnCount(2);
        int screenWidth = DisplayCompat.getWidth(((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
        maxValueLength = screenWidth * 2 / 3;

        progressView.setVisibility(View.VISIBLE);
        progressInfoView.setText(R.string.loading);

        this.media = media;
        // getExifInfo runs on the io scheduler, and results are delivered on the main thread,
        // where the grid and map views may be touched.
        subscription = loadExifLines(media)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<Map<String, String>>() {
                    // On failure only the spinner is hidden; the grid stays empty and no map
                    // appears.
                    @Override
                    public void onError(Throwable e) {
                        progressView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(Map<String, String> exifInfo) {
                        // The address is removed from the map before rendering, so when a map is
                        // shown it becomes the marker title instead of a grid row.
                        if (!needShowMap(exifInfo)) {
                            displayExifLines(context, exifInfo);
                        } else {
                            String address = exifInfo.remove(TAG_ADDRESS);
                            displayExifLines(context, exifInfo);
                            displayMap(exifInfo, address);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        progressView.setVisibility(View.GONE);
                    }
                });


        // Once the scroll view has its measured size, a height animation from 0 to that size
        // starts, but only where ApiSupport.PROPERTY_ANIMATION is true.
        MeasureUtils.waitForMeasure(scrollView, new MeasureUtils.OnMeasuredCallback() {
            @SuppressLint("NewApi")
            @Override
            public void onMeasured(View view, int width, int height) {
                if (ApiSupport.PROPERTY_ANIMATION) {
                    ObjectAnimator.ofInt(view, "height", 0, height).start();
                }
            }
        });

        // Taps on the root view and on frameLayout both go through the overridden dismiss, so
        // closing by tap runs the collapse animation.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaInfoDialog.this.dismiss();
            }
        });

        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaInfoDialog.this.dismiss();
            }
        });
    }

    /**
     * Dialog.cancel ends in dismiss, so back presses and outside touches also come here. The load
     * is unsubscribed first so a late result cannot add rows. The scroll view then shrinks from
     * its current height to 0, and the real dismiss waits for the animation to end.
     */
    @Override
    public void dismiss() {
        subscription.unsubscribe();
        ObjectAnimator animator = ObjectAnimator.ofInt(scrollView, "height", scrollView.getHeight(), 0);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Ends the MapView lifecycle started by onCreate and onResume in initMap, before
                // the dialog itself is dismissed.
                mapView.onDestroy();
                MediaInfoDialog.super.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Returns true only when both coordinate keys exist, both parse as doubles, and
     * LocationUtils.isLocationInChina accepts them; a parse failure returns false. getExifInfo
     * leaves out a coordinate that NumberUtils.isZero treats as zero, so such items never get a
     * map.
     */
    final boolean needShowMap(Map<String, String> exifInfo) {
        boolean locationInChina = false;
        if (exifInfo.containsKey(TAG_LATITUDE) && exifInfo.containsKey(TAG_LONGITUDE)) {
            double latitude;
            double longitude;
            try {
                latitude = Double.parseDouble(exifInfo.get(TAG_LATITUDE));
                longitude = Double.parseDouble(exifInfo.get(TAG_LONGITUDE));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            locationInChina = LocationUtils.isLocationInChina(latitude, longitude);
        }
        return locationInChina;
    }

    /**
     * Builds rows in a fixed order: time, address, camera, focal length, exposure, flash,
     * dimensions, file size and path. Each row appears only when its keys exist, and feedback mode
     * then appends an id row and a copy button.
     */
    final void displayExifLines(Context context, Map<String, String> exifInfo) {
        List<Pair<String, String>> lines = new ArrayList<>();

        addLineIfExist(context, exifInfo, lines, R.string.photo_taken_time, TAG_DATETIME);
        addLineIfExist(context, exifInfo, lines, R.string.photo_taken_address, TAG_ADDRESS);
        // The camera row needs the make; the model is appended after a space when present, and a
        // model without a make is not shown.
        if (exifInfo.containsKey(TAG_MAKE)) {
            String camera = context.getString(R.string.photo_taken_camera) + ":";
            lines.add(Pair.create(camera, exifInfo.get(TAG_MAKE)
                    + (exifInfo.containsKey(TAG_MODEL) ? " " + exifInfo.get(TAG_MODEL) : "")));
        }
        addLineIfExist(context, exifInfo, lines, R.string.photo_taken_focal_length, TAG_FOCAL_LENGTH);
        // The exposure row joins whatever exists with two spaces: aperture 2.2, exposure 1/120 and
        // ISO 100 give "F/2.2  1/120s  ISO100". With the aperture alone, the two trailing spaces
        // remain.
        if (exifInfo.containsKey(TAG_APERTURE) || exifInfo.containsKey(TAG_EXPOSURE_TIME) || exifInfo.containsKey(TAG_ISO)) {
            StringBuilder builder = new StringBuilder();
            if (exifInfo.containsKey(TAG_APERTURE)) {
                builder.append(exifInfo.get(TAG_APERTURE)).append("  ");
            }
            if (exifInfo.containsKey(TAG_EXPOSURE_TIME)) {
                builder.append(exifInfo.get(TAG_EXPOSURE_TIME)).append("  ");
            }
            if (exifInfo.containsKey(TAG_ISO)) {
                builder.append("ISO").append(exifInfo.get(TAG_ISO));
            }
            String exposure = context.getString(R.string.photo_taken_exposition) + ":";
            lines.add(Pair.create(exposure, builder.toString()));
        }
        addLineIfExist(context, exifInfo, lines, R.string.photo_flash, TAG_FLASH);
        // The dimensions row needs both sides; width 4000 and height 3000 give "4000 x 3000".
        if (exifInfo.containsKey(TAG_WIDTH) && exifInfo.containsKey(TAG_HEIGHT)) {
            String size = context.getString(R.string.photo_size) + ":";
            lines.add(Pair.create(size, exifInfo.get(TAG_WIDTH) + " x " + exifInfo.get(TAG_HEIGHT)));
        }
        addLineIfExist(context, exifInfo, lines, R.string.photo_file_size, TAG_SIZE);
        addLineIfExist(context, exifInfo, lines, R.string.photo_file_path, TAG_PATH);

        for (Pair<String, String> line : lines) {
            addLineToGrid(context, line.first, line.second);
        }

        // Feedback mode adds one id row chosen by the Media subtype. Any other subtype gets no id
        // row, but the copy button is still added.
        if (appModel.getBooleanProperty(AppModel.Property.SettingInFeedbackMode)) {
            if (media instanceof LocalMedia) {
                addLineToGrid(context, "local_id", String.valueOf(((LocalMedia) media).localId));
            } else if (media instanceof CloudMedia) {
                addLineToGrid(context, "media_id", String.valueOf(((CloudMedia) media).id));
            } else if (media instanceof StreamMedia) {
                addLineToGrid(context, "media_id", String.valueOf(((StreamMedia) media).mediaId));
            }

            // An empty label cell puts the button in the value column of a new row, keeping the
            // two-column pairing.
            TextView textView = new TextView(context);
            textView.setText("");
            textView.setTextAppearance(context, R.style.TextAppearance_InfoLabel);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin);
            textView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.margin), 0, 0, 0);
            params.setGravity(Gravity.TOP);
            gridLayout.addView(textView, params);

            params = new GridLayout.LayoutParams();
            params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin);
            params.width = maxValueLength;
            params.setGravity(Gravity.TOP);
            Button button = new Button(context);
            button.setText(R.string.copy_debug_info);
            button.setSingleLine(false);
            button.setPadding(context.getResources().getDimensionPixelSize(R.dimen.margin), 0, context.getResources().getDimensionPixelSize(R.dimen.margin), 0);
            gridLayout.addView(button, params);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardUtils.copyToClipboard(getContext(), getDebugInfo(media));
                    ToastUtils.show(getContext(), R.string.debug_info_copied_to_clipboard);
                }
            });
        }
    }

    /**
     * Parses the coordinates again and returns with the map still hidden if either fails. The GPS
     * point is converted with CoordinateConverter, and both the marker and the camera use the
     * converted point. The camera animates to zoom 15 over 500 ms. address may be null, because
     * the TAG_ADDRESS entry is not always present.
     */
    final void displayMap(Map<String, String> exifInfo, String address) {
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(exifInfo.get(TAG_LATITUDE));
            longitude = Double.parseDouble(exifInfo.get(TAG_LONGITUDE));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        AMap aMap = initMap();

        LatLng st = new LatLng(latitude, longitude);
        LatLng st2 = new CoordinateConverter()
                .from(CoordinateConverter.CoordType.GPS).coord(st).convert();
        String title = address;
        // showInfoWindow opens the title bubble at once instead of waiting for a tap on the
        // marker.
        aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(st2).draggable(false).title(title)).showInfoWindow();
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(st2, 15);
        aMap.animateCamera(update, 500, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {
                L.i(TAG, "onFinish");
            }

            @Override
            public void onCancel() {
                L.i(TAG, "onCancel");
            }
        });
    }

    /**
     * A MapView needs its host to forward lifecycle calls: here onCreate gets no saved state and
     * onResume follows at once, and dismiss later sends onDestroy. This touches views, so it must
     * run on the main thread, as it does from onNext.
     */
    private AMap initMap() {
        mapView.setVisibility(View.VISIBLE);
        mapView.onCreate(null);
        mapView.onResume();

        AMap aMap = mapView.getMap();
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        aMap.setTrafficEnabled(false);
        aMap.setMyLocationEnabled(false);

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setScaleControlsEnabled(true);
        uiSettings.setCompassEnabled(true);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setScrollGesturesEnabled(true);

        // Both listeners only log the title; returning false leaves the map's default marker click
        // handling in place.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                L.i(TAG, marker.getTitle());
                return false;
            }
        });

        aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                L.i(TAG, marker.getTitle());
            }
        });

        return aMap;
    }

    /**
     * Builds the text for the copy button. Local media gives only "local media" without its id,
     * cloud media gives its id, stream media gives both ids, and any other type gives an empty
     * string.
     */
    final String getDebugInfo(Media media) {
        StringBuilder builder = new StringBuilder();
        if (media instanceof LocalMedia) {
            builder.append("local media");
        } else if (media instanceof CloudMedia) {
            builder.append("media_id:").append(((CloudMedia) media).id);
        } else if (media instanceof StreamMedia) {
            builder.append("media_id:").append(((StreamMedia) media).mediaId).append(", stream_id:").append(((StreamMedia) media).streamId);
        }
        return builder.toString();
    }

    /**
     * Nothing runs until subscribe, and getExifInfo then runs on the subscribing thread, which
     * subscribeOn makes an io thread. The observable emits one map and then completes.
     */
    private Observable<Map<String, String>> loadExifLines(final Media media) {
        return Observable.create(new Observable.OnSubscribe<Map<String, String>>() {
            @Override
            public void call(Subscriber<? super Map<String, String>> subscriber) {
                Map<String, String> exifInfo = getExifInfo(media);
                subscriber.onNext(exifInfo);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Adds a key only when its value is present. Empty strings, null and non-positive numbers are
     * skipped, but coordinates are skipped only when zero. A null MediaInfo yields an empty map,
     * which shows no rows and no map.
     */
    final Map<String, String> getExifInfo(Media media) {
        Map<String, String> exifInfo = new ArrayMap<>();
        MediaInfo mediaInfo = mediaDetailModel.loadExifInfo(media);
        if (mediaInfo != null) {
            if (!TextUtils.isEmpty(mediaInfo.taken)) {
                long date = IsoDateUtils.fromIsoDateFormat(mediaInfo.taken);
                // Times that IsoDateUtils returns as zero or less are dropped.
                if (date > 0)
                    exifInfo.put(TAG_DATETIME, DateUtils.formatFullTime(getContext(), date));
            }
            if (!TextUtils.isEmpty(mediaInfo.make))
                exifInfo.put(TAG_MAKE, mediaInfo.make);
            if (!TextUtils.isEmpty(mediaInfo.model))
                exifInfo.put(TAG_MODEL, mediaInfo.model);
            if (mediaInfo.focalLength > 0.0)
                exifInfo.put(TAG_FOCAL_LENGTH, getFocalLength(mediaInfo.focalLength));
            if (mediaInfo.aperture > 0.0)
                exifInfo.put(TAG_APERTURE, getAperture(String.valueOf(mediaInfo.aperture)));
            if (!TextUtils.isEmpty(mediaInfo.exposureTime))
                exifInfo.put(TAG_EXPOSURE_TIME, mediaInfo.exposureTime + "s");
            if (mediaInfo.iso > 0) {
                exifInfo.put(TAG_ISO, getIso(String.valueOf(mediaInfo.iso)));
            }

            String latitude = null, longitude = null;
            // Only NumberUtils.isZero is checked, so negative coordinates are kept.
            if (!NumberUtils.isZero(mediaInfo.latitude)) {
                latitude = String.valueOf(mediaInfo.latitude);
                exifInfo.put(TAG_LATITUDE, latitude);
            }

            if (!NumberUtils.isZero(mediaInfo.longitude)) {
                longitude = String.valueOf(mediaInfo.longitude);
                exifInfo.put(TAG_LONGITUDE, longitude);
            }

            if (mediaInfo.width > 0)
                exifInfo.put(TAG_WIDTH, String.valueOf(mediaInfo.width));
            if (mediaInfo.height > 0)
                exifInfo.put(TAG_HEIGHT, String.valueOf(mediaInfo.height));
            if (mediaInfo.size > 0)
                exifInfo.put(TAG_SIZE, getFileSize(mediaInfo.size));
            if (mediaInfo.flash != null)
                exifInfo.put(TAG_FLASH, getFlash(mediaInfo.flash));
            if (!TextUtils.isEmpty(mediaInfo.filePath))
                exifInfo.put(TAG_PATH, mediaInfo.filePath);

            // Without a location string, the address falls back to the raw coordinates with
            // longitude first, and only when both are set: latitude 39.9 and longitude 116.4 give
            // "116.4, 39.9". A location string that Location.create rejects leaves no address.
            if (mediaInfo.location == null) {
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                    exifInfo.put(TAG_ADDRESS, longitude + ", " + latitude);
                }
            } else {
                Location location = Location.create(mediaInfo.location.str);
                if (location != null) {
                    String addr = location.getSimpleString(" ");
                    exifInfo.put(TAG_ADDRESS, addr);
                }
            }
        }
        return exifInfo;
    }

    /**
     * Adds one row, with the label text plus a colon, only when key is in exifInfo; the stored
     * value is used as is.
     */
    private void addLineIfExist(Context context, Map<String, String> exifInfo,
                                List<Pair<String, String>> lines, @StringRes int label, String key) {
        if (exifInfo.containsKey(key)) {
            String str = context.getString(label) + ":";
            lines.add(Pair.create(str, exifInfo.get(key)));
        }
    }

    /**
     * Below 1024 the bare count is returned with no unit, so 500 gives "500". Below 1 MiB it
     * returns truncated kilobytes, so 1536 gives "1KB". Otherwise it returns one decimal of
     * megabytes, so 1572864 gives "1.5MB", using the default locale's separator.
     */
    private String getFileSize(long size) {
        if (size < 1024) {
            return String.valueOf(size);
        }

        if (size < 1024 * 1024) {
            return size / 1024 + "KB";
        }

        double temp = size / 1024.0 / 1024.0;
        return String.format(Locale.getDefault(), "%.1fMB", temp);
    }

    /**
     * The input comes from String.valueOf of an int, so it parses, and %d in the default locale
     * may render locale-specific digits. Unparseable input is returned unchanged.
     */
    private String getIso(String isoString) {
        try {
            int num = Integer.parseInt(isoString);
            return String.format(Locale.getDefault(), "%d", num);
        } catch (Throwable e) {
            return isoString;
        }
    }

    /**
     * The ".####" pattern keeps up to four decimals, drops trailing zeros and adds no leading
     * zero. So 4.0 gives "4 mm", 4.25 gives "4.25 mm" and 0.5 gives ".5 mm".
     */
    private String getFocalLength(double length) {
        try {
            return new DecimalFormat(".####").format(length) + " mm";
        } catch (Throwable e) {
            return String.valueOf(length);
        }
    }

    /**
     * The caller passes String.valueOf of a double, so 2.0 gives "F/2.0".
     */
    private String getAperture(String aperture) {
        return "F/" + aperture;
    }

    /**
     * FlashState decodes the stored value. Unsupported gives the not-supported text, mode 3 puts
     * the auto-mode text before on or off, and every other mode gives on or off alone.
     */
    private String getFlash(int flash) {
        FlashState state = new FlashState(flash);
        Context context = getContext();
        if (!state.isSupport()) {
            return context.getString(R.string.flash_not_support);
        } else if (state.getMode() == 3) {
            if (state.isFired()) {
                return context.getString(R.string.flash_mode_auto) + ", " + context.getString(R.string.flash_on);
            } else {
                return context.getString(R.string.flash_mode_auto) + ", " + context.getString(R.string.flash_off);
            }
        } else {
            if (state.isFired()) {
                return context.getString(R.string.flash_on);
            } else {
                return context.getString(R.string.flash_off);
            }
        }
    }

    /**
     * Adds a label view and a value view, which fill one grid row. The value cell is fixed at
     * maxValueLength wide and is multi-line, so long values such as paths wrap. Top gravity lines
     * the label up with the value's first line.
     */
    private void addLineToGrid(Context context, String label, String value) {
        TextView textView = new TextView(context);
        textView.setText(label);
        textView.setTextAppearance(context, R.style.TextAppearance_InfoLabel);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin);
        textView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.margin), 0, 0, 0);
        params.setGravity(Gravity.TOP);
        gridLayout.addView(textView, params);

        params = new GridLayout.LayoutParams();
        params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.margin);
        params.width = maxValueLength;
        params.setGravity(Gravity.TOP);

        TextView valueView = new TextView(context);
        valueView.setTextAppearance(context, R.style.TextAppearance_InfoValue);
        valueView.setSingleLine(false);
        valueView.setPadding(context.getResources().getDimensionPixelSize(R.dimen.margin), 0, context.getResources().getDimensionPixelSize(R.dimen.margin), 0);
        valueView.setText(value);
        gridLayout.addView(valueView, params);
    }
}
