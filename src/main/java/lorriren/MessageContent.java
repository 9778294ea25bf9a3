package lorriren;

import android.content.Context;

/** A message row shown as one line of text, which each kind builds for the given context. */
public abstract class MessageContent extends StreamItem {
    protected MessageContent(int type) {
        super(type);
    }

    public abstract CharSequence getText(Context context);
}
