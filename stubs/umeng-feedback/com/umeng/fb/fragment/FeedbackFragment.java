// Stand-in for the feedback SDK's conversation fragment (no registry serves it, and its feedback
// service can't be reached): only the members the app calls. It keeps the conversation id it is
// opened for and shows an empty conversation; no message is sent or received.
package com.umeng.fb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class FeedbackFragment extends Fragment {
    public static FeedbackFragment newInstance(String conversationId) {
        Bundle args = new Bundle();
        args.putString("conversation_id", conversationId);
        FeedbackFragment fragment = new FeedbackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
