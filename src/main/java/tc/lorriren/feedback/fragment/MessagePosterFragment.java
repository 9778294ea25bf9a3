/*
 * Composes and sends one feedback message: text, an optional contact email, a contact checkbox and
 * at most one attached image. The menu's post item is enabled only while the trimmed text is
 * non-empty. Posting collects the image path stored as a tag on the preview, shows a blocking
 * progress dialog and hands everything to the presenter from getInstance. On success the host
 * activity gets RESULT_OK and finishes; a failure shows a network toast, and the home button
 * finishes with RESULT_CANCELED. A picked image returns through onActivityResult, is resolved to a
 * file path and shown as a removable preview.
 */
package tc.lorriren.feedback.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bytedance.common.utility.Logger;

import lorriren.ServiceLocator2;
import lorriren.common.util.DensityUtils;
import lorriren.common.util.DialogUtils;
import lorriren.common.util.ToastUtils;
import lorriren.feedback.R;
import lorriren.model.api.response.NMessage;
import lorriren.presentation.module.proxy.FeedbackProxy;
import lorriren.ui.widget.tint.TintProgressDialog;

import java.util.ArrayList;
import java.util.List;

import tc.lorriren.feedback.presenter.FeedbackPostPresenter;

public class MessagePosterFragment extends Fragment {
  private static final String TAG = MessagePosterFragment.class.getSimpleName();

  View addView;
  LinearLayout addGroupView;
  EditText emailEdt;
  EditText feedBackEdt;
  CheckBox upload;
  /**
   * Trimmed text of the feedback field, refreshed on each edit; it stays null until the first
   * edit, and it is the text that gets posted.
   */
  private String feedBackStr = null;
  private MenuItem menuItem;
  private FeedbackPostPresenter mPresenter;
  private TintProgressDialog mLoadingDialog;
  /**
   * With a limit of 1, adding one preview hides the add button, and removing that preview shows
   * the button again.
   */
  private int MAX_IMAGE_COUNT = 1;
  /**
   * Preview size and the gap between previews, in pixels, converted from 80dp and 10dp in
   * initView.
   */
  private int itemImageWH;
  private int itemImageLeft;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mPresenter = FeedbackPostPresenter.getInstance();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_post_message, container, false);
    emailEdt = (EditText) view.findViewById(R.id.setting_help_email);
    feedBackEdt = (EditText) view.findViewById(R.id.setting_help_feedback);
    addView = view.findViewById(R.id.setting_help_add);
    addGroupView = (LinearLayout) view.findViewById(R.id.setting_help_group);
    upload = (CheckBox) view.findViewById(R.id.upload);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initView();
    initAction();

  }

  private void initView() {
    // menuItem is still null at this point, so this call does nothing; onCreateOptionsMenu
    // disables the item once the menu is built.
    updateSubmitTextView(false);
    itemImageWH = DensityUtils.dpToPx(getContext(), 80f);
    itemImageLeft = DensityUtils.dpToPx(getContext(), 10f);
    setHasOptionsMenu(true);
  }

  private void updateSubmitTextView(boolean enable) {
    if (menuItem != null && menuItem.isEnabled() != enable) {
      menuItem.setEnabled(enable);
    }
  }

  private void initAction() {
    Logger.d(TAG, "initAction.... ");
    addView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ServiceLocator2.get(FeedbackProxy.class).startPickActivityForResult(MessagePosterFragment.this, getActivity(), "选择照片");
      }
    });

    feedBackEdt.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null) {
          feedBackStr = s.toString().trim();
        }
        // Runs on every edit: "  " trims to empty and keeps posting disabled, while " hi " gives
        // "hi" and enables it.
        updateSubmitTextView(!TextUtils.isEmpty(feedBackStr));
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });
  }


  /**
   * Reads paths from the setting_help_add tag that addImage puts on each preview, skipping
   * children without a String tag. Only the first path is sent, or an empty string when there is
   * none.
   */
  private void submit() {
    List<String> images = new ArrayList<>();
    if (addGroupView != null && addGroupView.getChildCount() > 0) {
      int count = addGroupView.getChildCount();
      for (int i = 0; i < count; i++) {
        View v = addGroupView.getChildAt(i);
        if (v != null && v.getTag(R.id.setting_help_add) instanceof String) {
          images.add((String) v.getTag(R.id.setting_help_add));
        }
      }
    }
    String image = "";
    if (images.size() > 0) {
      image = images.get(0);
    }
    String email = emailEdt.getText().toString();

    mLoadingDialog = new TintProgressDialog(getContext());
    mLoadingDialog.setCancelable(false);
    mLoadingDialog.setCanceledOnTouchOutside(false);
    DialogUtils.show(mLoadingDialog);
    this.feedBack(getActivity(), feedBackStr, email, image);
  }

  private void feedBack(Context context, String content, String eMail, String images) {
    // The checkbox is read at send time and posted as the contact flag.
    boolean isContact = upload.isChecked();
    if (mPresenter != null) {
      mPresenter.postMessage(context, content, eMail, isContact, images, new FeedbackPostPresenter.CallbackListener() {
        @Override public void onSuccess(NMessage message) {
          Logger.d(TAG, "feedBack postMessage onSuccess.");
          DialogUtils.dismiss(mLoadingDialog);
          MessagePosterFragment.this.onSubmitSuccess(message);
        }

        @Override public void onFail() {
          Logger.d(TAG, "feedBack postMessage onFail.");
          DialogUtils.dismiss(mLoadingDialog);
          MessagePosterFragment.this.onSubmitFail();
        }
      });
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 100 with a non-null intent is handled; the returned Uri is turned into a
    // path, and addImage ignores a null path.
    if (100 == requestCode && data != null) {
      String imgPath = getRealPathFromURI(data.getData());
      addImage(imgPath);
    }
  }

  /**
   * Queries the content resolver for the Uri and reads the DATA column of the first row; if the
   * query returns no cursor, it falls back to the Uri's own path. Any exception is printed and
   * leads to a null result. The cursor is closed in finally even when reading fails.
   */
  private String getRealPathFromURI(Uri contentUri) {
    String result = null;
    try {
      Cursor cursor = getContext().getContentResolver().query(contentUri, null, null, null, null);
      if (cursor == null) {
        result = contentUri.getPath();
      } else {
        try {
          cursor.moveToFirst();
          int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
          result = cursor.getString(idx);
        } finally {
          cursor.close();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }


  /**
   * Ignores a null path, a missing group, or a group already at the limit. A left margin is added
   * only when a preview already exists, so with a limit of 1 it never applies. The path is stored
   * as a tag for submit, Glide loads it into the preview, and tapping the preview offers to remove
   * it.
   */
  private void addImage(String imgPath) {
    if (imgPath == null) {
      return;
    }

    if (addGroupView == null) {
      return;
    }
    if (addGroupView.getChildCount() >= MAX_IMAGE_COUNT) {
      return;
    }

    ImageView preItem = new ImageView(getActivity());
    LinearLayout.LayoutParams itemLp =
        new LinearLayout.LayoutParams(itemImageWH, itemImageWH);
    if (addGroupView.getChildCount() > 0) {
      itemLp.leftMargin = itemImageLeft;
    }
    preItem.setBackgroundResource(R.drawable.shape_feedback_image);
    preItem.setLayoutParams(itemLp);
    preItem.setScaleType(ImageView.ScaleType.CENTER_CROP);
    addGroupView.addView(preItem);
    preItem.setOnClickListener((v) -> showImageEditorDialog(v));
    preItem.setTag(R.id.setting_help_add, imgPath);

    Glide.with(getActivity()).load(imgPath).into(preItem);

    if (addGroupView.getChildCount() >= MAX_IMAGE_COUNT) {
      addView.setVisibility(View.GONE);
    }
  }

  private void removeImage(View item) {
    if (addGroupView != null) {
      addGroupView.removeView(item);
      addView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Item 0 removes the preview; item 1, cancel, only closes the dialog.
   */
  private void showImageEditorDialog(final View item) {
    String[] option = new String[] { getString(R.string.delete), getString(R.string.cancel) };
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setCancelable(true).setItems(option, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(final DialogInterface dialog, int position) {
        if (position == 0) {
          removeImage(item);
        }
      }
    });
    builder.show();
  }

  private void onSubmitSuccess(NMessage message) {
    // The activity's own starting intent is returned as the result data.
    Intent intent = getActivity().getIntent();
    getActivity().setResult(Activity.RESULT_OK, intent);
    getActivity().finish();
  }

  private void onSubmitFail() {
    ToastUtils.show(getContext(), R.string.please_check_network);
  }

  /**
   * Clears any items already in the menu, inflates the post menu, and keeps posting disabled until
   * text is entered.
   */
  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    menu.clear();
    inflater.inflate(R.menu.menu_post_feedback, menu);
    menuItem = menu.findItem(R.id.action_post_feedback);
    menuItem.setEnabled(false);
  }

  /**
   * Every item is reported as handled, including items other than post and home.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_post_feedback) {
      submit();
    } else if (item.getItemId() == android.R.id.home) {
      getActivity().setResult(Activity.RESULT_CANCELED);
      getActivity().finish();
    }
    return true;
  }
}
