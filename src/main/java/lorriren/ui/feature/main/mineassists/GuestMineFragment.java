/*
 * Shows a screen with a login area and cards that each log an analytics event and then open a
 * prompt or the cleaner. While the view is built, the guest library is loaded off the main thread.
 * Its info is pushed through a subject to a listener that shows or hides the size label.
 * onCreateView binds the views and starts this load; onViewCreated then wires the click handlers.
 */
package lorriren.ui.feature.main.mineassists;

import android.os.Bundle;
import androidx.core.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.Analytics2;
import lorriren.App;
import lorriren.GuestLibrary;
import lorriren.Navigator;
import lorriren.AssistantLauncher;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import lorriren.model.GuestLibModel;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.ui.BaseFragment;
import lorriren.ErrorActions;
import lorriren.FeatureFlags;
import lorriren.FileSizeFormatter;
import lorriren.common.util.DensityUtils;
import lorriren.R;

public class GuestMineFragment extends BaseFragment {
    @BindView(R.id.card1) View card1;
    @BindView(R.id.card2) View card2;
    @BindView(R.id.card3) View card3;
    @BindView(R.id.card4) View card4;
    @BindView(R.id.login_area) View loginArea;
    @BindView(R.id.scroll_layout) ScrollView scrollView;
    @BindView(R.id.clean_size) TextView cleanInfoView;
    /**
     * Hand-off point between the background load and the label listener; it keeps no last value,
     * so only items emitted after subscription reach the listener.
     */
    PublishSubject<GuestLibrary.GuestLibraryInfo> guestLibrarySubject = PublishSubject.create();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        App.getInstance().startTrace("new GuestMineFragment");
        View view = inflater.inflate(R.layout.fragment_guest_mine, container, false);
        ButterKnife.bind(this, view);
        // The load result is delivered through a main-thread post, so it reaches the subject after
        // the subscribe call below, in this same pass, has attached the listener.
        loadGuestLibrary();
        subscribe(guestLibrarySubject, createCleanInfoListener());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewCompat.requestApplyInsets(view);

        // The login area, card1 and card3 all open AssistantLauncher prompts with a message, an
        // icon and a tag; only card2 goes straight to a screen.
        loginArea.setOnClickListener(view1 -> {
            Analytics2.logEvent("clickRegister", "assistantLogin");
            AssistantLauncher.create(getActivity(),
                    R.string.guest_imageAlert_willGetMoreStorage_title,
                    R.drawable.ic_join_backup,
                    "space")
                    .show(null);

        });

        card1.setOnClickListener(view12 -> {
            Analytics2.logEvent("clickOptimizer");
            AssistantLauncher.create(getActivity(),
                    R.string.guest_card_optimizer_subtitle,
                    R.drawable.ic_join_clean,
                    "freespace")
                    .show(null);
        });

        card2.setOnClickListener(view13 -> {
            Analytics2.logEvent("clickCleaner");
            Navigator.openCleaner(getActivity());
        });

        card3.setOnClickListener(view14 -> {
            Analytics2.logEvent("clickEncryptAlbum");
            AssistantLauncher.create(getActivity(),
                    R.string.guest_imageAlert_safeFeature_content,
                    R.drawable.ic_join_secret,
                    "secretphoto")
                    .show(null);
        });

        if (FeatureFlags.card4Enabled) {
        }
        card4.setVisibility(View.GONE);
    }

    @Override
    public void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        Analytics2.logEvent("myProfile_enter");
    }

    private void loadGuestLibrary() {
        // Load errors go to the shared error action rather than to the subject, so the subject is
        // never terminated and stays usable.
        GuestLibrary.load((GuestLibModel) ServiceLocator.getInstance().get("guest_lib_model"))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    guestLibrarySubject.onNext(info);
                }, ErrorActions.errorAction());
    }

    private Action1<GuestLibrary.GuestLibraryInfo> createCleanInfoListener() {
        return info -> {
            // A null info or a size of 0 or less hides the label; any positive size shows it with
            // the formatted size.
            if (info != null && info.getSize() > 0) {
                cleanInfoView.setVisibility(View.VISIBLE);
                // The cast assumes the label's parent is a FrameLayout and throws
                // ClassCastException in any other parent. Margins are 21 dp left and 75 dp top,
                // converted to pixels for the current density.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cleanInfoView
                        .getLayoutParams();
                layoutParams.setMargins(DensityUtils.dpToPx(getActivity(), 21.0F), DensityUtils.dpToPx(getActivity(), 75.0F), 0, 0);
                cleanInfoView.setText(getActivity()
                        .getString(R.string.guest_card_optimizer_desc, FileSizeFormatter.format(info.getSize())));
            } else {
                cleanInfoView.setVisibility(View.GONE);
            }
        };
    }

}
