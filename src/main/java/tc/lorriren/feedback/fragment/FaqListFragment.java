/*
 * Shows the FAQ list in a vertical RecyclerView and opens a detail screen when an entry is tapped.
 * onCreateView binds the view and builds the adapter. onViewCreated then starts a load through the
 * presenter from getInstance, showing a non-cancelable progress dialog that both callbacks
 * dismiss. Visibility hints from the host are kept in isShowing and passed to the adapter whenever
 * one exists.
 */
package tc.lorriren.feedback.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.common.utility.Logger;

import lorriren.common.util.DialogUtils;
import lorriren.feedback.R;
import lorriren.model.api.response.NFaq;
import lorriren.ui.widget.tint.TintProgressDialog;

import java.util.List;

import tc.lorriren.feedback.FaqDetailActivity;
import tc.lorriren.feedback.adapter.FaqDecoration;
import tc.lorriren.feedback.adapter.FaqShowAdapter;
import tc.lorriren.feedback.presenter.FeedbackFaqPresenter;

public class FaqListFragment extends BaseTitleFragment {
  @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
  private FaqShowAdapter mAdapter;
  private FeedbackFaqPresenter mPresenter;
  /**
   * Last visibility hint received; initView passes it on to an adapter created after the hint
   * arrived.
   */
  private boolean isShowing;
  private TintProgressDialog mLoadingDialog;

  public FaqListFragment() {
    mPresenter = FeedbackFaqPresenter.getInstance();
  }

  @Override public String getTitle() {
    return getString(R.string.faq);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_faq_list, container, false);
    ButterKnife.bind(this, view);
    initView();
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    loadData();
  }

  private void loadData() {
    Logger.d(TAG, "loadData ....");
    // A new dialog is built on every load and kept in the field, so the async callbacks dismiss
    // this same instance.
    mLoadingDialog = new TintProgressDialog(getContext());
    mLoadingDialog.setCancelable(false);
    mLoadingDialog.setCanceledOnTouchOutside(false);
    DialogUtils.show(mLoadingDialog);
    mPresenter.getFaqList(new FeedbackFaqPresenter.GetFaqListListener() {
      @Override public void onSuccess(List<NFaq> data) {
        Logger.e(FaqListFragment.this.TAG, "loadData getFaqList onSuccess");
        // A null list is treated as a failure, and the adapter keeps its previous contents.
        if (data != null) {
          FaqListFragment.this.onLoadSuccess(data);
        } else {
          FaqListFragment.this.onLoadFail();
        }
        DialogUtils.dismiss(mLoadingDialog);
      }

      @Override public void onFail() {
        Logger.e(FaqListFragment.this.TAG, "loadData getFaqList onFail");
        FaqListFragment.this.onLoadFail();
        DialogUtils.dismiss(mLoadingDialog);
      }
    });
  }

  /**
   * The hint can arrive before onCreateView, when mAdapter is still null; the value is then only
   * stored, and initView applies it later.
   */
  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    isShowing = isVisibleToUser;
    if (mAdapter != null) {
      mAdapter.setShowing(isShowing);
    }
  }

  private void onLoadFail() {
  }

  private void onLoadSuccess(List<NFaq> data) {
    Logger.d(TAG, "onLoadSuccess begin ");
    // mAdapter exists here because initView runs inside onCreateView, before onViewCreated starts
    // the load.
    mAdapter.setData(data);
    Logger.d(TAG, "onLoadSuccess end ");
  }

  private void initView() {
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    mRecyclerView.addItemDecoration(new FaqDecoration(getContext()));
    mAdapter = new FaqShowAdapter(getContext());
    if (mAdapter != null) {
      mAdapter.setShowing(isShowing);
    }
    // The adapter reports both the position and the entry; only the entry is used.
    mAdapter.setClickListener((position, secondData) -> onItemClick(secondData));
    mRecyclerView.setAdapter(mAdapter);
  }

  /**
   * Only the first child of the tapped entry is opened, with request code 1; a null entry, or one
   * with a null or empty child list, is ignored.
   */
  private void onItemClick(NFaq secondData) {
    if (secondData != null && secondData.getChildren() != null && secondData.getChildren().size() > 0) {
      NFaq thirdData = secondData.getChildren().get(0);
      Logger.d(TAG, "setClickListener onClick thirdData " + thirdData);
      FaqDetailActivity.startFaqDetailActivityForResult(this, "FagListFragment", thirdData, 1);
    }
  }
}
