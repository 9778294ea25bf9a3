/*
 * Shows FAQ entries as titled rows in a RecyclerView and reports taps to one registered listener.
 * setData swaps in the entry list and refreshes the view. onBindViewHolder passes each entry to
 * its holder, which stores the entry and its position, sets the title, shows the divider on every
 * row except the last, and makes the adapter the row's click handler. onClick reads the holder
 * back from the clicked view's tag to report that position and entry.
 */
package tc.lorriren.feedback.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.common.utility.Logger;

import lorriren.feedback.R;
import lorriren.model.api.response.NFaq;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FaqShowAdapter extends RecyclerView.Adapter<FaqShowAdapter.FaqShowHolder> implements View.OnClickListener{

    private static final String TAG = FaqShowAdapter.class.getSimpleName();

    private List<NFaq> mDatas;
    private Context mContext;
    private boolean mIsShowing;
    private List<JSONObject> mTempList;
    OnItemClickListener mListener;

    public FaqShowAdapter(Context context){
        mContext = context;
        mTempList = new ArrayList<>();
    }

    /**
     * The caller's list becomes the adapter's list as is, without a copy. The view is refreshed
     * on every call.
     */
    public void setData(List<NFaq> datas) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        // A null argument leaves the adapter with no data, and getItemCount then reports zero.
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setShowing(boolean showing) {
        mIsShowing = showing;
        // Only switching to showing calls printTempLog; switching off just records the flag.
        if (mIsShowing) {
            printTempLog();
        }
    }

    public void printTempLog() {
        synchronized (FaqShowAdapter.class) {
            if ((mTempList != null) && (mTempList.size() != 0)) {

            }
        }

    }

    @Override
    public FaqShowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.d(TAG, "onCreateViewHolder ");
        // The parent is passed so the row gets layout params from the RecyclerView, while
        // attachToRoot stays false because the RecyclerView attaches the row itself.
        return new FaqShowHolder(LayoutInflater.from(mContext).inflate(R.layout.item_faq, parent, false));
    }

    @Override
    public void onBindViewHolder(FaqShowHolder holder, int position) {
        Logger.d(TAG, "onBindViewHolder ");
        // RecyclerView only asks for positions below getItemCount, which is zero when the list is
        // null, so the list is non-null whenever this runs.
        NFaq data = mDatas.get(position);
        if (data != null) {
            holder.bindData(data, position);
        }
    }

    public void setClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void cancelClickListener(){
        mListener = null;
    }

    @Override
    public int getItemCount() {
        Logger.d(TAG, "getItemCount ");
        // A null list and an empty list both report zero rows.
        if ((mDatas != null) && (mDatas.size() > 0)) {
            Logger.d(TAG, "getItemCount size " + mDatas.size());
            return mDatas.size();
        } else {
            Logger.d(TAG, "getItemCount 0");
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, taps are ignored.
        if(null != mListener){
            if(null != v){
                // bindData stores the holder as the row's tag, so a tapped row leads back to the
                // entry and position it was last bound with.
                FaqShowHolder holder = (FaqShowHolder) v.getTag();
                if(null != holder){
                    // The reported position is the one stored at bind time; it changes only when
                    // the row is bound again.
                    mListener.onItemClick(holder.position,holder.data);
                }
            }
        }
    }

    class FaqShowHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title_txt)
        TextView mTitle;
        @BindView(R.id.xian)
        View mXianView;
        /**
         * Both are written by bindData and read by onClick through the view tag.
         */
        int position;
        NFaq data;

        public FaqShowHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindData(NFaq data,int position){
            Logger.w(TAG,"bindData ");
            if(null == data){
                Logger.w(TAG,"this position ["+position+"] data is null");
                return;
            }
            this.data = data;
            this.position = position;
            mTitle.setText(data.getName());
            // One adapter instance handles clicks for every row.
            itemView.setOnClickListener(FaqShowAdapter.this);
            itemView.setTag(this);
            // The divider is shown again on every other row because a recycled holder may have
            // been the last row before. For example, with three entries position 2 hides it, and
            // if that holder is reused for position 0 it becomes visible.
            if (position == (getItemCount() -1) ) {
                mXianView.setVisibility(View.GONE);
            }else {
                if(mXianView.getVisibility() == View.GONE){
                    mXianView.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Receives the position and entry of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, NFaq data );
    }
}
