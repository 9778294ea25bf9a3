package lorriren.ui.feature.preview;

import android.view.View;

import lorriren.model.data.Comment;

/** A tap on a comment row, for the comment it shows. */
class SelectionListener implements View.OnClickListener {
    final StreamMediaSocialAdapter adapter;
    final Comment comment;

    SelectionListener(StreamMediaSocialAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        adapter.onCommentClicked(comment, v);
    }
}
