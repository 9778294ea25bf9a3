/*
 * Builds a card with a title, a description, an OK button, a cancel view and either a single image
 * or a row of people's avatars. The constructor reads the initial texts and image from
 * `InlineCard` styleable attributes, inflates its layout into itself, binds the views and then
 * fills them. Button and cancel clicks go to an optional `ActionListener`; with none set, clicks
 * do nothing. `setPeople` and `setNormalImage` switch which of the two picture areas is visible,
 * and `bind` fills the card for a stream invite.
 */
package lorriren.stream.widget.notify;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.model.data.InviteInfo;
import lorriren.model.data.Person;
import lorriren.stream.R;
import lorriren.ui.widget.notify.InlineCard;
import lorriren.ui.widget.notify.InlineCardPeopleAvatarLayout;

import java.util.List;

public class FaceInlineCard extends FrameLayout {
    @BindView(R.id.cancel)
    View cancel;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.face_layout)
    InlineCardPeopleAvatarLayout avatarLayout;
    @BindView(R.id.image)
    ImageView normalImage;

    InlineCard.ActionListener actionListener;

    public FaceInlineCard(Context context) {
        this(context, null);
    }

    public FaceInlineCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceInlineCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read before inflation, and the `TypedArray` is recycled right after the
        // four reads.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InlineCard, defStyleAttr, 0);
        String title = a.getString(R.styleable.InlineCard_title);
        String description = a.getString(R.styleable.InlineCard_description);
        String submitText = a.getString(R.styleable.InlineCard_submitText);
        Drawable image = a.getDrawable(R.styleable.InlineCard_image);
        a.recycle();

        // Attaching to `this` makes the layout's views children of this `FrameLayout`.
        // `ButterKnife.bind(this)` must follow, since it looks the ids up inside this view; until
        // then every bound field is null.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_face_inline_card, this, true);

        ButterKnife.bind(this);

        // Falls back to a string resource when the attribute is missing or empty.
        if (TextUtils.isEmpty(submitText)) {
            submitText = getResources().getString(R.string.general_iSee);
        }

        this.title.setText(title);
        this.description.setText(description);
        this.btnOk.setText(submitText);
        // If no image attribute was given, the layout's own image is left in place.
        if (image != null) {
            this.normalImage.setImageDrawable(image);
        }
        // The listener field is read at click time, so `setOnActionListener` may be called at any
        // point after construction.
        this.btnOk.setOnClickListener(this::onSubmitClick);
        this.cancel.setOnClickListener(this::onCancelClick);
    }

    final void onCancelClick(View view) {
        if (actionListener != null) {
            actionListener.onCancel();
        }
    }

    final void onSubmitClick(View view) {
        if (actionListener != null) {
            actionListener.onOk();
        }
    }

    public void setTitle(int title) {
        this.title.setText(title);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    public void setDescription(Spanned description) {
        this.description.setText(description);
    }

    public void setDescription(int description) {
        this.description.setText(description);
    }

    public void setDescription(String description) {
        this.description.setText(description);
    }

    public void setSubmitText(int submitText) {
        this.btnOk.setText(submitText);
    }

    public void setSubmitText(String submitText) {
        this.btnOk.setText(submitText);
    }

    /**
     * `INVISIBLE` rather than `GONE` keeps the hidden area in the layout.
     */
    public void setPeople(List<Person> people) {
        this.normalImage.setVisibility(INVISIBLE);
        this.avatarLayout.setVisibility(VISIBLE);
        this.avatarLayout.setPeople(people);
    }

    public void setNormalImage(int resId) {
        this.normalImage.setVisibility(VISIBLE);
        this.avatarLayout.setVisibility(INVISIBLE);
        this.normalImage.setImageResource(resId);
    }

    /** The invite to a stream: the people who could join it, or the invite image when there are none. */
    public void bind(InviteInfo invite, List<Person> people) {
        setTitle(R.string.streams_info_inviteFriendsToStreams_title);
        setDescription(R.string.streams_info_inviteFriendsToStreams_subtitle);
        setSubmitText(R.string.invite);
        // Both null and empty lists fall back to the invite image.
        if (people == null || people.isEmpty()) {
            setNormalImage(R.drawable.img_stream_group_invite);
        } else {
            setPeople(people);
        }
    }

    /**
     * Null is accepted; clicks are then ignored.
     */
    public void setOnActionListener(InlineCard.ActionListener listener) {
        actionListener = listener;
    }
}
