/*
 * A list row holder that inflates the item_need_competence layout and forwards taps on its request
 * button to whatever listener setClickListener last stored.
 */
package lorriren.ui.feature.contact;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.presentation.R;
import lorriren.presentation.widget.BaseViewHolder;

public class ContactNeedCompetencePlaceHolder extends BaseViewHolder {

    @BindView(R.id.request_permission_btn)
    View requestPermissionBtn;

    private View.OnClickListener clickListener;

    public ContactNeedCompetencePlaceHolder(ViewGroup parent) {
        super(parent, R.layout.item_need_competence);
        ButterKnife.bind(this, itemView);

        // The field is read at tap time, so the listener can be set or replaced after
        // construction, and taps before any is set are ignored.
        requestPermissionBtn.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
