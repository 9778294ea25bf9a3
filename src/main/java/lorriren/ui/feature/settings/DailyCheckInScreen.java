/*
 * Drives the daily check-in page: titles from check-in data, a four-column grid of day rewards, a
 * list of VIP tasks, a check-in switch and a result pop-up. loadCheckInData must run first. It
 * takes the data from a cached JSON config entry, or from the presenter when that entry is empty,
 * and then calls setupViews, which starts the presenter and fills both lists. The presenter
 * updates the page through the public setters, and both adapters read the shared checkInData on
 * every bind. A failed load shows a dialog that closes the activity.
 */
package lorriren.ui.feature.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bilibili.magicasakura.widgets.TintSwitchCompat;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.Analytics2;
import lorriren.BeanKeys;
import lorriren.Navigator2;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.common.util.DialogUtils;
import lorriren.model.AppModel;
import lorriren.model.data.CheckInData;
import lorriren.model.data.RuleInfo;
import lorriren.model.data.User;
import lorriren.model.data.VipInfo;
import lorriren.presentation.ui.BaseScreen;
import lorriren.presentation.widget.BaseViewHolder;

public class DailyCheckInScreen extends BaseScreen {
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.daily_check_in_title_upper)
    TextView titleUpper;
    @BindView(R.id.daily_check_in_subtitle)
    TextView subTitleUpper;
    @BindView(R.id.daily_check_in_title_lower)
    TextView titleLower;
    @BindView(R.id.rule_recycler_view)
    RecyclerView ruleRecyclerView;
    @BindView(R.id.vip_recycler_view)
    RecyclerView vipRecyclerView;
    @BindView(R.id.daily_check_in_top_info)
    Button topInfoBtn;
    @BindView(R.id.checkin_thumb)
    TintSwitchCompat checkinThumb;
    @BindView(R.id.mb_got_so_far)
    TextView mb_got_so_far;
    @BindView(R.id.days_in_a_row)
    TextView days_in_a_row;
    @BindView(R.id.pop_up_check_in_result)
    RelativeLayout popUpCheckInResult;
    @BindView(R.id.pop_up_title)
    TextView popUpTitle;
    @BindView(R.id.pop_up_subtitle)
    TextView popUpSubtitle;
    /**
     * Null until loadCheckInData fills it. setupViews and both adapters dereference it, so they
     * may run only after a load has produced data.
     */
    private CheckInData checkInData = null;
    /**
     * Taken from the service locator when the screen is built. Here it serves only to read the
     * cached check-in JSON.
     */
    private AppModel appModel = (AppModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_APP_MODEL);
    /**
     * Read again on each loadCheckInData. Its vipLevel becomes the VIP adapter's stage and must be
     * available when setupViews runs.
     */
    private User user;
    /**
     * Created in loadCheckInData, so setupViews and the switch listener depend on that call having
     * happened.
     */
    private DailyCheckInPresenter presenter;
    private DailyCheckInActivity activity;

    /**
     * ButterKnife looks the ids up in the activity's view tree, so the activity must have set its
     * content view before this screen is built.
     */
    public DailyCheckInScreen(DailyCheckInActivity activity) {
        this.activity = activity;
        ButterKnife.bind(this, activity);
    }

    public void loadCheckInData() {
        // With a Robust patch loaded for this method, the patch body runs instead of the code
        // below. Every method here begins with the same check under its own number.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14444, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14444, new Class[0], Void.TYPE);
        } else {
            this.user = AccountManager.getInstance().getUser(AppModel.ConfigKeys.LastLoginUser);
            Gson gson = new Gson();
            String json = this.appModel.getString(AppModel.ConfigKeys.DailyCheckInData);
            // A fresh presenter is made on each call. It receives this screen so it can call the
            // setters below.
            this.presenter = new DailyCheckInPresenter(this.activity, this);
            if (TextUtils.isEmpty(json)) {
                // No cached data: fetch it, keep the result and show an error dialog on failure
                this.disposables.a(this.presenter.loadCheckInData()
                        .a(data -> data != null)
                        .b(data -> this.checkInData = data)
                        .a(data -> setupViews(), throwable -> showCheckInFailure()));
            } else {
                // A non-empty cached entry is parsed and shown at once, with no request. Its JSON
                // must match the CheckInData fields that Gson maps to.
                this.checkInData = gson.fromJson(json, CheckInData.class);
                setupViews();
            }
        }
    }

    private void setupViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14445, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14445, new Class[0], Void.TYPE);
            return;
        }
        // The presenter starts before the switch listener is attached. If start sets the switch
        // state at once, that change is not forwarded back to the presenter.
        this.presenter.start();
        // Any touch on the result pop-up hides it. Returning true consumes the
        // gesture, so it does not fall through to the views beneath.
        this.popUpCheckInResult.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 14459, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 14459, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                }
                view.setVisibility(View.INVISIBLE);
                return true;
            }
        });
        // The tag works as an enable flag. The listener forwards changes only while the tag is
        // non-null, so clearing it lets code move the switch without calling the presenter.
        this.checkinThumb.setTag("available");
        this.checkinThumb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.widget.CompoundButton.OnCheckedChangeListener
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14460, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14460, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                } else if (DailyCheckInScreen.this.checkinThumb.getTag() != null) {
                    // This runs for user toggles and also for any setChecked call that changes the
                    // state, setCheckedState included.
                    DailyCheckInScreen.this.presenter.onCheckInSwitchChanged(isChecked);
                }
            }
        });
        // Both branches of loadCheckInData set checkInData before calling here, so these reads
        // have data.
        this.titleUpper.setText(this.checkInData.title);
        this.subTitleUpper.setText(this.checkInData.subtitle);
        this.titleLower.setText(this.checkInData.lowerTitle);
        this.ruleRecyclerView.setAdapter(new RuleAdapter(this.activity));
        // The grid has four columns. The decoration adds 7 pixel gaps between cells and none at
        // the outer edges; its per-column split is traced in SpacingItemDecoration.
        this.ruleRecyclerView.setLayoutManager(new GridLayoutManager(this.activity, 4));
        this.ruleRecyclerView.addItemDecoration(new SpacingItemDecoration(4, 7, false));
        // The user's VIP level is fixed into the adapter as its stage, so a later level change
        // only shows with a new adapter. user must be non-null here.
        this.vipRecyclerView.setAdapter(new VipAdapter(this.activity, this.user.vipLevel));
        this.vipRecyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
    }

    public void setPopUpTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 14446, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 14446, new Class[]{String.class}, Void.TYPE);
        } else {
            this.popUpTitle.setText(title);
        }
    }

    public void setPopUpSubtitle(String subtitle) {
        if (PatchProxy.isSupport(new Object[]{subtitle}, this, changeQuickRedirect, false, 14447, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{subtitle}, this, changeQuickRedirect, false, 14447, new Class[]{String.class}, Void.TYPE);
        } else {
            this.popUpSubtitle.setText(subtitle);
        }
    }

    /**
     * This only makes the pop-up visible. The text from the two setters above stays as it was, and
     * any touch on the pop-up hides it again through the listener set in setupViews.
     */
    public void showPopUpResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14448, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14448, new Class[0], Void.TYPE);
        } else {
            this.popUpCheckInResult.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The three strings are shown exactly as passed, so callers supply the final text.
     */
    public void setTopInfo(String gotSoFar, String daysInARow, String topInfo) {
        if (PatchProxy.isSupport(new Object[]{gotSoFar, daysInARow, topInfo}, this, changeQuickRedirect, false, 14449, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gotSoFar, daysInARow, topInfo}, this, changeQuickRedirect, false, 14449, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        this.mb_got_so_far.setText(gotSoFar);
        this.days_in_a_row.setText(daysInARow);
        this.topInfoBtn.setText(topInfo);
    }

    public void setTopInfoIcon(int iconId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(iconId)}, this, changeQuickRedirect, false, 14450, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(iconId)}, this, changeQuickRedirect, false, 14450, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Resources.getDrawable throws if iconId does not name a drawable resource.
        Drawable drawable = this.activity.getResources().getDrawable(iconId);
        // setCompoundDrawables draws with the drawable's existing bounds, so this 100 by 100 pixel
        // square is what gives the left-hand icon a size.
        drawable.setBounds(0, 0, 100, 100);
        this.topInfoBtn.setCompoundDrawables(drawable, null, null, null);
    }

    public void setCheckedState(int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 14451, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 14451, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Only 1 turns the switch on; 0, negatives and every other value turn it off. Because
            // the listener is attached, a change here also reaches the presenter while the tag is
            // set.
            this.checkinThumb.setChecked(state == 1);
        }
    }

    public void showCheckInFailure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14452, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14452, new Class[0], Void.TYPE);
            return;
        }
        // The dialog has a title, a message and one positive button. Clicking that button finishes
        // the activity, so the user does not stay on a page without data.
        AlertDialog dialog = new AlertDialog.Builder(this.activity).a("签到失败").b("网络错误, 请检查网络配置").a("确定", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialogInterface, int i) {
                if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 14461, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 14461, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                } else {
                    DailyCheckInScreen.this.activity.finish();
                }
            }
        }).b();
        // This also covers dismissal by back press or an outside touch, which never reach the
        // button listener.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.content.DialogInterface.OnDismissListener
            public void onDismiss(DialogInterface dialogInterface) {
                if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 14462, new Class[]{DialogInterface.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect, false, 14462, new Class[]{DialogInterface.class}, Void.TYPE);
                } else {
                    DailyCheckInScreen.this.activity.finish();
                }
            }
        });
        DialogUtils.showDialog(this.activity, dialog);
    }

    /**
     * Marks a task row as finished with fixed text, no clicks and the disabled background. Any
     * click listener must be set before this call, because View.setOnClickListener makes the view
     * clickable again.
     */
    private void setButtonDone(Button button, Context context) {
        if (PatchProxy.isSupport(new Object[]{button, context}, this, changeQuickRedirect, false, 14453, new Class[]{Button.class, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{button, context}, this, changeQuickRedirect, false, 14453, new Class[]{Button.class, Context.class}, Void.TYPE);
            return;
        }
        button.setText("已完成");
        button.setClickable(false);
        button.setBackground(context.getResources().getDrawable(R.drawable.btn_vip_task_daily_check_disabled));
    }

    /**
     * INVISIBLE, so the button keeps its space and the row layout does not shift.
     */
    private void hideButton(Button button) {
        if (PatchProxy.isSupport(new Object[]{button}, this, changeQuickRedirect, false, 14454, new Class[]{Button.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{button}, this, changeQuickRedirect, false, 14454, new Class[]{Button.class}, Void.TYPE);
        } else {
            button.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Base for VIP rows. bind also takes the row position, because the icon and the button state
     * depend on it.
     */
    public abstract class VipViewHolderBase extends BaseViewHolder {
        public VipViewHolderBase(ViewGroup viewGroup, int i) {
            super(viewGroup, i);
        }

        abstract void bind(VipInfo vipInfo, int i);
    }

    /**
     * Base for rule rows, which are bound from a RuleInfo alone.
     */
    public abstract class RuleViewHolderBase extends BaseViewHolder {
        public RuleViewHolderBase(ViewGroup viewGroup, int i) {
            super(viewGroup, i);
        }

        abstract void bind(RuleInfo ruleInfo);
    }

    /**
     * Shows checkInData.rules, one per grid cell. It reads the screen's checkInData on every call,
     * so that field must stay non-null while the list is attached.
     */
    public class RuleAdapter extends RecyclerView.Adapter<RuleViewHolderBase> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Activity activity;

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(RuleViewHolderBase ruleViewHolderBase, int i) {
            // The cast holds because onCreateViewHolder only creates RuleHolder instances.
            bindRuleHolder((RuleHolder) ruleViewHolderBase, i);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public RuleViewHolderBase onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createRuleHolder(viewGroup, i);
        }

        public RuleAdapter(Activity activity) {
            this.activity = activity;
        }

        public RuleHolder createRuleHolder(ViewGroup viewGroup, int i) {
            // Every cell uses the same layout, and the view type argument is ignored.
            return PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 14464, new Class[]{ViewGroup.class, Integer.TYPE}, RuleHolder.class) ? (RuleHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 14464, new Class[]{ViewGroup.class, Integer.TYPE}, RuleHolder.class) : new RuleHolder(viewGroup, R.layout.item_daily_check_in_rule);
        }

        public void bindRuleHolder(RuleHolder ruleHolder, int i) {
            if (PatchProxy.isSupport(new Object[]{ruleHolder, new Integer(i)}, this, changeQuickRedirect, false, 14465, new Class[]{RuleHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{ruleHolder, new Integer(i)}, this, changeQuickRedirect, false, 14465, new Class[]{RuleHolder.class, Integer.TYPE}, Void.TYPE);
            } else {
                // Position i indexes the rules list directly, matching the count from
                // getItemCount.
                ruleHolder.bind(DailyCheckInScreen.this.checkInData.rules.get(i));
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14466, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14466, new Class[0], Integer.TYPE)).intValue() : DailyCheckInScreen.this.checkInData.rules.size();
        }

        public class RuleHolder extends RuleViewHolderBase {
            public static ChangeQuickRedirect changeQuickRedirect;
            @BindView(R.id.item_day_no)
            TextView dayNo;
            @BindView(R.id.item_reward_info)
            TextView rewardInfo;

            public RuleHolder(ViewGroup viewGroup, int i) {
                super(viewGroup, i);
                // This fills dayNo and rewardInfo through the matching ViewBinding class.
                ButterKnife.bind(this, this.itemView);
            }

            @Override // lorriren.ui.feature.settings.DailyCheckInScreen.RuleViewHolderBase
            void bind(RuleInfo ruleInfo) {
                if (PatchProxy.isSupport(new Object[]{ruleInfo}, this, changeQuickRedirect, false, 14467, new Class[]{RuleInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{ruleInfo}, this, changeQuickRedirect, false, 14467, new Class[]{RuleInfo.class}, Void.TYPE);
                    return;
                }
                this.dayNo.setText(ruleInfo.day);
                this.rewardInfo.setText(ruleInfo.reward);
            }
        }
    }

    /**
     * Lists checkInData.vipTasks. The stage comes from the user's VIP level in setupViews and
     * decides each row's button state.
     */
    public class VipAdapter extends RecyclerView.Adapter<VipViewHolderBase> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Activity activity;
        private int stage;

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public void onBindViewHolder(VipViewHolderBase vipViewHolderBase, int i) {
            bindVipHolder((VipHolder) vipViewHolderBase, i);
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public VipViewHolderBase onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createVipHolder(viewGroup, i);
        }

        public VipAdapter(Activity activity, int i) {
            this.activity = activity;
            this.stage = i;
        }

        /**
         * Every row uses the same layout, whatever the view type.
         */
        public VipHolder createVipHolder(ViewGroup viewGroup, int i) {
            return PatchProxy.isSupport(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 14469, new Class[]{ViewGroup.class, Integer.TYPE}, VipHolder.class) ? (VipHolder) PatchProxy.accessDispatch(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 14469, new Class[]{ViewGroup.class, Integer.TYPE}, VipHolder.class) : new VipHolder(viewGroup, R.layout.item_daily_check_in_vip);
        }

        public void bindVipHolder(VipHolder vipHolder, int i) {
            if (PatchProxy.isSupport(new Object[]{vipHolder, new Integer(i)}, this, changeQuickRedirect, false, 14470, new Class[]{VipHolder.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{vipHolder, new Integer(i)}, this, changeQuickRedirect, false, 14470, new Class[]{VipHolder.class, Integer.TYPE}, Void.TYPE);
            } else {
                // The position is passed on because rows are styled by their index, not by any
                // field of VipInfo.
                vipHolder.bind(DailyCheckInScreen.this.checkInData.vipTasks.get(i), i);
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public int getItemCount() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14471, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14471, new Class[0], Integer.TYPE)).intValue() : DailyCheckInScreen.this.checkInData.vipTasks.size();
        }

        public class VipHolder extends VipViewHolderBase {
            public static ChangeQuickRedirect changeQuickRedirect;
            @BindView(R.id.item_vip_btn)
            Button vipBtn;
            @BindView(R.id.item_vip_icon)
            ImageView vipIcon;
            @BindView(R.id.item_vip_subtitle)
            TextView vipSubtitle;
            @BindView(R.id.item_vip_title)
            TextView vipTitle;

            public VipHolder(ViewGroup viewGroup, int i) {
                super(viewGroup, i);
                ButterKnife.bind(this, this.itemView);
            }

            @Override // lorriren.ui.feature.settings.DailyCheckInScreen.VipViewHolderBase
            void bind(VipInfo vipInfo, int i) {
                if (PatchProxy.isSupport(new Object[]{vipInfo, new Integer(i)}, this, changeQuickRedirect, false, 14472, new Class[]{VipInfo.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{vipInfo, new Integer(i)}, this, changeQuickRedirect, false, 14472, new Class[]{VipInfo.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // A new listener is set on each bind, so a reused holder opens the task for its
                // current position. It is set before the button-state calls below so that
                // setButtonDone can still turn clicking off.
                this.vipBtn.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override // android.view.View.OnClickListener
                    public void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 14473, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 14473, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // The task opens by its zero-based row index, while analytics gets a
                        // one-based number; row 0 is reported as task 1.
                        Navigator2.openVipTask(VipAdapter.this.activity, i);
                        Analytics2.trackVipTask("task", i + 1);
                    }
                });
                // The stage decides which rows show a finished button and which hide it
                if (VipAdapter.this.stage == 1 && i == 0) {
                    DailyCheckInScreen.this.setButtonDone(this.vipBtn, VipAdapter.this.activity);
                }
                if (VipAdapter.this.stage == 2) {
                    if (i == 0 || i == 1) {
                        DailyCheckInScreen.this.hideButton(this.vipBtn);
                    } else {
                        DailyCheckInScreen.this.setButtonDone(this.vipBtn, VipAdapter.this.activity);
                    }
                }
                if (VipAdapter.this.stage == 3) {
                    if (i == 0) {
                        DailyCheckInScreen.this.hideButton(this.vipBtn);
                    }
                    if (i == 1) {
                        DailyCheckInScreen.this.setButtonDone(this.vipBtn, VipAdapter.this.activity);
                    }
                }
                this.vipTitle.setText(vipInfo.title);
                this.vipSubtitle.setText(vipInfo.subtitle);
                // Row 0 gets the junior icon, row 1 the intermediate icon, and every later row the
                // senior icon.
                this.vipIcon.setImageResource(i == 0 ? R.drawable.icon_junior_vip : i == 1 ? R.drawable.icon_intermediate_vip : R.drawable.icon_senior_vip);
            }
        }
    }

    /**
     * Spreads a fixed gap across a grid so that every cell gets the same share of horizontal
     * spacing. Each side's offset comes from integer division by the column count.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int columns;
        private boolean includeEdge;
        private int spacing;

        public SpacingItemDecoration(int columns, int spacing, boolean includeEdge) {
            this.columns = columns;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            if (PatchProxy.isSupport(new Object[]{rect, view, recyclerView, state}, this, changeQuickRedirect, false, 14463, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{rect, view, recyclerView, state}, this, changeQuickRedirect, false, 14463, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
                return;
            }
            // The column is the adapter position modulo the column count; with 4 columns, position
            // 9 lands in column 1.
            int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
            int column = childAdapterPosition % this.columns;
            if (this.includeEdge) {
                // Outer edges get the full spacing here. With 4 columns and spacing 7, column 0
                // gets left 7 and right 1, and column 3 gets left 2 and right 7.
                rect.left = this.spacing - (((this.spacing * column) / this.columns) * 1);
                rect.right = (((column + 1) * this.spacing) / this.columns) * 1;
                // Only the first row adds a top gap, while every row adds a bottom gap, so rows
                // stay one spacing apart.
                if (childAdapterPosition < this.columns) {
                    rect.top = this.spacing * 1;
                }
                rect.bottom = this.spacing * 1;
                return;
            }
            // With 4 columns and spacing 7, columns 0 to 3 get left and right offsets of 0 and 6,
            // 1 and 4, 3 and 2, and 5 and 0. Each inner gap therefore sums to 7, and the outer
            // edges get nothing.
            rect.left = ((this.spacing * column) / this.columns) * 1;
            rect.right = (this.spacing - ((((column + 1) * this.spacing) / this.columns) * 1));
            // Every row after the first gets a top gap, while the first row sits flush with the
            // top of the list.
            if (childAdapterPosition >= this.columns) {
                rect.top = this.spacing * 1;
            }
        }
    }
}
