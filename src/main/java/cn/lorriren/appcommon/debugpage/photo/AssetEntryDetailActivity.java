/*
 * A debug page that lists fields of one asset entry as label:value text rows appended to a
 * vertical container. onCreate loads the entry named by the entry extra. Rows for the id, asset,
 * faces, tags and day numbers are added synchronously. CV scores come from a background lookup and
 * the location from an observed stream, so those rows are appended whenever they arrive and their
 * position among the others is not fixed. A menu item opens a marking route with this entry's id.
 */
package cn.lorriren.appcommon.debugpage.photo;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.CvInfo;
import cn.lorriren.presentation.base.AbsToolbarActivity;

import java.util.Collections;
import java.util.List;

import app.util2.CommonUtils;

import app.pelnelia.FaceInfo;
import app.domain.usecase.AssetExtraInfoLookup;
import app.res2.ViewIds;
import app.res2.LayoutIds;
import app.router.Route;
import app.router.Router;
import app.util.executor.ExecutorHolder;

import io.reactivex.Observable;

public class AssetEntryDetailActivity extends AbsToolbarActivity {
    public String entryId;
    public ViewGroup container;
    public AssetEntry assetEntry;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_asset_entry_detail);
        container = (ViewGroup) findViewById(ViewIds.linearLayout);

        entryId = getIntent().getStringExtra("entry");
        // An absent or empty extra, or an unknown id, leaves the page blank.
        if (!TextUtils.isEmpty(entryId)) {
            assetEntry = getSpaceComponent2().assetEntryMgr().getEntry(entryId);
            if (assetEntry != null) {
                addRow("entryId", assetEntry.getId());
                addRow("asset", assetEntry.asset.toString());
                AssetExtraInfoLookup lookup = getSpaceComponent2().assetExtraInfoLookup();

                // The lookup result is wrapped in a singleton list so a null result can still be
                // emitted. RxJava rejects a null item but accepts a list holding null.
                Observable.fromCallable(() -> {
                    return Collections.singletonList(lookup.getExtraInfo(assetEntry.asset.getLocalId()));
                }).subscribeOn(ExecutorHolder.getExecutor())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                                assetExtraInfoList -> {
                                    // Starts from a fresh CvInfo, which is used when the lookup
                                    // returned null, so every score row is still added with
                                    // default values.
                                    CvInfo cvInfo = new CvInfo();
                                    if (assetExtraInfoList.get(0) != null) {
                                        cvInfo = assetExtraInfoList.get(0).getCvInfo();
                                    }
                                    addRow("FaceScore", "" + cvInfo.getFaceScore());
                                    addRow("QualityScore", "" + cvInfo.getQualityScore());
                                    addRow("SharpnessScore", "" + cvInfo.getSharpnessScore());
                                    addRow("TotalScore", "" + cvInfo.getTotalScore());
                                    addRow("MeaninglessScore", "" + cvInfo.getMeaninglessScore());
                                    addRow("isPorn", "" + cvInfo.isPorn());
                                    addRow("hasBigBrother", "" + cvInfo.isHasBigBrother());
                                    addRow("ocr", "" + cvInfo.getOcr());
                                }
                        );

                // A row is added for each location the stream emits.
                getSpaceComponent2().locationUseCase().observeLocation(assetEntry.asset.getLocationId()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(location -> {
                    addRow("Location:", location.toString());
                });


                List<FaceInfo> faceInfos = getSpaceComponent2().faceRepository().getFacesByAssetId2(assetEntry.asset.getLocalId());
                StringBuilder sb = new StringBuilder();
                // An empty face list gives the single text no face. Otherwise the value is a
                // leading newline followed by one line per face quality.
                if (faceInfos.size() == 0) {
                    sb.append("no face");
                } else {
                    sb.append("\n");
                    for (FaceInfo faceInfo : faceInfos) {
                        sb.append(faceInfo.faceQuality.toString() + "\n");
                    }
                }
                addRow("FaceQuality", sb.toString());
                addRow("Tags", getSpaceComponent2().tagStore().getTagIdsForAsset(assetEntry.asset.getLocalId()).toString());
                // Both values come from the asset's generation time through the CommonUtils
                // helpers.
                addRow("time", "lunarday=" + CommonUtils.dateToDayNumber(assetEntry.asset.getGeneratedAt())
                        + " day=" + CommonUtils.dateToMonthDay(assetEntry.asset.getGeneratedAt()));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("功能标注入口");
        // Returning true displays the menu; the superclass version is not called here.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getTitle().equals("功能标注入口")) {
            Route request = Router.build(this, "//demoPhotos/mark", null);
            request.intent.putExtra("assetIds", new String[] { entryId });
            request.open();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void addRow(String lable, String value) {
        TextView tv = new TextView(AssetEntryDetailActivity.this);
        // Padding and size are fixed, and the size is in dip. For example, addRow("time", v)
        // renders time:    v, with four spaces after the colon.
        tv.setPadding(0, 20, 0, 20);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        tv.setText(lable + ":" + "    " + value);
        container.addView(tv);
    }
}
