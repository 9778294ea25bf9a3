/*
 * Connects the MineScreen panel's fields to the views in an inflated layout and tears those links
 * down again. bind looks up each view id in the source through the Finder and stores it in the
 * matching field, casting first where the field has a narrower type than View. It also attaches a
 * debounced click listener to the like_media view that calls the target's onLikeMediaClicked.
 * unbind clears the same 26 fields so the target stops holding those views, and the listener stays
 * on the like_media view.
 */
package lorriren.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import lorriren.ui.widget.RedDotView;

import tc.lorriren.R;

/**
 * Writes straight into MineScreen fields that have package access, so it has to stay in the same
 * package as MineScreen.
 */
public class MineScreen$$ViewBinder<T extends MineScreen> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Temporary holder reused for every lookup whose result must be cast before it is stored
        // in a typed field.
        View view;
        // findRequiredView fails with a message built from the quoted description when the id is
        // missing from the source layout, so each listed id must exist in that layout.
        view = finder.findRequiredView(source, R.id.apply_number, "field 'newFriendsDot'");
        // castView converts the found view to the field's declared type, here RedDotView, and uses
        // the same description in its error if the view has another type.
        target.newFriendsDot = finder.castView(view, R.id.apply_number, "field 'newFriendsDot'");
        view = finder.findRequiredView(source, R.id.reward_point, "field 'rewardPoint'");
        target.rewardPoint = finder.castView(view, R.id.reward_point, "field 'rewardPoint'");
        // Fields declared as plain View need no cast, so the lookup result is assigned directly.
        target.avatarItem = finder.findRequiredView(source, R.id.avatar_item, "field 'avatarItem'");
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatarView'");
        target.avatarView = finder.castView(view, R.id.avatar, "field 'avatarView'");
        view = finder.findRequiredView(source, R.id.name, "field 'nameTextView'");
        target.nameTextView = finder.castView(view, R.id.name, "field 'nameTextView'");
        view = finder.findRequiredView(source, R.id.volume_info, "field 'volumeInfoTextView'");
        target.volumeInfoTextView = finder.castView(view, R.id.volume_info, "field 'volumeInfoTextView'");
        target.inviteItem = finder.findRequiredView(source, R.id.invite_item, "field 'inviteItem'");
        target.achievementsItem = finder.findRequiredView(source, R.id.achievement_item, "field 'achievementsItem'");
        target.secretMediaItem = finder.findRequiredView(source, R.id.secret_media, "field 'secretMediaItem'");
        target.secretStreamItem = finder.findRequiredView(source, R.id.secret_stream, "field 'secretStreamItem'");
        target.friendsItem = finder.findRequiredView(source, R.id.friends_item, "field 'friendsItem'");
        target.settingItem = finder.findRequiredView(source, R.id.setting_item, "field 'settingItem'");
        target.developSection = finder.findRequiredView(source, R.id.develop_section, "field 'developSection'");
        target.developItem = finder.findRequiredView(source, R.id.develop_item, "field 'developItem'");
        target.feedbackItem = finder.findRequiredView(source, R.id.feedback_item, "field 'feedbackItem'");
        view = finder.findRequiredView(source, R.id.tv_feedback_info, "field 'tvFeedbackInfo'");
        target.tvFeedbackInfo = finder.castView(view, R.id.tv_feedback_info, "field 'tvFeedbackInfo'");

        view = finder.findRequiredView(source, R.id.slogan, "field 'sloganView'");
        target.sloganView = finder.castView(view, R.id.slogan, "field 'sloganView'");
        target.recyclerItem = finder.findRequiredView(source, R.id.recycler_item, "field 'recyclerItem'");
        target.cleanLocalItem = finder.findRequiredView(source, R.id.clean_local_item, "field 'cleanLocalItem'");
        view = finder.findRequiredView(source, R.id.clean_local_info, "field 'cleanLocalInfoView'");
        target.cleanLocalInfoView = finder.castView(view, R.id.clean_local_info, "field 'cleanLocalInfoView'");
        target.cleanDuplicateItem = finder.findRequiredView(source, R.id.clean_duplicate_item, "field 'cleanDuplicateItem'");
        view = finder.findRequiredView(source, R.id.clean_duplicate_info, "field 'cleanDuplicateInfoView'");
        target.cleanDuplicateInfoView = finder.castView(view, R.id.clean_duplicate_info, "field 'cleanDuplicateInfoView'");
        view = finder.findRequiredView(source, R.id.volume_progress, "field 'volumeProgress'");
        target.volumeProgress = finder.castView(view, R.id.volume_progress, "field 'volumeProgress'");
        view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scroll_view, "field 'scrollView'");
        // The id choose_address_item feeds a field called chooseAddressSection, so renaming either
        // side means editing this pair together.
        target.chooseAddressSection = finder.findRequiredView(source, R.id.choose_address_item, "field 'chooseAddressSection'");
        view = finder.findRequiredView(source, R.id.address_state, "field 'addressState'");
        target.addressState = finder.castView(view, R.id.address_state, "field 'addressState'");
        // The like_media view is never stored in a field. It is looked up only so a click listener
        // can be attached, which is why the description names a method rather than a field.
        view = finder.findRequiredView(source, R.id.like_media, "method 'onLikeMediaClicked'");
        // ButterKnife's debouncing listener drops a further click that arrives before the previous
        // click has finished being handled, so a fast double tap opens the liked-media list only
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Reaches the target through the final parameter captured by the listener, so the
                // listener keeps a reference to the screen for as long as the view holds the
                // listener.
                target.onLikeMediaClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Sets every field that bind filled back to null. The like_media listener is not removed
        // here.
        target.newFriendsDot = null;
        target.rewardPoint = null;
        target.avatarItem = null;
        target.avatarView = null;
        target.nameTextView = null;
        target.volumeInfoTextView = null;
        target.inviteItem = null;
        target.achievementsItem = null;
        target.secretMediaItem = null;
        target.secretStreamItem = null;
        target.friendsItem = null;
        target.settingItem = null;
        target.developSection = null;
        target.developItem = null;
        target.feedbackItem = null;
        target.tvFeedbackInfo = null;
        target.sloganView = null;
        target.recyclerItem = null;
        target.cleanLocalItem = null;
        target.cleanLocalInfoView = null;
        target.cleanDuplicateItem = null;
        target.cleanDuplicateInfoView = null;
        target.volumeProgress = null;
        target.scrollView = null;
        target.chooseAddressSection = null;
        target.addressState = null;
    }
}
