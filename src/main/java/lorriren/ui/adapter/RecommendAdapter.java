/*
 * Keeps a list of recommended feeds and shows each one as a suggestion card. Every holder reports
 * clicks to the one public cardEvent subject, which callers subscribe to. setFeeds replaces the
 * list, addFeeds appends to it, and removeFeed drops a single entry by suggestion id. One
 * MediaLoader and the given RequestManager are shared by all cards.
 */
package lorriren.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;

import lorriren.model.data.Feed;
import lorriren.model.media.MediaLoader;
import lorriren.ui.widget.CardStackView;

import java.util.ArrayList;
import java.util.List;

import rx.subjects.PublishSubject;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private RequestManager requestManager;
    private List<Feed> feedList;
    private final MediaLoader mediaLoader;
    public final PublishSubject<CardStackView.CardEvent> cardEvent = PublishSubject.create();

    public RecommendAdapter(Context context, RequestManager requestManager) {
        this.context = context;
        this.requestManager = requestManager;
        // The adapter owns this list and adds entries into it, so later changes to a list passed
        // to setFeeds or addFeeds do not affect it.
        feedList = new ArrayList<>();
        mediaLoader = new MediaLoader(context);
    }

    public void setFeeds(List<Feed> feedList) {
        this.feedList.clear();
        this.feedList.addAll(feedList);
        notifyDataSetChanged();
    }

    public void addFeeds(List<Feed> feedList) {
        this.feedList.addAll(feedList);
        notifyDataSetChanged();
    }

    /**
     * Matches on suggestionId only and removes just the first match, with a single-item
     * notification. If no entry matches, nothing changes.
     */
    public void removeFeed(Feed feed) {
        int index = -1;
        for (int i = 0; i < feedList.size(); i++) {
            Feed f = feedList.get(i);
            if (f.suggestionId == feed.suggestionId) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            feedList.remove(index);
            notifyItemRemoved(index);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendAdapter$SuggestionViewHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Feed feed = feedList.get(position);

        RecommendAdapter$SuggestionViewHolder suggestionViewHolder = (RecommendAdapter$SuggestionViewHolder) holder;
        suggestionViewHolder.update(feed, cardEvent,mediaLoader, requestManager);
    }

    @Override
    public int getItemCount() {
        return feedList.size();
    }
}
