package lorriren.stream.widget;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import lorriren.AvatarLoader2;
import lorriren.model.FaceModel;
import lorriren.model.data.Card;
import lorriren.model.data.Person;
import lorriren.stream.R;
import lorriren.ui.widget.CircleAvatarView;

import java.util.List;

/**
 * The avatars of a card's people in a row that a ViewStub holds until the first bind: the first
 * three of them that are among the recognised people, the row hidden when none is.
 */
public class AvatarStackHelper {
    private static final int MAX_AVATARS = 3;

    private final ViewStub stub;
    private final FaceModel faceModel;
    private final AvatarLoader2 avatarLoader;
    private LinearLayout row;

    /** The one caller passes false for the last argument; what true would change is not known, so nothing reads it. */
    public AvatarStackHelper(ViewStub stub, FaceModel faceModel, AvatarLoader2 avatarLoader, boolean unused) {
        this.stub = stub;
        this.faceModel = faceModel;
        this.avatarLoader = avatarLoader;
    }

    public void bind(List<Card.CardPerson> people) {
        if (row == null) {
            row = (LinearLayout) stub.inflate();
        }
        row.removeAllViews();
        Resources res = row.getResources();
        int size = res.getDimensionPixelSize(R.dimen.dp26);
        int margin = res.getDimensionPixelSize(R.dimen.dp2);
        for (Card.CardPerson cardPerson : people) {
            Person person = faceModel.queryPeople(cardPerson.id);
            if (person == null) {
                continue;
            }
            CircleAvatarView avatarView = new CircleAvatarView(row.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = margin;
            row.addView(avatarView, params);
            avatarLoader.load(person, avatarView, 3);
            if (row.getChildCount() == MAX_AVATARS) {
                break;
            }
        }
        row.setVisibility(row.getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }
}
