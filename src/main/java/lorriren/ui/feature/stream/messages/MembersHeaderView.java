/*
 * Holds the header's bound views and turns taps on the add icon and on the portraits row into
 * emissions on two PublishSubjects, each carrying null because Void has no values.
 * MembersHeaderView_ViewBinding fills the view fields and wires the click handlers, so the fields
 * stay null until it has run.
 */
package lorriren.ui.feature.stream.messages;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import lorriren.R;
import rx.subjects.PublishSubject;

public class MembersHeaderView {
    @BindView(R.id.share_guide) RelativeLayout shareGuide;
    @BindView(R.id.ll_portraits) LinearLayout llPortraits;
    @BindView(R.id.local_state_layout) View localStateLayout;
    @BindView(R.id.state_content) TextView localStateTextView;
    @BindView(R.id.close) ImageView close;

    private PublishSubject<Void> addClickSubject = PublishSubject.create();
    private PublishSubject<Void> portraitsClickSubject = PublishSubject.create();

    @OnClick(R.id.iv_add)
    public void onIvAddClicked() {
        addClickSubject.onNext(null);
    }

    @OnClick(R.id.ll_portraits)
    public void onLlPortraitsClicked() {
        portraitsClickSubject.onNext(null);
    }
}
