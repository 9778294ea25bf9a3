/*
 * Shows the details of one asset: storage icons, taken time, size, camera EXIF, location, file
 * path and, in debug mode, raw fields. setData fills the synchronous rows at once and starts two
 * background lookups, one for extra info and one for the location; each runs on the shared
 * executor and delivers its result on the main thread. Both lookups read spaceContext when they
 * run, so setSpaceContext has to come first. copyToClipboard runs registered API hooks, any of
 * which can take over the clipboard write before it reaches ClipboardManager.
 */
package cn.lorriren.presentation.ui.preview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetExtraInfo;
import cn.lorriren.domain.core.entity.Exif;
import cn.lorriren.domain.core.entity.Location;

import timon.core.hook.bridge.ApiHook;
import timon.core.hook.bridge.HookOptions;
import timon.core.hook.bridge.HookResult;
import app.hook.registry.HookEntry;
import app.hook.registry.HookRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import app.util2.CommonUtils;
import app.util3.FileUtils2;
import app.util3.Logger2;
import app.util.executor.ExecutorHolder;
import app.space.di.ServiceLocator;
import app.prefs2.SettingsStore;
import app.res2.DrawableIds;
import app.res2.LayoutIds;
import app.res2.StringResources;
import app.res2.ViewIds;
import app.preview.detail.PreviewContent;
import app.cache2.DateUtils2;
import app.space.SpaceContext;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Info panel for one asset. setData fills it, and its background lookups are registered in
 * disposables, which is cleared on detach.
 */
public class PreviewAssetDetailView extends LinearLayout implements PreviewContent {
    /**
     * The entry last passed to setData. The location callback compares against it so that results
     * for an older entry are dropped.
     */
    public AssetEntry assetEntry;
    public ImageView cloudStorageIcon;
    public View debugLayout;
    public TextView debugText;
    public final CompositeDisposable disposables = new CompositeDisposable();
    public View filePathLayout;
    public TextView filePathText;
    public View locationLayout;
    public TextView locationText;
    /**
     * Set on the main thread from the result of the lookup for the current asset; volatile makes
     * the write visible to other threads.
     */
    public volatile Location location;
    public ImageView localStorageIcon;
    /**
     * Opens OCRDisplayActivity with a null "ocr" extra. It is attached only to the OCR button, and
     * only in debug mode.
     */
    public final OnClickListener ocrClickListener = view -> {
        Intent intent = new Intent(getContext(), OCRDisplayActivity.class);
        intent.putExtra("ocr", (String) null);
        getContext().startActivity(intent);
    };
    public Button ocrButton;
    public View sizeLayout;
    public TextView sizeText;
    public SpaceContext spaceContext;
    public View storageLayout;
    public TextView storageText;
    public View takenByLayout;
    public TextView takenByText;
    public View takenTimeLayout;
    public TextView takenTimeText;
    public View memoLayout;

    public PreviewAssetDetailView(Context context) {
        this(context, null);
    }

    public PreviewAssetDetailView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PreviewAssetDetailView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Inflates into this layout itself, so the findViewById calls below find its child rows.
        LayoutInflater.from(context).inflate(LayoutIds.layout_preview_asset_detail, this);

        storageLayout = findViewById(ViewIds.layout_storage);
        storageText = findViewById(ViewIds.tv_exif_storage);
        localStorageIcon = findViewById(ViewIds.iv_exif_storage_local);
        cloudStorageIcon = findViewById(ViewIds.iv_exif_storage_cloud);
        takenTimeLayout = findViewById(ViewIds.layout_exif_taken_time);
        takenTimeText = findViewById(ViewIds.tv_taken_time);
        sizeLayout = findViewById(ViewIds.layout_exif_size);
        sizeText = findViewById(ViewIds.tv_exif_size);
        takenByLayout = findViewById(ViewIds.layout_exif_taken_by);
        takenByText = findViewById(ViewIds.tv_exif_taken_by);
        locationLayout = findViewById(ViewIds.layout_exif_location);
        locationText = findViewById(ViewIds.tv_exif_location);
        filePathLayout = findViewById(ViewIds.layout_file_path);
        filePathText = findViewById(ViewIds.tv_file_path);
        debugLayout = findViewById(ViewIds.layout_debug_info);
        debugText = findViewById(ViewIds.tv_debug_info);
        ocrButton = findViewById(ViewIds.btn_ocr_display);
        memoLayout = findViewById(ViewIds.layout_memo);
    }

    /**
     * Calls preInvoke on each hook registered for id 101807, passing the target class, method,
     * receiver and arguments. The first hook whose result has intercepted set stops the loop, and
     * then the real setPrimaryClip is skipped.
     */
    public static void copyToClipboard(ClipboardManager clipboardManager, ClipData clipData) {
        List list = new ArrayList();
        Object[] args = {clipData};
        HookOptions options = new HookOptions(false);
        Integer num = 101807;
        HookEntry hookEntry = HookRegistry.entries.get(num);
        // An id with no registry entry falls back to HookRegistry.defaultHooks.
        ApiHook[] apiHookArr = hookEntry != null ? hookEntry.hooks : HookRegistry.defaultHooks;
        int length = apiHookArr.length;
        int index = 0;
        HookResult hookResult;
        // Registered hooks may intercept the call; otherwise the clipboard is set directly
        while (true) {
            // Reached only when no hook intercepted, including when the hook array is empty. The
            // fresh non-intercepted result lets the real call run.
            if (index >= length) {
                hookResult = new HookResult(false, null);
                break;
            }
            ApiHook apiHook = apiHookArr[index];
            try {
                hookResult = apiHook.preInvoke(num.intValue(), "android/content/ClipboardManager", "setPrimaryClip", clipboardManager, args, "void", options);
                if (hookResult.intercepted) {
                    break;
                }
                list.add(apiHook);
            } catch (Exception e) {
                Log.e("HeliosApiHook", null, e);
            }
            index++;
        }
        if (!hookResult.intercepted) {
            clipboardManager.setPrimaryClip(clipData);
        }
    }

    /**
     * clear disposes the pending lookups, so their callbacks no longer touch these views, while
     * the container stays usable for subscriptions added by a later setData.
     */
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Lookups started in setData are held in disposables, which is cleared here.
        this.disposables.clear();
    }

    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setData(AssetEntry assetEntry) {
        // A null entry or asset only logs, leaving the previous contents and any running lookups
        // in place.
        if (assetEntry == null || assetEntry.asset == null) {
            Logger2.errorMsg("PreviewAssetDetailView", "asset is null or assetentry.asset is null");
            return;
        }
        this.assetEntry = assetEntry;
        // The cloud icon and the local icon below are chosen independently, so an entry can show
        // both, either or neither as present.
        if (assetEntry.hasCloud()) {
            this.cloudStorageIcon.setImageResource(DrawableIds.ic_preivew_info_storage_has);
        } else {
            this.cloudStorageIcon.setImageResource(DrawableIds.ic_preview_info_storage_no);
        }
        if (this.assetEntry.hasLocal()) {
            this.localStorageIcon.setImageResource(DrawableIds.ic_preivew_info_storage_has);
        } else {
            this.localStorageIcon.setImageResource(DrawableIds.ic_preview_info_storage_no);
        }
        this.takenTimeLayout.setVisibility(VISIBLE);
        long displayTime = this.assetEntry.asset.getDisplayTime();
        StringBuilder timeBuilder = new StringBuilder(DateUtils2.formatDate(displayTime));
        DateUtils2.reusableDate.setTime(displayTime);
        // Joins the date and the time with " · ". reusableDate is set just before formatting, so
        // the time format reads this asset's time.
        this.takenTimeText.setText(timeBuilder.append(" \u00b7 ").append(DateUtils2.timeFormat.get().format(DateUtils2.reusableDate)).toString());
        String formatByteSize = FileUtils2.formatByteSize(this.assetEntry.asset.size);
        int width = this.assetEntry.asset.getWidth();
        int height = this.assetEntry.asset.getHeight();
        StringBuffer stringBuffer = new StringBuffer();
        // Dimensions are shown only when both are positive: 4000 and 3000 give "4000 x 3000   "
        // followed by the formatted size, and 0x0 gives just the size text.
        if (width <= 0 || height <= 0) {
            stringBuffer.append("");
        } else {
            stringBuffer.append(String.format("%s x %s   ", Integer.valueOf(width), Integer.valueOf(height)));
        }
        if (!TextUtils.isEmpty(formatByteSize)) {
            stringBuffer.append(formatByteSize);
        }
        this.sizeLayout.setVisibility(VISIBLE);
        this.sizeText.setText(stringBuffer);
        // Fetches extra info on the executor and handles it on the main thread. An error hides the
        // taken-by row through doOnError and is then printed by the subscribe error handler.
        Disposable exifDisposable = Observable.fromCallable(() -> ServiceLocator.of(this.spaceContext).assetExtraInfoLookup().getExtraInfo(this.assetEntry.asset.getLocalId())).subscribeOn(ExecutorHolder.getExecutor()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnError((Consumer<Throwable>) th -> this.takenByLayout.setVisibility(GONE)).subscribe((Consumer<AssetExtraInfo>) assetExtraInfo -> {
            Exif exif = assetExtraInfo.getExif();
            if (exif == null || exif.isEmpty()) {
                this.takenByLayout.setVisibility(GONE);
                return;
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            String manufacturer = exif.getManufacturer();
            String model = exif.getModel();
            // The camera name is used only when both parts are present. The manufacturer is
            // prefixed only when the model doesn't already start with it: manufacturer X with
            // model "X 100" shows "X 100", and model "M5" shows "X M5".
            if (!(TextUtils.isEmpty(model) || TextUtils.isEmpty(manufacturer))) {
                if (model.startsWith(manufacturer)) {
                    spannableStringBuilder.append(model);
                } else {
                    spannableStringBuilder.append(manufacturer).append(" ").append(model);
                }
            }
            // The bracketed part appears when any of the four values is set. Example: f 1.8,
            // exposure 1/100, ISO 200 and focal length 4.2 give "(f/1.8  1/100s  ISO200  4.2)".
            if (exif.getIso() > 0 || exif.getFNumber() > 0.0d || !TextUtils.isEmpty(exif.getExposureTime()) || exif.getFocalLength() > 0.0d) {
                spannableStringBuilder.append("(");
                spannableStringBuilder.length();
                if (exif.getFNumber() > 0.0d) {
                    spannableStringBuilder.append("f/").append(String.valueOf(exif.getFNumber())).append("  ");
                }
                if (!TextUtils.isEmpty(exif.getExposureTime())) {
                    spannableStringBuilder.append(exif.getExposureTime()).append("s").append("  ");
                }
                if (exif.getIso() > 0) {
                    spannableStringBuilder.append("ISO").append(String.valueOf(exif.getIso())).append("  ");
                }
                if (exif.getFocalLength() > 0.0d) {
                    spannableStringBuilder.append(String.valueOf(exif.getFocalLength()));
                }
                spannableStringBuilder.append(")");
            }
            // The text is blank only when neither a camera name nor any exposure value was added,
            // and then the row stays hidden.
            if (spannableStringBuilder.toString().trim().length() == 0) {
                this.takenByLayout.setVisibility(GONE);
                return;
            }
            this.takenByLayout.setVisibility(VISIBLE);
            this.takenByText.setText(spannableStringBuilder);
        }, (Consumer<Throwable>) th -> th.printStackTrace());
        this.disposables.add(exifDisposable);
        String locationId = this.assetEntry.asset.getLocationId();
        // An empty id hides the row. Otherwise the row is hidden until a location is found for
        // this asset, and if none is found it stays hidden.
        if (TextUtils.isEmpty(locationId)) {
            this.locationLayout.setVisibility(GONE);
        } else {
            this.locationLayout.setVisibility(GONE);
            // A one-element array lets the filter lambda, which runs on the executor, hand the
            // location to the subscriber on the main thread, because lambdas can capture only
            // effectively final locals.
            final Location[] found = new Location[1];
            Disposable locationDisposable = Observable.just(locationId).filter((io.reactivex.functions.Predicate<String>) str -> {
                // Stores the result for the next lambda; a null location stops the
                // chain here.
                found[0] = ServiceLocator.of(this.spaceContext).locationUseCase().getLocation(str);
                return found[0] != null;
            }).subscribeOn(ExecutorHolder.getExecutor()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(str -> {
                // assetEntry here is the argument of this setData call. If setData has since run
                // with another entry, this result is dropped so it can't overwrite the newer one.
                if (assetEntry != this.assetEntry) {
                    return;
                }
                this.location = found[0];
                if (this.location != null) {
                    String formatString = this.location.formatString();
                    String string = getContext().getString(StringResources.general_china);
                    // Strips the general_china string when it leads the formatted location, so a
                    // value made of that prefix followed by a place name shows only the place
                    // name.
                    if (formatString.startsWith(string)) {
                        formatString = formatString.substring(string.length());
                    }
                    this.locationLayout.setVisibility(VISIBLE);
                    this.locationText.setText(formatString);
                }
            }, (Consumer<Throwable>) th -> th.printStackTrace());
            this.disposables.add(locationDisposable);
        }
        // The file path row is shown only for entries that have a local copy.
        if (!this.assetEntry.hasLocal()) {
            this.filePathLayout.setVisibility(GONE);
        } else {
            this.filePathLayout.setVisibility(VISIBLE);
            this.filePathText.setText(this.assetEntry.getResourcePath());
        }
        // Debug mode shows the raw asset fields and enables the OCR button. The return at the end
        // skips the line that hides debugLayout.
        if (SettingsStore.getInstance().isDebugMode()) {
            this.debugLayout.setVisibility(VISIBLE);
            this.ocrButton.setOnClickListener(this.ocrClickListener);
            StringBuilder sb = new StringBuilder();
            sb.append("cloudId : ");
            sb.append(this.assetEntry.asset.getCloudId());
            sb.append("\n");
            sb.append("localId : ");
            sb.append(this.assetEntry.asset.getLocalId());
            sb.append("\n");
            sb.append("orientation: ");
            sb.append(this.assetEntry.asset.getOrientation());
            sb.append("\n");
            sb.append("status: ");
            sb.append(this.assetEntry.asset.getCloudStatus());
            sb.append("\n");
            sb.append("createdTime: ");
            sb.append(this.assetEntry.asset.getGeneratedAt());
            sb.append("\n");
            sb.append("uploadedAt: ");
            sb.append(this.assetEntry.asset.getUploadedTimeInS());
            sb.append("\n");
            sb.append("mimeIndex: ");
            sb.append(this.assetEntry.asset.getMimeIndex());
            sb.append("\n");
            sb.append("mime: ");
            sb.append(this.assetEntry.asset.getMime());
            sb.append("\n");
            sb.append("hidden: ");
            sb.append(this.assetEntry.isHidden());
            sb.append("\n");
            sb.append("tags: ");
            sb.append(Arrays.toString(this.assetEntry.asset.getTagsArray()));
            sb.append("\n");
            // The count of other entries is added only when the set is non-empty.
            Set<AssetEntry> otherEntries = this.assetEntry.asset.getOtherEntries();
            if (!CommonUtils.isCollectionEmpty(otherEntries)) {
                sb.append("otherAssetEntry: ");
                sb.append(otherEntries.size());
                sb.append("\n");
            }
            this.debugText.setText(sb.toString());
            // A long press copies the debug text through copyToClipboard and shows a toast. A
            // failure skips the toast and is reported, and returning true consumes the press
            // either way.
            this.debugText.setOnLongClickListener(view -> {
                ClipboardManager systemService = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData newPlainText = ClipData.newPlainText("Label", this.debugText.getText());
                try {
                    copyToClipboard(systemService, newPlainText);
                    CommonUtils.showToast(getContext(), "已复制到剪贴板");
                } catch (Exception e) {
                    Logger2.warnReport("PreviewAssetDetailView", e);
                }
                return true;
            });
            return;
        }
        // Outside debug mode the debug section is hidden, including when an earlier setData call
        // had shown it.
        this.debugLayout.setVisibility(GONE);
    }

    /**
     * The lookups read this field at the moment they run, not when setData is called.
     */
    public void setSpaceContext(SpaceContext spaceContext) {
        this.spaceContext = spaceContext;
    }
}
