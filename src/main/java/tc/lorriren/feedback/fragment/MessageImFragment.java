/*
 * Shows the user's feedback conversation as a vertical message list, with an entry button that
 * opens the poster screen. Becoming visible clears the new-message flag in the account settings
 * and reloads the list through the presenter from getInstance. The visibility hint triggers this,
 * and so does onResume while the page is visible. Loaded messages replace the contents of
 * mMessages and the view scrolls to the last entry; receivePosterData appends a single message the
 * same way.
 */
package tc.lorriren.feedback.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.common.utility.Logger;

import lorriren.AccountManager;
import lorriren.feedback.R;
import lorriren.model.AppModel;
import lorriren.model.api.response.NMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import tc.lorriren.feedback.FeedbackPosterActivity;
import tc.lorriren.feedback.adapter.FeedbackImDecoration;
import tc.lorriren.feedback.adapter.MessageImListAdapter;
import tc.lorriren.feedback.presenter.FeedbackIMPresenter;

public class MessageImFragment extends BaseTitleFragment {
  private boolean isShowing;
  private FeedbackIMPresenter mPresenter;
  @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
  private MessageImListAdapter mAdapter;
  /**
   * Created in the constructor and never reassigned; onLoadSuccess and receivePosterData change it
   * in place and then notify the adapter.
   */
  private List<NMessage> mMessages;

  public MessageImFragment() {
    mPresenter = FeedbackIMPresenter.getInstance();
    mMessages = new ArrayList<>();
  }

  @Override public String getTitle() {
    return getString(R.string.my_feedback_message);
  }


  /**
   * Every switch to visible clears the flag and starts a fresh load, so moving back and forth
   * between pages reloads each time.
   */
  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    this.isShowing = isVisibleToUser;
    if (mAdapter != null) {
      mAdapter.setShowing(this.isShowing);
    }
    if (this.isShowing) {
      // The list is visible now, so clear the new-message flag and refresh
      AccountManager.getInstance()
        .setBoolean(AppModel.ConfigKeys.FeedbackNewMessage, false);
      loadData();
    }
    Log.e(TAG, "isShowing:" + isShowing);
  }

  /**
   * Repeats the clear-and-reload on every resume while the page counts as visible.
   */
  @Override public void onResume() {
    super.onResume();
    if (isShowing) {
      AccountManager.getInstance().setBoolean(AppModel.ConfigKeys.FeedbackNewMessage, false);
      loadData();
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_feedback_im_list, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initView();
  }

  private void initView() {
    mRecyclerView.setVisibility(View.VISIBLE);
    mRecyclerView.addItemDecoration(new FeedbackImDecoration(getContext()));
    mAdapter = new MessageImListAdapter(getContext());
    mAdapter.setData(mMessages);
    mAdapter.setShowing(isShowing);
    mRecyclerView.setAdapter(mAdapter);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
  }

  private void loadData() {
      mPresenter.getMessageList(new FeedbackIMPresenter.MessageReceiver() {
        @Override public void onSuccess(List<NMessage> data) {
          MessageImFragment.this.onLoadSuccess(data);
        }

        @Override public void onFail() {
          Logger.e(MessageImFragment.this.TAG, "getMessageList onFail ");
        }
      });
  }


  /**
   * A null or empty result leaves the current messages as they are. Otherwise the caller's list is
   * reversed in place, e.g. [m3, m2, m1] becomes [m1, m2, m3]. That list then replaces mMessages,
   * and the view scrolls to index size-1, here m3.
   */
  private void onLoadSuccess(List<NMessage> data) {
    Logger.d(TAG, "onLoadSuccess ");
    if (data == null || data.size() == 0) {
      return;
    }
    Collections.reverse(data);
    mMessages.clear();
    mMessages.addAll(data);
    mAdapter.notifyDataSetChanged();
    mRecyclerView.scrollToPosition(mMessages.size() - 1);
  }

  @OnClick(R.id.feedback_enter)
  public void onFeedbackClick() {
    FeedbackPosterActivity.startFeedbackPosterActivity(this, "im", 100);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    mMessages.clear();
  }

  /**
   * Appending at index size puts the message after the last one, and the scroll brings it into
   * view.
   */
  public void receivePosterData(NMessage message) {
    int position = mMessages.size();
    mMessages.add(position, message);
    mAdapter.notifyItemRangeChanged(position, 1);
    mAdapter.notifyDataSetChanged();
    mRecyclerView.scrollToPosition(mMessages.size() - 1);
  }
}
