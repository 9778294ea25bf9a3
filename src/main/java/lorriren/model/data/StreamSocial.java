/*
 * Holds the likes and comments of one media item in a stream as raw response structures. Its two
 * getters turn these into new lists and return an empty list when data is missing.
 */
package lorriren.model.data;

import androidx.annotation.NonNull;

import lorriren.model.api.response.NComment;
import lorriren.model.api.response.NMediaComments;
import lorriren.model.api.response.NMediaLikes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StreamSocial {
	public long streamId;
	public long mediaId;
	public NMediaLikes likeStruct;
	public NMediaComments commentStruct;

	/**
	 * Converts each comment using this streamId, then sorts them from oldest to newest by
	 * publishTime.
	 */
	@NonNull
	public List<Comment> getComments() {
		List<Comment> comments = new ArrayList<>();
		if (commentStruct != null && commentStruct.comments != null) {
			for (NComment comment : commentStruct.comments) {
				comments.add(comment.toComment(streamId));
			}
            // Collections.sort is stable, so comments with equal times keep the order they arrived
            // in.
            Collections.sort(comments, new Comparator<Comment>() {
                @Override
                public int compare(Comment c1, Comment c2) {
                    // Comparing directly, rather than subtracting, avoids overflow when a long
                    // difference is cast to an int.
                    if (c1.publishTime > c2.publishTime) {
                        return 1;
                    } else if (c1.publishTime < c2.publishTime) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
		}
		return comments;
	}

	/**
	 * Boxes each liking uid in the order given, and returns an empty list when there is no like
	 * data.
	 */
	public List<Long> getLikeUsers() {
		List<Long> likes = new ArrayList<>();
		if (likeStruct != null && likeStruct.likeUsers != null) {
			for (long user : likeStruct.likeUsers) {
				likes.add(user);
			}
		}
		return likes;
	}
}
