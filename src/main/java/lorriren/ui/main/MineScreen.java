/*
 * Runs the personal "mine" panel: it shows the profile, storage usage and cleanup counts, and
 * sends the panel's taps onward. The constructor takes the app model and API client from the App
 * bean registry, binds the layout's views into the annotated fields, and only then attaches click
 * listeners. Most taps are pushed into public PublishSubjects for outside code to subscribe to,
 * some also record an analytics event, and the rest navigate directly through NavUtils. The public
 * set methods let outside code push profile, cleanup, duplicate and visibility state into the
 * bound views after construction.
 */
package lorriren.ui.main;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.AppModel;
import lorriren.model.api.ApiClient;
import lorriren.model.data.Profile;
import lorriren.presenters.LibPresenters;
import lorriren.ui.Screen;
import lorriren.AvatarLoader;
import lorriren.ui.converter.SizeFormatter;
import lorriren.ui.common.dialog.ChooseServerAddressDialog;
import lorriren.ui.widget.RedDotView;
import lorriren.util.NavUtils;
import lorriren.util.analytics.AnalyticKit;

import java.util.Random;

import rx.subjects.PublishSubject;

import solid.util.L;

import tc.lorriren.R;

public final class MineScreen extends Screen {
    private static final String TAG = MineScreen.class.getSimpleName();

    /**
     * A PublishSubject only delivers taps that happen after a subscriber attaches, so subscribers
     * must be attached before the user can interact.
     */
    public PublishSubject<View> clickAvatarEvent = PublishSubject.create();
    /**
     * Typed as Void because the feedback click carries no payload; it is emitted with null.
     */
    public PublishSubject<Void> clickFeedbackEvent = PublishSubject.create();
    public PublishSubject<View> clickDevelopEvent = PublishSubject.create();
    public PublishSubject<View> clickInviteEvent = PublishSubject.create();
    public PublishSubject<View> clickAchievementsEvent = PublishSubject.create();
    public PublishSubject<View> clickSecretMediaEvent = PublishSubject.create();
    public PublishSubject<View> clickSecretStreamEvent = PublishSubject.create();
    /**
     * Emits the running count of quick consecutive slogan taps instead of the tapped view.
     */
    public PublishSubject<Integer> clickSloganEvent = PublishSubject.create();
    public PublishSubject<View> clickCleanLocalEvent = PublishSubject.create();
    public PublishSubject<View> clickCleanDuplicateEvent = PublishSubject.create();

    /**
     * Taken from the view rather than the activity. It is used for resources, the avatar loader,
     * the server dialog and contacts navigation.
     */
    final Context context;
    private final Activity activity;

    /**
     * Public so code outside this class can update the red-dot badges directly.
     */
    @Bind(R.id.apply_number)
    public RedDotView newFriendsDot;

    @Bind(R.id.reward_point)
    public RedDotView rewardPoint;

    @Bind(R.id.avatar_item)
    View avatarItem;

    @Bind(R.id.avatar)
    ImageView avatarView;

    @Bind(R.id.name)
    TextView nameTextView;

    @Bind(R.id.volume_info)
    TextView volumeInfoTextView;

    @Bind(R.id.invite_item)
    View inviteItem;

    @Bind(R.id.achievement_item)
    View achievementsItem;

    @Bind(R.id.secret_media)
    View secretMediaItem;

    @Bind(R.id.secret_stream)
    View secretStreamItem;

    @Bind(R.id.friends_item)
    View friendsItem;

    @Bind(R.id.setting_item)
    View settingItem;

    @Bind(R.id.develop_section)
    View developSection;

    @Bind(R.id.develop_item)
    View developItem;

    @Bind(R.id.feedback_item)
    View feedbackItem;

    @Bind(R.id.tv_feedback_info)
    TextView tvFeedbackInfo;

    @Bind(R.id.slogan)
    TextView sloganView;

    @Bind(R.id.recycler_item)
    View recyclerItem;

    @Bind(R.id.clean_local_item)
    View cleanLocalItem;

    @Bind(R.id.clean_local_info)
    TextView cleanLocalInfoView;

    @Bind(R.id.clean_duplicate_item)
    View cleanDuplicateItem;

    @Bind(R.id.clean_duplicate_info)
    TextView cleanDuplicateInfoView;

    @Bind(R.id.volume_progress)
    ProgressBar volumeProgress;

    @Bind(R.id.scroll_view)
    ScrollView scrollView;

    @Bind(R.id.choose_address_item)
    View chooseAddressSection;

    @Bind(R.id.address_state)
    TextView addressState;

    private AvatarLoader avatarLoader;
    private AppModel appModel;
    private ApiClient apiClient;

    public MineScreen(@NonNull Activity activity, @NonNull View view) {

        this.activity = activity;

        this.context = view.getContext();

        this.avatarLoader = new AvatarLoader(context);

        // Looked up by string key and cast, so a bean registered under that key with another type
        // throws ClassCastException here.
        this.appModel = (AppModel) App.getInstance().getBean("app_model");

        this.apiClient = (ApiClient) App.getInstance().getBean("api");

        // Has to run before bindAction, because bindAction sets listeners on fields that are still
        // null until binding fills them.
        ButterKnife.bind(this, view);

        bindAction();
    }

    @OnClick(R.id.like_media)
    public void onLikeMediaClicked() {
        NavUtils.gotoLikedMediaList(activity);
    }

    public void setProfile(Profile profile) {
        // A null profile is only logged, and the views keep whatever they showed before.
        if (profile == null) {
            L.e(TAG, "profile is null");
        } else {
            nameTextView.setText(profile.getShowName());
            avatarLoader.load(profile, avatarView, 1);
            volumeInfoTextView.setText(String.format("%s / %s",
                    SizeFormatter.getUsage(profile.usage),
                    SizeFormatter.getQuota(profile.quota)));
            // Usage as a whole percentage of quota, but never below 5. Multiplying by 100L keeps
            // the product in long, and the float cast makes the division fractional. Usage 600 and
            // quota 1000 give 60; usage 1 and quota 1000 give 0.1, which truncates to 0 and is
            // raised to 5. A quota of 0 gives infinity, which the int cast turns into
            // Integer.MAX_VALUE, or NaN when usage is also 0, which casts to 0 and becomes 5.
            volumeProgress.setProgress(Math.max(5, (int) ((float) (profile.usage * 100L) / profile.quota)));
            String message = appModel.getStringProperty(AppModel.Property.SettingFeedbackInfo);
            // An empty or missing property leaves the feedback text that the layout already holds.
            if (!TextUtils.isEmpty(message)) {
                tvFeedbackInfo.setText(message);
            }
        }
    }

    public void setBackupPhotoCount(int count) {
        // Overwrites the usage text written by setProfile. Passing a volume of 0 makes
        // getBackupInfo return only the photo-count string.
        volumeInfoTextView.setText(getBackupInfo(count, 0));
    }

    public void setCleanInfo(LibPresenters.CleanInfo info) {
        // The label appears only when the presenter asks for it and there is a positive size; any
        // other combination hides it.
        if (info.shouldShow && info.size > 0) {
            cleanLocalInfoView.setVisibility(View.VISIBLE);
            cleanLocalInfoView.setText(SizeFormatter.getUsage(info.size));
        } else {
            cleanLocalInfoView.setVisibility(View.GONE);
        }
    }

    public void setDuplicateInfo(int count) {
        // Zero or a negative count hides the label rather than showing "0".
        if (count > 0) {
            cleanDuplicateInfoView.setVisibility(View.VISIBLE);
            cleanDuplicateInfoView.setText(String.valueOf(count));
        } else {
            cleanDuplicateInfoView.setVisibility(View.GONE);
        }
    }

    public void setShowDevelop(boolean show) {
        if (show) {
            developSection.setVisibility(View.VISIBLE);
            // The listener is attached only on the show path. Hiding the section later leaves an
            // earlier listener on developItem, but the item cannot be tapped while its section is
            // gone.
            developItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickDevelopEvent.onNext(view);
                }
            });
        } else {
            developSection.setVisibility(View.GONE);
        }
    }

    public void setShowChangeServerItem(boolean shouldShow) {
        if (shouldShow) {
            chooseAddressSection.setVisibility(View.VISIBLE);
            chooseAddressSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ChooseServerAddressDialog(context).show();
                }
            });
            // An exact string comparison. Any other host value, even one that differs only in a
            // trailing slash, is labelled as the testing address.
            if (apiClient.getApiHost().equals("https://api.photos.example")) {
                addressState.setText(context.getText(R.string.default_address));
            } else {
                addressState.setText(context.getText(R.string.testing_address));
            }
        } else {
            chooseAddressSection.setVisibility(View.GONE);
        }
    }

    /**
     * Called once from the constructor after binding. Every listener set here lasts for the life
     * of the screen.
     */
    private void bindAction() {
        avatarItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAvatarEvent.onNext(view);
                AnalyticKit.enterMySetting();
            }
        });

        feedbackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The subject is typed Void, so null is the only value it can carry.
                clickFeedbackEvent.onNext(null);
                AnalyticKit.enterFeedback();
            }
        });

        inviteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickInviteEvent.onNext(view);
                AnalyticKit.enterInvitation();
            }
        });

        achievementsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAchievementsEvent.onNext(view);
                AnalyticKit.enterAchievement();
            }
        });

        secretMediaItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickSecretMediaEvent.onNext(view);
            }
        });

        secretStreamItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickSecretStreamEvent.onNext(view);
            }
        });

        // The slogan is picked once per screen instance, so it changes only when a new MineScreen
        // is built.
        sloganView.setText(getSlogan());
        // Counts taps that follow each other within one second and reports the running count
        sloganView.setOnClickListener(new View.OnClickListener() {
            // Tap state lives in this one listener instance and is not shared with anything else.
            long lastClickTime;
            int clickCount;

            {
                lastClickTime = 0;
                clickCount = 0;
            }

            @Override
            public void onClick(View view) {
                long currentTime = System.currentTimeMillis();
                // The gap is measured from the previous tap, not the first. Taps at 0, 800 and
                // 1600 ms emit 1, 2 and 3; a tap at 2700 ms emits 1 again. Because lastClickTime
                // starts at 0, the very first tap always emits 1.
                if (currentTime - lastClickTime > 1000) {
                    clickCount = 1;
                } else {
                    clickCount++;
                }
                lastClickTime = currentTime;
                clickSloganEvent.onNext(clickCount);
            }
        });

        friendsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavUtils.gotoContacts(context);
            }
        });

        settingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavUtils.gotoSettings(view.getContext());
                AnalyticKit.enterSetting();
            }
        });

        recyclerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavUtils.gotoRecycler(view.getContext());
                AnalyticKit.enterRecycle();
            }
        });

        cleanLocalItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCleanLocalEvent.onNext(view);
                AnalyticKit.enterClean();
            }
        });

        cleanDuplicateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCleanDuplicateEvent.onNext(view);
                AnalyticKit.samePhotoEnter();
            }
        });
    }

    private String getSlogan() {
        // Picks one entry at random from the setting_slogon string array, with every entry equally
        // likely.
        String[] slogans = context.getResources().getStringArray(R.array.setting_slogon);
        if (slogans != null && slogans.length > 0) {
            return slogans[new Random().nextInt(slogans.length)];
        }
        // An empty array yields an empty slogan instead of an index error from nextInt(0).
        return "";
    }

    /**
     * Builds the "count / size" label. A volume of 0 drops the size part altogether.
     */
    private String getBackupInfo(int photoCount, long photoVolume) {
        String info;
        if (photoVolume == 0) {
            info = context.getString(R.string.backup_photo_count, photoCount);
        } else {
            String volume;
            if (photoVolume < 1024) {
                volume = photoVolume + "B";
            } else if (photoVolume < 1024 * 1024) {
                // Integer division truncates, so 1536 bytes shows as 1KB and 1048575 bytes as
                // 1023KB.
                volume = photoVolume / 1024 + "KB";
            } else if (photoVolume < 1024 * 1024 * 1024) {
                volume = photoVolume / 1024 / 1024 + "MB";
            } else {
                // Only the gigabyte tier keeps one decimal: 1610612736 bytes shows as 1.5GB.
                // String.format uses the default locale, so the decimal separator can be a comma.
                volume = String.format("%.1f", photoVolume / 1024.0 / 1024.0 / 1024.0) + "GB";
            }
            info = context.getString(R.string.backup_photo_count, photoCount) + " / " + volume;
        }
        return info;
    }
}
