/*
 * Binds the "Mine" tab's screen widgets to presenter actions and keeps the displayed profile,
 * backup-photo count and cleanup info current. onCreateView builds the MinePresenter and
 * MineScreen pair and wires every screen click stream to an action that mostly delegates
 * navigation to the presenter. It also wires presenter streams for profile changes and red-dot
 * counts straight into widgets, then starts the initial loads. onShow refreshes the profile and
 * cleanup info, onHide asks the presenter to save, and onActivityResult handles returns from the
 * achievement and secret-password screens by request code.
 */
package lorriren.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import lorriren.model.data.Profile;
import lorriren.presenters.LibPresenters;
import lorriren.ui.AbsPageFragment;
import lorriren.ui.convention.SessionUI;
import lorriren.util.NavUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import solid.rx.IgnoreErrorSubscriber;
import solid.util.L;
import solid.util.ToastUtils;

import tc.lorriren.R;

public class MineFragment extends AbsPageFragment<MinePresenter, MineScreen> implements SessionUI {
    /**
     * Request codes passed to started screens and matched in onActivityResult; they must stay
     * distinct because that method dispatches on them with an if/else chain.
     */
    public static final int RC_ACHIEVEMENT = 0;
    public static final int RC_SECRET_MEDIA = 1;
    public static final int RC_SECRET_STREAM = 2;
    private static final String TAG = MineFragment.class.getSimpleName();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // The presenter must exist before the connect calls below, since several actions and
        // streams dereference it; its constructor casts getActivity() to MainActivity, so this
        // fragment has to be hosted by that activity.
        presenter = new MinePresenter(this);
        screen = new MineScreen(getActivity(), view);

        connect(screen.clickAvatarEvent, provideClickAvatarAction());
        connect(screen.clickFeedbackEvent, provideClickFeedbackAction());
        connect(screen.clickDevelopEvent, provideClickDevelopAction());
        connect(screen.clickInviteEvent, provideClickInviteAction());
        connect(screen.clickAchievementsEvent, provideClickAchievementsAction());
        connect(screen.clickSecretMediaEvent, provideClickSecretMediaAction());
        connect(screen.clickSecretStreamEvent, provideClickSecretStreamAction());
        connect(screen.clickSloganEvent, provideClickSloganAction());
        connect(screen.clickCleanLocalEvent, provideCleanLocalAction());
        connect(screen.clickCleanDuplicateEvent, provideCleanDuplicateAction());

        // Profile changes and the two red-dot counts flow directly from presenter streams into the
        // screen without passing through this fragment.
        connect(presenter.profileChangeEvent(), provideProfileChangeAction());
        connect(presenter.signalRecommendEvent(), screen.newFriendsDot.getAction());
        connect(presenter.signalRewardEvent(), screen.rewardPoint.getAction());

        // Shows the cached profile at once; loadProfile then replaces it, first with the cache
        // again and then with the server copy.
        screen.setProfile(presenter.getProfile());
        // Both the develop entry and the change-server item start hidden here.
        screen.setShowDevelop(false);
        screen.setShowChangeServerItem(false);
        loadBackupPhotoCount();
        loadProfile();

        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        // Only the cached profile is read here, so no network call happens when the tab is shown;
        // a null cache leaves the current display untouched.
        Profile profile = presenter.getProfile();
        if (profile != null) {
            screen.setProfile(profile);
        }

        loadCleanInfo();
    }

    @Override
    public void onHide() {
        super.onHide();
        // Leaving the tab may trigger an upload check in the presenter when sync is enabled.
        presenter.save();
    }

    @Override
    public void goTop() {
        screen.scrollView.smoothScrollTo(0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning from achievements or invite reloads the profile, since either may have changed
        // its data.
        if (requestCode == RC_ACHIEVEMENT) {
            loadProfile();

        } else if (RC_SECRET_MEDIA == requestCode) {
            // Only RESULT_OK opens the secret screen; result code 2 shows the password_set_fail
            // toast, and any other code, such as a cancel, does nothing.
            if (resultCode == Activity.RESULT_OK) {
                NavUtils.gotoSecretMedia(getActivity());
            } else if (resultCode == 2) {
                ToastUtils.show(getActivity(), R.string.password_set_fail);
            }

        } else if (RC_SECRET_STREAM == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                NavUtils.gotoSecretStream(getActivity());
            } else if (resultCode == 2) {
                ToastUtils.show(getActivity(), R.string.password_set_fail);
            }

        } else {
            // Any code other than the three RC_ constants is only logged, never handled.
            L.e(TAG, "unknown request code: " + requestCode);
        }
    }

    @NonNull
    @Override
    protected String pageName() {
        return "Mine";
    }

    private Action1<? super View> provideClickAvatarAction(){
        return new Action1<View>() {
            @Override
            public void call(View view) {
                presenter.gotoMySetting();
            }
        };
    }

    private Action1<? super View> provideClickInviteAction(){
        return new Action1<View>() {
            @Override
            public void call(View view) {
                presenter.gotoInvite();
            }
        };
    }

    private Action1<? super View> provideClickAchievementsAction(){
        return new Action1<View>() {
            @Override
            public void call(View view) {
                presenter.gotoAchievements();
            }
        };
    }

    private Action1<View> provideClickSecretMediaAction() {
        return new Action1<View>() {
            @Override
            public void call(View view) {
                presenter.gotoSecretMedia();
            }
        };
    }

    private Action1<View> provideClickSecretStreamAction() {
        return new Action1<View>() {
            @Override
            public void call(View view) {
                presenter.gotoSecretStream();
            }
        };
    }

    private Action1<? super View> provideClickDevelopAction(){
        return new Action1<View>() {
            @Override
            public void call(View view) {
                presenter.gotoDevelop();
            }
        };
    }

    private Action1<? super Void> provideClickFeedbackAction() {
        return new Action1<Void>() {
            @Override
            public void call(Void v) {
               presenter.gotoFeedback();
            }
        };
    }

    private Action1<? super Integer> provideClickSloganAction() {
        return new Action1<Integer>() {

            // One Toast per action instance is reused, so rapid clicks update its text instead of
            // queueing a new toast per click.
            private Toast toast;

            @Override
            public void call(Integer clickTime) {
                if (toast == null) {
                    toast = Toast.makeText(getActivity(),
                            R.string.in_feedback_mode, Toast.LENGTH_SHORT);
                }

                if (!presenter.isInFeedbackMode()) {
                    // At 10 or more clicks feedback mode is switched on and persisted through the
                    // presenter, so later clicks take the else branch.
                    if (clickTime >= 10) {
                        presenter.openFeedbackMode();
                        toast.setText(R.string.in_feedback_mode);
                        toast.show();
                    } else if (clickTime >= 5) {
                        toast.setText(
                                getString(R.string.click_to_enter_feedback_mode,
                                        10 - clickTime));
                        toast.show();
                    }
                } else {
                    toast.setText(R.string.in_feedback_mode);
                    toast.show();
                }
            }
        };
    }

    private Action1<? super View> provideCleanDuplicateAction() {
        return new Action1<View>() {
            @Override
            public void call(View view) {
                presenter.gotoCleanDuplicate();
            }
        };
    }

    private Action1<? super View> provideCleanLocalAction() {
        return new Action1<View>() {
            @Override
            public void call(View view) {
                presenter.gotoCleanLocal();
            }
        };
    }

    /**
     * The emitted profile is ignored and the presenter's cached copy is read again; the null
     * checks and the catch keep a late event from touching a torn-down screen.
     */
    private Action1<? super Profile> provideProfileChangeAction() {
        return new Action1<Profile>() {
            @Override
            public void call(Profile profile) {
                try {
                    if (presenter == null || screen == null) {
                        return;
                    }

                    profile = presenter.getProfile();
                    if (profile != null) {
                        screen.setProfile(profile);
                    }
                } catch (Throwable e) {
                }
            }
        };
    }

    /**
     * Passes a duplicate-group count to the screen, with the same null guards and catch as the
     * profile action.
     */
    private Action1<? super Integer> provideDuplicateGroupsChangeAction() {
        return new Action1<Integer>() {
            @Override
            public void call(Integer value) {
                try {
                    if (presenter == null || screen == null) {
                        return;
                    }

                    screen.setDuplicateInfo(value);
                } catch (Throwable e) {
                }
            }
        };
    }

    private void loadBackupPhotoCount() {
        // The count query runs on the io scheduler and the result is delivered on the main thread,
        // because setBackupPhotoCount touches views.
        presenter.loadBackupPhotoCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IgnoreErrorSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer count) {
                        screen.setBackupPhotoCount(count);
                    }
                });
    }

    private void loadProfile() {
        // The presenter already applies io and main-thread schedulers, so onNext may arrive twice:
        // once for the cache and once for the server profile.
        presenter.loadProfile()
                .subscribe(new IgnoreErrorSubscriber<Profile>() {
                    @Override
                    public void onNext(Profile profile) {
                        screen.setProfile(profile);
                    }
                });
    }

    private void loadCleanInfo() {
        // Scheduling is left to LibPresenters.getCleanInfo; this subscriber only forwards each
        // CleanInfo to the screen.
        presenter.loadCleanInfo()
                .subscribe(new IgnoreErrorSubscriber<LibPresenters.CleanInfo>() {
                    @Override
                    public void onNext(LibPresenters.CleanInfo cleanInfo) {
                        screen.setCleanInfo(cleanInfo);
                    }
                });
    }

}
