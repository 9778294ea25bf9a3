/*
 * Drives a personal-info page inside an activity. The constructor binds views from the window's
 * decor view, wires the toolbar's back button to the activity, and turns taps on the avatar, name
 * and sex rows into emissions on three public subjects. The name and sex events carry the text the
 * row shows at tap time, not a value read from a Profile. setProfile fills those rows, so until it
 * runs these events carry whatever text the layout started with.
 */
package lorriren.ui.screen;

import android.app.Activity;
import android.content.Context;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.model.data.Profile;
import lorriren.ui.Screen;
import lorriren.AvatarLoader;

import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class MySettingScreen extends Screen {

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.avatar_item) LinearLayout avatarItem;
    @Bind(R.id.avatar) ImageView ivAvatar;

    @Bind(R.id.name_item) LinearLayout nameItem;
    @Bind(R.id.tv_name) TextView tvName;

    @Bind(R.id.sex_item) LinearLayout sexItem;
    @Bind(R.id.tv_sex) TextView tvSex;

    private AvatarLoader avatarLoader;

    public PublishSubject<View> clickAvatarEvent = PublishSubject.create();
    public PublishSubject<String> modifyNameEvent  = PublishSubject.create();
    public PublishSubject<String> modifySexEvent  = PublishSubject.create();

    private Context context;

    public MySettingScreen(final Activity activity){
        // The application context is kept only to look up the gender strings in getShowGender.
        context = activity.getApplicationContext();

        // Binding against the decor view lets every view in the activity's window be found by id.
        View root = activity.getWindow().getDecorView();
        avatarLoader = new AvatarLoader(root.getContext());

        // All bound fields are null until this call, so it must come before the toolbar and row
        // setup below.
        ButterKnife.bind(this, root);

        toolbar.setTitle(R.string.personal_info);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });


        avatarItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row view itself is emitted, not any profile data.
                clickAvatarEvent.onNext(v);
            }
        });

        nameItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label is read when the row is tapped, so subscribers see the last
                // value setProfile wrote.
                modifyNameEvent.onNext(tvName.getText().toString());
            }
        });

        sexItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifySexEvent.onNext(tvSex.getText().toString());
            }
        });

    }

    /**
     * Expects a non-null profile; sets the name text, starts the avatar load into ivAvatar and
     * maps the numeric gender to a label.
     */
    public void setProfile(Profile profile){

        tvName.setText(profile.getShowName());
        avatarLoader.load(profile,ivAvatar, 1);
        // For example, gender 2 displays the sex_female string, and 0 displays sex_unknown.
        tvSex.setText(getShowGender(profile.gender));

    }

    // 1 = male, 2 = female, anything else = unknown
    private String getShowGender(int gender){

        String text;

        switch (gender){
            case 1:
                text = context.getString(R.string.sex_male);
                break;
            case 2:
                text = context.getString(R.string.sex_female);
                break;
            default:
                text = context.getString(R.string.sex_unknown);
                break;
        }

        return text;

    }

}
