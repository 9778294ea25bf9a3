package lorriren.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;

import lorriren.model.data.Message;
import lorriren.model.media.MediaLoader;
import lorriren.AvatarLoader;
import lorriren.ui.widget.AvatarView;
import lorriren.ui.widget.LaminatedImagesLayout;
import lorriren.ui.widget.LoadMoreRecyclerView.LoadMoreAdapter;
import lorriren.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import rx.subjects.PublishSubject;

import solid.util.ToastUtils;

import tc.lorriren.R;

public class MessageAdapter extends LoadMoreAdapter<RecyclerView.ViewHolder> {

    private Context context;
    private long currentUid;
    private MediaLoader mediaLoader;
    private RequestManager requestManager;
    private LayoutInflater inflater;

    private List<Message> msgList = new ArrayList<>();

    private AvatarLoader avatarLoader;

    public final PublishSubject<Long> jumpStreamEvent = PublishSubject.create();
    public final PublishSubject<Message> jumpPreviewEvent = PublishSubject.create();

    public MessageAdapter(Context context, long currentUid, MediaLoader mediaLoader, RequestManager requestManager) {
        this.context = context;
        this.currentUid = currentUid;
        this.mediaLoader = mediaLoader;
        this.requestManager = requestManager;
        this.inflater = LayoutInflater.from(context);

        this.avatarLoader = new AvatarLoader(context);
    }

    public void setData(List<Message> msgList) {
        this.msgList.clear();
        this.msgList.addAll(msgList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(context, inflater.inflate(R.layout.item_feed_message, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).update(mediaLoader, requestManager, avatarLoader, msgList.get(position), currentUid, jumpStreamEvent,  jumpPreviewEvent);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return msgList.get(position).type;
    }

    @Override
    public int getItemCount() {
        return msgList.size();
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.avatar)
        AvatarView avatarView;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.new_flag)
        View newFlag;
        @Bind(R.id.laminated_image)
        LaminatedImagesLayout laminatedImagesLayout;

        Context context;

        public ContentViewHolder(Context context, View itemView) {
            super(itemView);
            ButterKnife.bind(ContentViewHolder.this, itemView);
            this.context = context;
        }

        final void update(MediaLoader mediaLoader, RequestManager requestManager, AvatarLoader avatarLoader, final Message msg, long currentUid, final PublishSubject<Long> jumpStreamEvent, final PublishSubject<Message> jumpPreviewEvent) {
            title.setCompoundDrawables(null, null, null, null);

            String userName = "";
            if (msg.fromUser != null) {
                if (msg.fromUser.id == currentUid) {
                    userName = "<b>" + context.getString(R.string.me) + "</b>";
                } else {
                    userName = "<b>" + msg.fromUser.getShowName() + "</b>";
                }
                avatarView.setVisibility(View.VISIBLE);
                avatarLoader.load(msg.fromUser.id, avatarView, 2);
            } else {
                avatarView.setVisibility(View.INVISIBLE);
            }

            String createTime = DateUtils.formatFeedTime(context, msg.createdAt);
            if (msg.stream != null && !TextUtils.isEmpty(msg.stream.name)) {
                createTime += " " + msg.stream.name;
            }
            time.setText(createTime);
            if (msg.unread) {
                time.setSelected(true);
                newFlag.setVisibility(View.VISIBLE);
            } else {
                time.setSelected(false);
                newFlag.setVisibility(View.GONE);
            }

            if (msg.type == 1) {
                if (TextUtils.isEmpty(msg.stream.name)) {
                    userName += "  " + String.format(context.getString(R.string.share_pic_to_stream_empty), "" + msg.mediaCount);
                } else {
                    userName += "  " + String.format(context.getString(R.string.share_pic_to_stream), "" + msg.mediaCount);
                }
                if (!TextUtils.isEmpty(msg.stream.name)) {
                    userName += "<br/>" + msg.stream.name;
                }
            } else if (msg.type == 4) {
                userName += "  " + context.getString(R.string.invite_stream);
            } else if (msg.type == 2) {
                userName += "  ";
                Drawable drawable = ResourcesCompat.getDrawable(context.getResources(),
                        R.drawable.praise_details_selected, context.getTheme());
                if (drawable != null) {
                    drawable.setBounds(0, 0, 32, 32);
                    title.setCompoundDrawables(null, null, drawable, null);
                }
            } else if (msg.type == 3) {
                userName += "<b>: </b>" + (msg.content != null ? msg.content : "");
            }
            title.setText(Html.fromHtml(userName));

            if (msg.mediaList != null && msg.mediaList.size() > 0) {
                laminatedImagesLayout.setVisibility(View.VISIBLE);
                laminatedImagesLayout.setImages(mediaLoader, requestManager, msg.mediaList);
            } else {
                laminatedImagesLayout.setVisibility(View.GONE);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (msg.unread) {
                        msg.unread = false;
                        time.setSelected(false);
                        newFlag.setVisibility(View.GONE);
                    }
                    if (msg.type == 1 || msg.type == 4) {
                        jumpStreamEvent.onNext(msg.stream.id);
                    } else {
                        if (msg.mediaList == null || msg.mediaList.size() == 0) {
                            ToastUtils.shortShow(context, context.getString(R.string.photo_unreachable));
                            return;
                        }
                        jumpPreviewEvent.onNext(msg);
                    }
                }
            });
        }
    }
}
