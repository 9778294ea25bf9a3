/*
 * Runs the membership purchase screen. onCreate builds a VIPScreen, connects its selection stream
 * and the session's user changes, and loads prices once just before the first draw. loadPrices
 * binds the fetched types to the screen and leaves the screen on error. A selected type either
 * goes straight to the pay page or, when the user is switching from another level and the type has
 * remaining days, through an upgrade dialog. Confirming that dialog calls upgrade, and the outcome
 * is tracked through onUpgradeSuccess or onUpgradeFailed. API calls are wrapped by
 * AsyncObservables.fromCallable, and their results are observed on the main thread.
 */
package lorriren.ui.feature.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.util.Pair;
import android.text.TextUtils;
import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;
import lorriren.AccountManager;
import lorriren.Analytics2;
import lorriren.App;
import lorriren.CardListSource;
import lorriren.DialogHelper;
import lorriren.AsyncObservables;
import lorriren.ActivitySubscriber;
import lorriren.Navigator2;
import rx.Observable;
import lorriren.R;
import lorriren.ResponseUnwrapper;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.Tracker;
import lorriren.common.util.ToastUtils;
import lorriren.model.api.response.NPricesResponse;
import lorriren.model.api.response.NResponse;
import lorriren.model.api.response.NVipType;
import lorriren.model.data.User;
import lorriren.model.data.Profile;
import lorriren.presentation.ui.BaseActivity2;

import java.util.concurrent.TimeUnit;

public class VIPActivity extends BaseActivity2<CardListSource, VIPScreen> {
    public static ChangeQuickRedirect redirect;
    private final String basicLevel;
    private final String intermediateLevel;
    /**
     * Set after the first successful price load, so the popup tracking below fires once per
     * activity instance even when prices are reloaded.
     */
    private boolean popupShown = false;
    private final String seniorLevel;
    /**
     * Read from the "viplevel" extra in onCreate with a default of 2, and passed to bindVipTypes
     * on every price load. createIntent never sets that extra, so the intents it builds always get
     * 2.
     */
    private int vipLevel;

    public VIPActivity() {
        this.seniorLevel = "senior";
        this.intermediateLevel = "intermediate";
        this.basicLevel = "basic";
    }

    /**
     * extra_from is only read in onCreate, where it is sent with the "enter" tracking event.
     */
    public static Intent createIntent(Context from, String extraFrom) {
        if (PatchProxy.isSupport(new Object[]{from, extraFrom}, null, redirect, true, 15395, new Class[]{Context.class, String.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{from, extraFrom}, null, redirect, true, 15395, new Class[]{Context.class, String.class}, Intent.class);
        }
        Intent intent = new Intent(from, VIPActivity.class);
        intent.putExtra("extra_from", extraFrom);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // PatchProxy.isSupport lets an installed patch take over this method. When it does, the
        // patched code runs and the original body is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, redirect, false, 15396, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, redirect, false, 15396, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        setToolbar(true, "购买会员");
        // The screen must exist before selectionSubject is connected and before the pre-draw
        // listener is attached to its content root.
        this.screen = new VIPScreen(this);
        Analytics2.track("enter", getIntent().getStringExtra("extra_from"));
        connect(((VIPScreen) this.screen).selectionSubject, new OnScreenBound(this));
        // Load the prices once, right before the screen is first drawn
        this.screen.getContentRoot().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public boolean onPreDraw() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15414, new Class[0], Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15414, new Class[0], Boolean.TYPE)).booleanValue();
                }
                ((VIPScreen) VIPActivity.this.screen).getContentRoot().getViewTreeObserver().removeOnPreDrawListener(this);
                VIPActivity.this.loadPrices();
                return false;
            }
        });
        connect(AccountManager.getSession().getUserChanges(), new OnPollTimeout(this));
        this.vipLevel = getIntent().getIntExtra("viplevel", 2);
    }

    final void onVipSelected(Pair<String, NVipType> in) {
        // A pair with no type is ignored. in.first is used only when opening the pay page.
        if (in.second != null) {
            String vipRemainDays = ((NVipType) in.second).vipRemainDays;
            Profile userInfo = AccountManager.getSession().getUserInfo();
            // Example: a user at level 1 who chooses a level-2 type whose vipRemainDays is "30"
            // sees the upgrade dialog with both titles and both remaining-day values. Choosing the
            // current level, or a type with empty remaining days, opens the pay page directly.
            if (userInfo.vipLevel != ((NVipType) in.second).vipLevel && !TextUtils.isEmpty(vipRemainDays)) {
                // The last dialog argument is true only when the chosen type has at least one
                // sub-price. The answer is handled on the main thread by OnPriceSelected.
                DialogHelper.showUpgradeDialog(this, getVipTitle(userInfo.vipLevel), ((NVipType) in.second).title, getVipRemainDays(userInfo.vipLevel), ((NVipType) in.second).vipRemainDays, (((NVipType) in.second).subPrices == null || ((NVipType) in.second).subPrices.length <= 0) ? false : true).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnPriceSelected(this, in));
            } else {
                Analytics2.track("clickBuy", userInfo.vipLevel, ((NVipType) in.second).vipLevel);
                Navigator2.openPayPage(this, (String) in.first, (NVipType) in.second);
            }
        }
    }

    final void onConfirmResult(Pair<String, NVipType> in, Boolean confirm) {
        // Only a positive answer upgrades. The action is disabled before the request starts.
        if (confirm.booleanValue()) {
            this.screen.setActionEnabled(false);
            upgrade(((NVipType) in.second).vipLevel);
        }
    }

    /**
     * Any user change reloads prices, which rebinds the types with the current vipLevel. The popup
     * tracking does not repeat.
     */
    final void onUserChanged(Profile userInfo) {
        loadPrices();
    }

    private void upgrade(int vipLevel) {
        if (PatchProxy.isSupport(new Object[]{new Integer(vipLevel)}, this, redirect, false, 15397, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(vipLevel)}, this, redirect, false, 15397, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Results arrive on the main thread. The doOnNext and doOnError hooks run before
            // OnUpgradeResult or ActivitySubscriber receive the item or error.
            connect(requestUpgrade(vipLevel).observeOn(AndroidSchedulers.mainThread()).doOnNext(new OnPayStarted(this, vipLevel)).doOnError(new OnPayFinished(this)), new OnUpgradeResult(this, vipLevel), new ActivitySubscriber(this));
        }
    }

    final void onUpgradeFailed(int vipLevel, Throwable throwable) {
        // The throwable's message is used as the error text for tracking.
        trackUpgrade("fail", throwable.getMessage(), vipLevel);
    }

    final void onUpgradeSuccess(int vipLevel, NResponse rsp) {
        ToastUtils.show(this, "升级成功");
        App.getInstance().refreshUserInfo();
        // Success is tracked with an empty error string.
        trackUpgrade("success", "", vipLevel);
    }

    private void trackUpgrade(String state, String error, int vipLevel) {
        if (PatchProxy.isSupport(new Object[]{state, error, new Integer(vipLevel)}, this, redirect, false, 15398, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state, error, new Integer(vipLevel)}, this, redirect, false, 15398, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Profile userInfo = AccountManager.getSession().getUserInfo();
        // Only levels 2 and 3 are tracked. For example, level 3 failing with message m sends
        // confirmIntermediateMember with "fail", m and the user's current level, while any other
        // level records nothing.
        switch (vipLevel) {
            case 2:
                Analytics2.track("confirmAdvancedMember", state, error, userInfo.vipLevel);
                return;
            case 3:
                Analytics2.track("confirmIntermediateMember", state, error, userInfo.vipLevel);
                return;
            default:
                return;
        }
    }

    private void loadPrices() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, 15399, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, 15399, new Class[0], Void.TYPE);
        } else {
            // Results are bound on the main thread. Errors go to the subscriber from
            // createErrorSubscriber, which leaves the screen.
            connect(fetchPrices().observeOn(AndroidSchedulers.mainThread()), new Action1() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void call(Object o) {
                    handlePrices((NPricesResponse) o);
                }

                public void handlePrices(NPricesResponse rsp) {
                    if (PatchProxy.isSupport(new Object[]{rsp}, this, patchRedirect, false, 15415, new Class[]{NPricesResponse.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{rsp}, this, patchRedirect, false, 15415, new Class[]{NPricesResponse.class}, Void.TYPE);
                    } else {
                        ((VIPScreen) VIPActivity.this.screen).bindVipTypes(rsp.data, VIPActivity.this.vipLevel);
                        // popupShown limits the "vip"/"middle" and "popup" events to the first
                        // successful load.
                        if (!VIPActivity.this.popupShown) {
                            Tracker.track(VIPActivity.this, null, "vip", "middle");
                            Analytics2.track("popup");
                            VIPActivity.this.popupShown = true;
                        }
                    }
                }
            }, createErrorSubscriber(this));
        }
    }

    private ActivitySubscriber createErrorSubscriber(Activity activity) {
        return PatchProxy.isSupport(new Object[]{activity}, this, redirect, false, 15400, new Class[]{Activity.class}, ActivitySubscriber.class) ? (ActivitySubscriber) PatchProxy.accessDispatch(new Object[]{activity}, this, redirect, false, 15400, new Class[]{Activity.class}, ActivitySubscriber.class) : new ActivitySubscriber(activity) {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onError(Throwable error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, patchRedirect, false, 15416, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, patchRedirect, false, 15416, new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // The base subscriber handles the error first, then onBackPressed leaves the
                // screen, so a failed price load, including a reload, closes it.
                super.onError(error);
                VIPActivity.this.onBackPressed();
            }
        };
    }

    public Observable<NPricesResponse> fetchPrices() {
        // Wraps the shared PricesProvider.INSTANCE callable. connect in loadPrices subscribes to
        // it.
        return PatchProxy.isSupport(new Object[0], this, redirect, false, 15401, new Class[0], Observable.class) ? (Observable) PatchProxy.accessDispatch(new Object[0], this, redirect, false, 15401, new Class[0], Observable.class) : AsyncObservables.fromCallable(PricesProvider.INSTANCE);
    }

    static final NPricesResponse fetchLocalPrices() {
        // Calls the API's getPrices directly and passes the result through
        // ResponseUnwrapper.unwrap on the calling thread.
        return ResponseUnwrapper.unwrap(AccountManager.getApi().getPrices());
    }

    public Observable<NResponse> requestUpgrade(int vipLevel) {
        // Each call wraps a new UpgradeRequest for the given level.
        return PatchProxy.isSupport(new Object[]{new Integer(vipLevel)}, this, redirect, false, 15402, new Class[]{Integer.TYPE}, Observable.class) ? (Observable) PatchProxy.accessDispatch(new Object[]{new Integer(vipLevel)}, this, redirect, false, 15402, new Class[]{Integer.TYPE}, Observable.class) : AsyncObservables.fromCallable(new UpgradeRequest(vipLevel));
    }

    static final NResponse fetchLocalUpgrade(int vipLevel) {
        // Same pattern as fetchLocalPrices, applied to the upgrade call for the given level.
        return ResponseUnwrapper.unwrap(AccountManager.getApi().upgrade(vipLevel));
    }

    private NVipType findVipType(int vipLevel) {
        if (PatchProxy.isSupport(new Object[]{new Integer(vipLevel)}, this, redirect, false, 15403, new Class[]{Integer.TYPE}, NVipType.class)) {
            return (NVipType) PatchProxy.accessDispatch(new Object[]{new Integer(vipLevel)}, this, redirect, false, 15403, new Class[]{Integer.TYPE}, NVipType.class);
        }
        // Returns the first type whose level matches, or null when the screen has no types yet or
        // none match.
        NVipType[] types = this.screen.getVipTypes();
        if (types != null) {
            for (NVipType type : types) {
                if (vipLevel == type.vipLevel) {
                    return type;
                }
            }
        }
        return null;
    }

    private String getVipTitle(int vipLevel) {
        if (PatchProxy.isSupport(new Object[]{new Integer(vipLevel)}, this, redirect, false, 15404, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(vipLevel)}, this, redirect, false, 15404, new Class[]{Integer.TYPE}, String.class);
        }
        NVipType vipType = findVipType(vipLevel);
        // Falls back to User.getVipName when the level is not among the bound types, for example
        // before prices have loaded.
        return vipType != null ? vipType.title : User.getVipName(vipLevel);
    }

    private String getVipRemainDays(int vipLevel) {
        if (PatchProxy.isSupport(new Object[]{new Integer(vipLevel)}, this, redirect, false, 15405, new Class[]{Integer.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(vipLevel)}, this, redirect, false, 15405, new Class[]{Integer.TYPE}, String.class);
        }
        NVipType vipType = findVipType(vipLevel);
        // Falls back to "0" when the level has no bound type, so in that case the dialog gets "0"
        // rather than null.
        return vipType != null ? vipType.vipRemainDays : "0";
    }

    final void reloadPrices() {
        // Runs the same load as the pre-draw step and onUserChanged, with the error subscriber
        // that leaves the screen on failure.
        loadPrices();
    }
}
