/*
 * Builds an alert dialog's views inside a given Window and routes button clicks back to the
 * caller. Callers fill the fields or call setTitle, setIcon and setButton, then call setupView
 * once. setupView picks the layout, fills or hides the title, message, list, custom view and
 * button panels according to what was set, and attaches buttonClickListener to the three buttons.
 * A click sends that button's stored Message and then a dismiss message through ButtonHandler,
 * which calls the button's DialogInterface.OnClickListener and dismisses the dialog. The scroll
 * indicator classes in this package call updateScrollIndicators to show up and down arrows while
 * content can scroll.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.res.R;

import java.lang.ref.WeakReference;

public class AlertController2 {

    /**
     * Message code that dismisses the dialog.
     */
    private static final int MSG_DISMISS_DIALOG = 1;

    public final DialogInterface dialogInterface;
    public final Window window;
    public final Context context;

    /**
     * Each of these is sent when its button is clicked; setButton fills it, usually as a message
     * to handler that carries the listener.
     */
    public Message negativeMessage;
    public Message positiveMessage;
    public Message neutralMessage;
    public Button negativeButton;
    public Button positiveButton;
    public Button neutralButton;
    public CharSequence negativeText;
    public CharSequence positiveText;
    public CharSequence neutralText;
    public CharSequence title;
    public CharSequence message;
    public ListView listView;
    public View customView;
    /**
     * Searches depth first, from the last child to the first, and returns true as soon as the view
     * or any descendant reports that it is a text editor. For example, a FrameLayout holding a
     * LinearLayout with an EditText gives true. setupView uses the result to decide the
     * input-method window flag.
     */
    public static boolean canTextInput(View v) {
        if (v.onCheckIsTextEditor()) {
            return true;
        } else if (!(v instanceof ViewGroup)) {
            return false;
        } else {
            ViewGroup vg = (ViewGroup)v;
            int i = vg.getChildCount();
            while (i > 0) {
                i--;
                if (canTextInput(vg.getChildAt(i))) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Default layout for the whole dialog; it is replaced by layoutOverride only when layoutMode
     * is 1.
     */
    public int alertLayout;

    /**
     * When false, the four padding fields are ignored and the custom frame keeps the padding from
     * its layout.
     */
    public boolean hasCustomPadding = false;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;

    public int iconId = 0;
    public Drawable icon;
    public ImageView iconView;
    public TextView titleView;
    public TextView messageView;

    public ScrollView scrollView;

    public int layoutOverride;
    /**
     * Inflated into the custom panel only when customView is null.
     */
    public int layoutResId;

    public Handler handler;

    public ListAdapter listAdapter;
    public int selectDialogLayout;
    public int multiChoiceLayout;
    public int singleChoiceLayout;
    public int itemLayout;

    public View customTitleView;

    /**
     * Index to mark as checked and scroll to after the adapter is set; -1 or lower means no item.
     */
    public int checkedItem = -1;

    public int layoutMode = 0;


    /**
     * Each stored message is copied with Message.obtain before sending, because a message handed
     * to the queue is recycled after dispatch; keeping the original lets the same button send
     * again on the next click.
     */
    public final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Message m = null;
            if (v == positiveButton && positiveMessage != null) {
                m = Message.obtain(positiveMessage);
            } else if (v == negativeButton && negativeMessage != null) {
                m = Message.obtain(negativeMessage);
            } else if (v == neutralButton && neutralMessage != null) {
                m = Message.obtain(neutralMessage);
            }
            if (m != null) {
                m.sendToTarget();
            }

            // Post a message so we dismiss after the above handlers are executed
            handler.obtainMessage(MSG_DISMISS_DIALOG, dialogInterface)
                    .sendToTarget();
        }
    };

    /**
     * ButtonHandler uses the no-argument Handler constructor, which binds to the calling thread's
     * Looper, so the controller must be created on a thread that has one, normally the UI thread.
     * The layout fields start at the library's dialog layouts and may be replaced before
     * setupView.
     */
    public AlertController2(Context context, DialogInterface dialogInterface, Window window) {
        this.context = context;
        this.dialogInterface = dialogInterface;
        this.window = window;
        handler = new ButtonHandler(dialogInterface);
        alertLayout = R.layout.ss_alert_dialog;
        layoutOverride = 0;
        selectDialogLayout = R.layout.ss_select_dialog;
        multiChoiceLayout = R.layout.ss_select_dialog_multichoice;
        singleChoiceLayout = R.layout.ss_select_dialog_singlechoice;
        itemLayout = R.layout.ss_select_dialog_item;
    }

    /**
     * Holds the dialog weakly so queued messages do not keep it alive; if the dialog has been
     * collected, a button listener receives null as the dialog.
     */
    public static final class ButtonHandler extends Handler {
        // Button clicks have Message.what as the BUTTON{1,2,3} constant

        public WeakReference<DialogInterface> mDialog;

        public ButtonHandler(DialogInterface dialog) {
            mDialog = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // msg.obj must be the DialogInterface.OnClickListener, as setButton stores it, and
                // msg.what is passed on as the button constant.
                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(mDialog
                            .get(), msg.what);
                    break;

                // msg.obj is the dialog that buttonClickListener attached to the message.
                case MSG_DISMISS_DIALOG:
                    ((DialogInterface) msg.obj).dismiss();
            }
        }
    }

    /**
     * Both key methods hand the event to the scroll view and report whether it was consumed;
     * before setupView there is no scroll view, so they return false.
     */
    public boolean onScrollKeyEvent(KeyEvent event) {
        if (scrollView != null && scrollView.executeKeyEvent(event)) {
            return true;
        }

        return false;
    }

    public boolean onKeyEvent(KeyEvent event) {
        if (scrollView != null && scrollView.executeKeyEvent(event)) {
            return true;
        }

        return false;
    }

    /**
     * Must run once, after content and buttons are set, because text, list and custom view are
     * read only here. requestFeature has to come before setContentView, since a window feature
     * cannot be requested once content exists. The layout must contain contentPanel, scrollView,
     * the three buttons, topPanel, buttonPanel and customPanel, which are used directly.
     */
    @SuppressWarnings("deprecation")
    public void setupView() {
        window.requestFeature(Window.FEATURE_NO_TITLE);

        // Update layout resources; the override layout only applies in layout mode 1
        final int contentView;
        // For example, layoutOverride set with layoutMode 0 still gives alertLayout; the override
        // is chosen only when it is nonzero and layoutMode is 1.
        if (layoutOverride == 0) {
            contentView = alertLayout;
        } else if (layoutMode != 1) {
            contentView = alertLayout;
        } else {
            contentView = layoutOverride;
        }
        window.setContentView(contentView);

        final ViewGroup contentPanel = (ViewGroup) window.findViewById(R.id.contentPanel);

        scrollView = (ScrollView) window.findViewById(R.id.scrollView);
        scrollView.setFocusable(false);

        // Special case for users that only want to display a String
        messageView = (TextView) window.findViewById(R.id.message);
        if (messageView != null) {
            if (message != null) {
                messageView.setText(message);
            } else {
                // With no message, the message view is removed. A list then takes the scroll
                // view's exact slot in its parent at full size. With no list, the content panel is
                // hidden, which later counts as no visible content.
                messageView.setVisibility(View.GONE);
                scrollView.removeView(messageView);

                if (listView != null) {
                    ViewGroup scrollParent = (ViewGroup) scrollView.getParent();
                    final int childIndex = scrollParent.indexOfChild(scrollView);
                    scrollParent.removeViewAt(childIndex);
                    scrollParent.addView(listView, childIndex,
                            new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    contentPanel.setVisibility(View.GONE);
                }
            }

            final View upIndicator = window.findViewById(R.id.scrollIndicatorUp);
            final View downIndicator = window
                    .findViewById(R.id.scrollIndicatorDown);

            // Indicator updates are posted so they run after layout, when canScrollVertically
            // gives real answers. A list also refreshes them on each scroll, and with neither a
            // message nor a list the indicators are removed.
            if (upIndicator != null || downIndicator != null) {
                if (message != null) {
                    scrollView.post(new ScrollIndicatorRunnable(this, upIndicator, downIndicator));
                } else if (listView != null) {
                    listView.setOnScrollListener(new ScrollIndicatorListener(
                            this, upIndicator, downIndicator));

                    listView.post(new ListScrollIndicatorRunnable(
                            this, upIndicator, downIndicator));
                } else {
                    if (upIndicator != null) {
                        contentPanel.removeView(upIndicator);
                    }
                    if (downIndicator != null) {
                        contentPanel.removeView(downIndicator);
                    }
                }
            }
        }

        // Bit flags of the visible buttons: 1 positive, 2 negative, 4 neutral
        boolean hasButtons = false;
        // For example, positive and neutral text set with negative empty gives 1 | 4 = 5, so
        // hasButtons becomes true.
        int whichButtons = 0;
        positiveButton = (Button) window.findViewById(R.id.button1);
        positiveButton.setOnClickListener(buttonClickListener);

        // TextUtils.isEmpty treats null and "" alike, so either one hides the button, though the
        // button still gets the click listener.
        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | 1;
        }

        negativeButton = (Button) window.findViewById(R.id.button2);
        negativeButton.setOnClickListener(buttonClickListener);

        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);

            whichButtons = whichButtons | 2;
        }

        neutralButton = (Button) window.findViewById(R.id.button3);
        neutralButton.setOnClickListener(buttonClickListener);

        if (TextUtils.isEmpty(neutralText)) {
            neutralButton.setVisibility(View.GONE);
        } else {
            neutralButton.setText(neutralText);
            neutralButton.setVisibility(View.VISIBLE);

            whichButtons = whichButtons | 4;
        }

        if (whichButtons != 0) {
            hasButtons = true;
        }

        final ViewGroup topPanel = (ViewGroup) window.findViewById(R.id.topPanel);
        boolean hasTitle = true;

        // A custom title view replaces the title template entirely, so the icon and title text are
        // not applied.
        if (customTitleView != null) {
            // Add the custom title view directly to the topPanel layout
            final ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            topPanel.addView(customTitleView, 0, lp);

            // Hide the title template
            final View titleTemplate = window.findViewById(R.id.title_template);
            titleTemplate.setVisibility(View.GONE);
        } else {
            iconView = (ImageView) window.findViewById(R.id.icon);

            if (!TextUtils.isEmpty(title)) {
                titleView = (TextView) window.findViewById(R.id.alertTitle);
                titleView.setText(title);

                // A resource id takes precedence over the drawable; with neither, the icon view is
                // hidden after its padding is passed on to the title.
                if (iconId != 0) {
                    iconView.setImageResource(iconId);
                } else if (icon != null) {
                    iconView.setImageDrawable(icon);
                } else {
                    // Apply the padding from the icon to ensure the title is
                    // aligned correctly.
                    titleView.setPadding(iconView.getPaddingLeft(),
                            iconView.getPaddingTop(),
                            iconView.getPaddingRight(),
                            iconView.getPaddingBottom());
                    iconView.setVisibility(View.GONE);
                }
            } else {
                // Hide the title template
                final View titleTemplate = window.findViewById(R.id.title_template);
                titleTemplate.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                topPanel.setVisibility(View.GONE);
                // Clearing hasTitle also skips the title divider and the top-panel margin below.
                hasTitle = false;
            }
        }

        final View buttonPanel = window.findViewById(R.id.buttonPanel);
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);

            // Special case for users that only want to display a String
            if (message == null) {
                // The bottom padding is set equal to the top padding, for example top 8 px gives
                // bottom 8 px. This applies only once the list has a parent, that is, after it
                // replaced the scroll view.
                if (listView != null && listView.getParent() != null) {
                    // Need to disable the scrollbar fading or it's drawn over
                    // the padding that we apply to the list.
                    listView.setPadding(listView.getPaddingLeft(),
                            listView.getPaddingTop(),
                            listView.getPaddingRight(),
                            listView.getPaddingTop());
                }
            }
        }

        final FrameLayout customPanel = (FrameLayout) window.findViewById(R.id.customPanel);
        View custom = null;
        // customView takes precedence over layoutResId. The inflated view takes its layout params
        // from customPanel but is not attached there; it is added to the inner custom frame below.
        if (customView != null) {
            custom = customView;
        } else if (layoutResId != 0) {
            custom = LayoutInflater.from(context).inflate(layoutResId, customPanel, false);
        }

        final boolean hasCustomView = custom != null;
        // FLAG_ALT_FOCUSABLE_IM is set whenever there is no custom view or the custom view holds
        // no text editor; a custom view with an editor leaves the window's input-method behavior
        // at its default.
        if (!hasCustomView || !canTextInput(custom)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        if (hasCustomView) {
            final FrameLayout custom2 = (FrameLayout) window
                    .findViewById(R.id.custom);
            custom2.addView(custom, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (hasCustomPadding) {
                custom2.setPadding(paddingLeft, paddingTop, paddingRight,
                        paddingBottom);
            }

            // With a list present, the custom panel's weight drops to 0 so it takes only its own
            // height; the cast requires the panel to sit in a LinearLayout.
            if (listView != null) {
                final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) customPanel
                        .getLayoutParams();
                lp.weight = 0;
            }
        } else {
            customPanel.setVisibility(View.GONE);
        }

        if (hasTitle) {
            // Only display the divider if we have a title
            View divider = null;
            // A dialog with a message, custom view or list shows titleDivider, and a title-only
            // dialog shows titleDividerTop; the layout may omit either one.
            if (message != null || custom != null || listView != null) {
                divider = window.findViewById(R.id.titleDivider);
            } else {
                divider = window.findViewById(R.id.titleDividerTop);
            }

            if (divider != null) {
                divider.setVisibility(View.VISIBLE);
            }
        }

        // Read at this point, after the message step may have hidden the panel.
        final boolean contentVisible = contentPanel.getVisibility() == View.VISIBLE;
        if (hasButtons && hasTitle && !hasCustomView && !contentVisible) {
            // Title directly above the buttons: give the top panel a 16dp bottom margin
            final int bottomMargin = (int) (context != null
                    ? context.getResources().getDisplayMetrics().density * 16.0F + 0.5F
                    : 0.0F);
            if (topPanel != null) {
                ViewGroup.LayoutParams layoutParams = topPanel.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    // -3 means "leave this margin unchanged"
                    if (marginParams.leftMargin != -3 || marginParams.topMargin != -3
                            || marginParams.rightMargin != -3 || marginParams.bottomMargin != bottomMargin) {
                        if (bottomMargin != -3) {
                            marginParams.bottomMargin = bottomMargin;
                        }
                        // Setting the params again is what makes the view lay out with the changed
                        // margin.
                        topPanel.setLayoutParams(marginParams);
                    }
                }
            }
        }

        // attach a virtual child ListView
        if (listView != null) {
            // The adapter is set only now, after the list has been placed in the layout; an
            // adapter with no list is not used.
            if (listAdapter != null) {
                listView.setAdapter(listAdapter);
                if (checkedItem > -1) {
                    listView.setItemChecked(checkedItem, true);
                    listView.setSelection(checkedItem);
                }
            }
        }

        // On API 20 and later, a round screen pads parentPanel on all sides by the round-padding
        // dimension. The listener consumes the system window insets, and requestApplyInsets makes
        // it run for the current insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // On API 20+ devices, pad the parent panel on round screens
            final View decorView = window.getDecorView();
            final View parentPanel = window.findViewById(R.id.parentPanel);

            if (parentPanel != null && decorView != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    decorView.setOnApplyWindowInsetsListener((v, insets) -> {
                        if (insets.isRound()) {
                            final int radius = context.getResources()
                                    .getDimensionPixelOffset(R.dimen.alert_dialog_round_padding);

                            parentPanel.setPadding(radius, radius, radius, radius);
                        }

                        return insets.consumeSystemWindowInsets();
                    });
                }

                decorView.setFitsSystemWindows(true);
                decorView.requestApplyInsets();
            }
        }
    }

    /**
     * Before setupView this only stores the text; afterwards it also updates the title view. That
     * view exists only if setupView saw a non-empty title, so a title first given after setup is
     * stored but not shown.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * With no explicit message, the listener is wrapped in a message to handler whose what is the
     * button constant, matching ButtonHandler's switch; an explicit message wins and the listener
     * is then unused. Text is read only in setupView and must be set before it, while the message
     * is read on each click. Any other button value throws IllegalArgumentException.
     */
    public void setButton(int whichButton, CharSequence text,
                          DialogInterface.OnClickListener listener, Message msg) {

        if (msg == null && listener != null) {
            msg = handler.obtainMessage(whichButton, listener);
        }

        switch (whichButton) {

            case DialogInterface.BUTTON_POSITIVE:
                positiveText = text;
                positiveMessage = msg;
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                negativeText = text;
                negativeMessage = msg;
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                neutralText = text;
                neutralMessage = msg;
                break;

            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Clears the drawable so the resource id is the only icon source; once the view exists, an id
     * of 0 hides the icon.
     */
    public void setIcon(int resId) {
        iconId = resId;
        icon = null;

        if (iconView != null) {
            if (resId != 0) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(iconId);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * canScrollVertically(-1) means there is content above and 1 means content below. INVISIBLE
     * keeps the arrow's space so the layout does not shift, and a null indicator is skipped.
     */
    public static void updateScrollIndicators(View content, final View upIndicator,
                                              final View downIndicator) {
        if (upIndicator != null) {
            upIndicator.setVisibility(content.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
        }

        if (downIndicator != null) {
            downIndicator.setVisibility(content.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Holder for builder values, with these defaults: cancelable true, showTitle true, checkedItem
     * -1 for none and layoutId 0 for none; the inflater is the system layout inflater from the
     * given context.
     */
    public static class AlertParams {
        public final Context context;
        public final LayoutInflater inflater;
        public int iconId = 0;
        public CharSequence title;
        public CharSequence message;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;
        public CharSequence positiveText;

        public DialogInterface.OnClickListener positiveListener;
        public boolean viewSpacingSpecified = false;
        public boolean cancelable = true;

        public int checkedItem = -1;
        public int layoutId = 0;

        public boolean showTitle;

        public DialogInterface.OnKeyListener keyListener;

        public AlertParams(Context context) {
            this.context = context;
            showTitle = true;
            this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        }

    }

}
