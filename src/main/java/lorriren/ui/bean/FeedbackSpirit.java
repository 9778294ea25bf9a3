/*
 * Keeps one app-wide feedback helper that ties the Umeng feedback conversation to the current user
 * and surfaces developer replies as a notification. getInstance builds it once from the app's
 * registered beans and registers it under "feedback_spirit". onCreate configures the agent and
 * adds three event subscriptions to one CompositeSubscription that onDestroy releases. App event 3
 * syncs the current conversation, and any developer replies reach showNotification, which hands
 * the built notification to NotifySpirit; resuming FeedbackActivity cancels it. A non-null access
 * token pushes the user's phone to the agent through initUser, while getConversationId picks the
 * per-user or default conversation for both the notification and openFeedbackActivity.
 */
package lorriren.ui.bean;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import androidx.core.app.NotificationCompat;
import androidx.collection.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;
import com.umeng.fb.util.Res;

import lorriren.App;
import lorriren.R;
import lorriren.activity.FeedbackActivity;
import lorriren.model.AppModel;
import lorriren.model.data.Profile;
import lorriren.model.data.User;
import lorriren.util.NavUtils;

import java.util.List;
import java.util.Map;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import solid.infrastructure.AbsBean;
import solid.infrastructure.ActivityEvent;
import solid.infrastructure.ActivityMonitor;
import solid.util.Lists;

public final class FeedbackSpirit extends AbsBean {

    static final String TAG = FeedbackSpirit.class.getSimpleName();

    /**
     * Returns the bean if optBean finds one; otherwise it builds it from the app_model,
     * activity_monitor and notify_spirit beans and registers it, so those three must already be
     * registered when this first runs.
     */
    public static FeedbackSpirit getInstance() {
        App app = App.getInstance();
        FeedbackSpirit spirit = (FeedbackSpirit) app.optBean("feedback_spirit");
        if (spirit == null) {
            AppModel appModel = (AppModel) app.getBean("app_model");
            ActivityMonitor activityMonitor = (ActivityMonitor) App.getInstance().getBean("activity_monitor");
            NotifySpirit notifySpirit = (NotifySpirit) App.getInstance().getBean("notify_spirit");
            spirit = new FeedbackSpirit(app, appModel, activityMonitor, notifySpirit);
            app.addAppBean("feedback_spirit", spirit);
        }
        return spirit;
    }

    private final Context context;

    /**
     * Built once in the constructor; conversation lookups, user info and syncing all go through
     * this one agent.
     */
    final FeedbackAgent feedbackAgent;

    private final AppModel appModel;
    private final ActivityMonitor activityMonitor;
    private final NotifySpirit notifySpirit;
    /**
     * Collects every subscription onCreate makes so onDestroy can drop them together.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    public FeedbackSpirit(Context context, AppModel appModel, ActivityMonitor activityMonitor, NotifySpirit notifySpirit) {
        this.context = context;
        this.appModel = appModel;
        this.activityMonitor = activityMonitor;
        this.notifySpirit = notifySpirit;

        this.feedbackAgent = new FeedbackAgent(context);
    }

    @Override
    public void onCreate() {
        // Sets the package name the library's Res helper uses, taken from the package of
        // lorriren.R, before the agent is configured.
        Res.setPackageName(R.class.getPackage().getName());
        feedbackAgent.closeAudioFeedback();
        feedbackAgent.setWelcomeInfo(context.getString(tc.lorriren.R.string.feedback_welcome));

        compositeSubscription.add(
                activityMonitor.appEvent().subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer appEvent) {
                        // Only app event value 3 starts a sync; every other value is ignored.
                        if (appEvent.intValue() == 3) {
                            Log.i(TAG, "sync feedback info");

                            // getConversationId may create the per-user conversation as a side
                            // effect; if this lookup still returns null, nothing is synced.
                            Conversation defaultConversation = feedbackAgent.getConversationById(getConversationId());
                            if (defaultConversation != null) {
                                defaultConversation.sync(new SyncListener() {
                                    @Override
                                    public void onSendUserReply(List<Reply> replyList) {
                                    }

                                    @Override
                                    public void onReceiveDevReply(List<Reply> replyList) {
                                        // Lists.notEmpty guards showNotification, which reads the
                                        // content of the first reply.
                                        if (Lists.notEmpty(replyList)) {
                                            showNotification(replyList);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }));

        compositeSubscription.add(
                activityMonitor.activityEvent().subscribe(new Action1<ActivityEvent>() {
                    @Override
                    public void call(ActivityEvent activityEvent) {
                        // Once FeedbackActivity resumes, the reply notification is cancelled.
                        if (activityEvent.activity instanceof FeedbackActivity && activityEvent.isResume()) {
                            cancelNotification();
                        }
                    }
                })
        );

        // init user
        compositeSubscription.add(
                appModel.accessTokenEvent().subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // A null token is skipped; any non-null token, including a repeated one,
                        // reruns initUser.
                        if (s != null) {
                            initUser();
                        }
                    }
                })
        );
    }

    @Override
    public void onDestroy() {
        // After unsubscribe, an RxJava CompositeSubscription unsubscribes anything added to it at
        // once, so onCreate cannot usefully run again on this instance.
        compositeSubscription.unsubscribe();
        compositeSubscription.clear();
    }

    /**
     * Opens the feedback screen on the conversation chosen by getConversationId, which may create
     * that conversation first.
     */
    public void openFeedbackActivity(Activity activity) {
        NavUtils.gotoFeedback(activity, getConversationId());
    }

    /**
     * The notification text is the first reply's content, and a tap opens FeedbackActivity with
     * the current conversation id. Request code 0 with FLAG_UPDATE_CURRENT reuses one pending
     * intent and replaces its extras each time. NotifySpirit posts under a fixed feedback id, so a
     * newer batch of replies replaces the older notification.
     */
    final void showNotification(List<Reply> replyList) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("conversation_id", getConversationId());
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(tc.lorriren.R.drawable.ic_launcher)
                .setContentTitle(context.getString(tc.lorriren.R.string.push_new_feedback_reply))
                .setContentText(replyList.get(0).content);
        builder.setContentIntent(pendingIntent);

        Notification notification = builder.build();
        notifySpirit.showFeedbackNotification(notification);
    }

    final void cancelNotification() {
        notifySpirit.cancelFeedbackNotification();
    }

    /**
     * Does nothing unless the profile exists and has a non-empty mobile. It then puts that number
     * under "phone" in a fresh UserInfo's contact map, creating the map if getContact returns
     * null, and sets the info on the agent.
     */
    final void initUser() {
        User profile = appModel.getProfile();
        if (profile != null && !TextUtils.isEmpty(profile.mobile)) {
            UserInfo info = new UserInfo();
            Map<String, String> contact = info.getContact();
            if (contact == null) {
                contact = new ArrayMap<>();
            }
            Profile meProfile = appModel.getProfile();
            if (meProfile != null) {
                contact.put("phone", meProfile.mobile);
            }
            info.setContact(contact);
            feedbackAgent.setUserInfo(info);

            // Uploads the user info on a new background thread, one per call, so the calling
            // thread is not blocked.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    feedbackAgent.updateUserInfo();
                }
            }).start();
        }
    }

    /**
     * A logged-in user gets a conversation named after their uid, so uid 42 yields "42";
     * Conversation.newInstance creates it when the agent has none by that id. Otherwise the
     * agent's default conversation id is returned. Synchronized so two callers cannot both find no
     * conversation and each create one.
     */
    final synchronized String getConversationId() {
        String conversationId;
        if (appModel.hasLoggedIn()) {
            conversationId = String.valueOf(appModel.getUid());
            if (feedbackAgent.getConversationById(conversationId) == null) {
                Conversation.newInstance(context, conversationId);
            }
        } else {
            Conversation defaultConversation = feedbackAgent.getDefaultConversation();
            conversationId = defaultConversation.getId();
        }

        return conversationId;
    }
}
