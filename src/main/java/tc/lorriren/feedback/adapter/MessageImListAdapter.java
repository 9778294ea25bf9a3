/*
 * Shows a feedback conversation as a RecyclerView of messages, with one of two row layouts chosen
 * by whether each message is the user's own. getItemViewType picks the type, onCreateViewHolder
 * inflates the matching layout and stores the type in the holder, and bindData uses that type to
 * mirror the content margins. bindData then picks the avatar and shows or hides the picture, text
 * and time. setData only replaces the list and does not refresh the view.
 */
package tc.lorriren.feedback.adapter;

import android.content.Context;
import android.graphics.Point;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bytedance.common.utility.Logger;

import lorriren.ImageLoader;
import solid.util.ScreenUtils;
import lorriren.common.util.DensityUtils;
import lorriren.feedback.R;
import lorriren.model.api.response.NMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageImListAdapter extends RecyclerView.Adapter<MessageImListAdapter.MessageHolder> {

    private static final String TAG = MessageImListAdapter.class.getSimpleName();

    /**
     * User messages use TYPE_MESSAGE; all other messages use TYPE_REPLY_MESSAGE.
     */
    private static final int TYPE_MESSAGE = 0;
    private static final int TYPE_REPLY_MESSAGE = 1;

    private Context mContext;
    private boolean mIsShowing;
    private List<JSONObject> mTempList;
    private List<NMessage> mMessageList;

    public MessageImListAdapter(Context context){
        mContext = context;
        mTempList = new ArrayList<>();
        // Starting with an empty list lets counts and type lookups work before setData is called.
        mMessageList = new ArrayList<>();

    }

    public void setData(List<NMessage> messageList) {
        Logger.d(TAG, "setData messageList size = " + (messageList == null ? 0 : messageList.size()));
        // No notify call is made here, so the list is only redrawn after the caller triggers a
        // refresh. A null list makes getItemCount report zero.
        mMessageList = messageList;
    }

    public void setShowing(boolean showing) {
        mIsShowing = showing;
        if (mIsShowing) {
            printTempLog();
        }
    }

    public void printTempLog() {
        synchronized (MessageImListAdapter.class) {
            if ((mTempList != null) && (mTempList.size() != 0)) {

            }
        }

    }

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.d(TAG, "onCreateViewHolder");
        MessageHolder messageHolder = null;
        // Any type other than TYPE_MESSAGE gets the reply layout.
        if (viewType == TYPE_MESSAGE) {
            messageHolder = new MessageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_feedback, parent, false),viewType);
        } else {
            messageHolder = new MessageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_feedback_reply, parent, false),viewType);
        }
        return messageHolder;
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
        Logger.d(TAG, "onBindViewHolder");
        NMessage data =  mMessageList.get(position);
        if(null != data){
            holder.bindData(data);
        }
    }

    @Override
    public int getItemCount() {
        return (null == mMessageList) ? 0 : mMessageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Logger.d(TAG, "getItemViewType position = " + position);
        // The default of 0 equals TYPE_MESSAGE, so a null entry or a position past the end is
        // shown as a user message.
        int result = 0;
        if(position < mMessageList.size()) {
            NMessage message = mMessageList.get(position);
            if (message != null) {
                result = message.isUserMessage() ? TYPE_MESSAGE : TYPE_REPLY_MESSAGE;
            }
        }
        return result;
    }

    class MessageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cover_img_view)
        ImageView mCoverView;
        @BindView(R.id.context_txt)
        TextView mContextView;
        @BindView(R.id.message_pic)
        ImageView mMessagePic;
        @BindView(R.id.time_txt)
        TextView mTimeTxt;
        @BindView(R.id.content_view)
        LinearLayout mContentGroup;

        int mViewType;
        /**
         * Both values are in dp and are converted when applied.
         */
        final int LEFT_MARGIN = 64;
        final int RIGHT_MARGIN =12;

        public MessageHolder(View view,int viewType) {
            super(view);
            ButterKnife.bind(this, view);
            mViewType = viewType;
        }

        public void bindData(NMessage data){
            if(null != data){
                // The cast requires the content container to sit inside a RelativeLayout in both
                // row layouts.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mContentGroup.getLayoutParams();
                // User rows get the wide 64dp margin on the left and the 12dp margin on the right,
                // and reply rows get the mirror image. At density 3 that is 192px and 36px.
                // RecyclerView reuses holders only for rows of the same view type, so mViewType
                // stays valid across rebinds.
                if(mViewType == TYPE_MESSAGE){
                    lp.leftMargin = DensityUtils.dp2px(mContext,LEFT_MARGIN);
                    lp.rightMargin = DensityUtils.dp2px(mContext,RIGHT_MARGIN);
                }else {
                    lp.rightMargin = DensityUtils.dp2px(mContext,LEFT_MARGIN);
                    lp.leftMargin = DensityUtils.dp2px(mContext,RIGHT_MARGIN);
                }

                // The avatar follows the message's own flag, which is also the flag
                // getItemViewType uses, so it agrees with the chosen layout.
                if (data.isUserMessage()) {
                    ImageLoader.load(mContext, R.drawable.shape, mCoverView);
                } else {
                    ImageLoader.load(mContext, R.drawable.ic_launcher, mCoverView);
                }

                Logger.d(TAG,"data.image_url = "+data.getImage_url());
                if(!TextUtils.isEmpty(data.getImage_url())){
                    mMessagePic.setVisibility(View.VISIBLE);
                    // The picture's layout size is set before the load starts, so the image is
                    // loaded into a view that already has its scaled size.
                    adjustImageSize(data.getImage_width(),data.getImage_height());
                    Glide.with(mContext).load(data.getImage_url()).into(mMessagePic);
                }else {
                    mMessagePic.setVisibility(View.GONE);
                }

                // Null or empty text hides the text view instead of leaving an empty line.
                if(!TextUtils.isEmpty(data.getContent())){
                    mContextView.setVisibility(View.VISIBLE);
                    mContextView.setText(data.getContent());
                }else {
                    mContextView.setVisibility(View.GONE);
                }

                // The time row is hidden the same way when there is no time string.
                if(!TextUtils.isEmpty(data.getDataStr())){
                    mTimeTxt.setVisibility(View.VISIBLE);
                    mTimeTxt.setText(data.getDataStr());
                }else {
                    mTimeTxt.setVisibility(View.GONE);
                }
            }
        }

        // Fits the picture to the screen width minus both margins, keeping its aspect ratio
        private void adjustImageSize(int width, int height) {
            // A zero dimension leaves the current layout params unchanged and prevents the
            // division by zero below.
            if (width == 0 || height == 0) {
                return;
            }
            Point screenSize = ScreenUtils.getScreenSize(mContext);
            // Subtracts both 64dp margins and both 12dp margins. On a 1080px wide screen at
            // density 3 this gives 1080 − 384 − 72 = 624px.
            int widthLimit = screenSize.x - DensityUtils.dp2px(mContext,64) * 2 - DensityUtils.dp2px(mContext,12) * 2;
            // The cast requires the picture to sit inside a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mMessagePic.getLayoutParams();
            lp.width = widthLimit;
            // Multiplying before dividing keeps precision in integer math. For example, an 800×600
            // picture at a 624px limit gets a height of 624 × 600 / 800 = 468px.
            lp.height = widthLimit * height / width;
        }
    }

}
