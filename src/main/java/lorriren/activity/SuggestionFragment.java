/*
 * Shows the suggestion card stack as a page hosted by MainActivity. onViewCreated builds the
 * presenter and screen, subscribes feed results to the activity's data loader, and wires the
 * screen, red dot and presenter streams to the action classes. Those actions reach back into this
 * fragment's presenter, screen, loader and flags. onShow and onHide track visibility in shown,
 * which TabDotAction reads, and they use up or drop the noNetwork flag that FeedsErrorAction sets.
 */
package lorriren.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lorriren.App;
import lorriren.model.data.NewFeed;
import lorriren.model.data.Pagination;
import lorriren.ui.BaseFragment;
import lorriren.ui.bean.RedDotSpirit;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.main.MainDataLoader;
import lorriren.ui.presenter.SuggestionPresenter;
import lorriren.ui.screen.SuggestionScreen;
import lorriren.ui.widget.CardStackView;
import lorriren.ui.widget.Page;

import java.util.List;

import rx.functions.Action1;

import solid.util.ToastUtils;

import tc.lorriren.R;

public class SuggestionFragment extends BaseFragment<SuggestionPresenter, SuggestionScreen> implements SessionUI, Page {

    MainDataLoader loader;
    /**
     * The loaded and error actions are kept so that onDestroyView unsubscribes the same instances
     * it subscribed.
     */
    private Action1<Pair<List<NewFeed>, Pagination>> action;
    private Action1<Throwable> errorAction;
    RedDotSpirit redDotSpirit;
    boolean shown;
    boolean noNetwork;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_suggestion, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        redDotSpirit = (RedDotSpirit) App.getInstance().getBean("reddot_spirit");
        presenter = new SuggestionPresenter(getActivity());
        screen = new SuggestionScreen(getActivity(), view, getRequestManager());

        // The host must be a MainActivity; any other host makes this cast throw
        // ClassCastException.
        loader = ((MainActivity) getActivity()).getDataLoader();
        action = new FeedsLoadedAction(this);
        errorAction = new FeedsErrorAction(this);
        // 12291 is the loader channel for the suggestion feeds
        loader.subscribe(12291, action, errorAction);

        // These connections come after presenter and screen are assigned, because every action
        // reads them through this fragment.
        connect(screen.bottomActionEvent(), provideBottomLoadMoreAction());
        connect(screen.cardEvent(), provideCardAction());
        connect(redDotSpirit.suggestionTabDotEvent, new TabDotAction(this));
        connect(redDotSpirit.duplicatedGroupsEvent, new DuplicationAction(this));
        connect(presenter.loadCleanInfo(), new CleanInfoAction(this));
    }

    @Override
    public void onShow() {
        shown = true;
        // Example: a load fails while the page is hidden and sets noNetwork. The next onShow shows
        // the toast once and clears the flag, so later shows stay silent.
        if (noNetwork) {
            ToastUtils.show(getActivity(), R.string.network_none_info);
            noNetwork = false;
        }
        redDotSpirit.clear(1);
    }

    @Override
    public void onHide() {
        shown = false;
        // A failure flagged while the page is visible is discarded on hide rather than shown as a
        // toast on the next show.
        noNetwork = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loader.unsubscribe(12291, action, errorAction);
    }

    @Override
    public void goTop() {
        // Scrolls the screen's list back to its first position.
        screen.listView.smoothScrollToPosition(0);
    }

    private Action1<? super CardStackView.CardEvent> provideCardAction() {
        return new CardEventAction(this);
    }

    private Action1<Void> provideBottomLoadMoreAction() {
        return new BottomLoadMoreAction(this);
    }
}
