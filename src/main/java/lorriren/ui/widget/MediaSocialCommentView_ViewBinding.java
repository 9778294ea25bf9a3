/*
 * Wires a MediaSocialCommentView to views found under a source view. The constructor looks up each
 * required id and stores the typed view on the target's fields. It also connects the post box's
 * text changes and three taps (heart, post, close) to the target's handler methods. Every view
 * that got a listener is also kept here, so unbind can detach exactly those listeners after
 * clearing the target's fields. unbind works once and a second call throws, and each handler and
 * unbind first asks PatchProxy whether a redirect in patchRedirect takes the call.
 */
package lorriren.ui.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class MediaSocialCommentView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set in the constructor and nulled by unbind; a null here is the only sign that the bindings
     * are already cleared.
     */
    private MediaSocialCommentView target;
    /**
     * etPostView and etPostWatcher are kept as a pair so unbind can remove the very watcher
     * instance added here.
     */
    private View etPostView;
    private TextWatcher etPostWatcher;
    private View ivHeartView;
    private View tvPostView;
    private View ivCloseView;

    public MediaSocialCommentView_ViewBinding(MediaSocialCommentView target, View source) {
        this.target = target;
        // findRequiredView and its typed variants throw IllegalStateException when the id is
        // absent or the view has another type, and the quoted text names the field or method in
        // that message. A layout missing any of these ids therefore fails at bind time.
        target.lmrvComments = Utils.findRequiredViewAsType(source, R.id.lmrv_comments, "field 'lmrvComments'", LoadMoreRecyclerView.class);
        View etPostFieldView = Utils.findRequiredView(source, R.id.et_post, "field 'etPost' and method 'onEtPostTextChanged'");
        target.etPost = Utils.castView(etPostFieldView, R.id.et_post, "field 'etPost'", EditText.class);
        this.etPostView = etPostFieldView;
        // The watcher is kept in a field and added to the view right after this block. The
        // TextView cast works because EditText extends TextView, where addTextChangedListener is
        // declared.
        this.etPostWatcher = new TextWatcher() {
            public static ChangeQuickRedirect patchRedirect;

            // Only onTextChanged forwards, and it passes just the new text; the start, before and
            // count offsets are dropped, and the other two callbacks do nothing.
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // When PatchProxy reports that patchRedirect takes this call, accessDispatch runs
                // it with the same arguments and the target's handler is skipped.
                if (PatchProxy.isSupport(new Object[]{text, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, patchRedirect, false, 15874, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{text, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count)}, this, patchRedirect, false, 15874, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                } else {
                    target.onEtPostTextChanged(text);
                }
            }

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public void afterTextChanged(Editable editable) {
            }
        };
        ((TextView)etPostFieldView).addTextChangedListener(this.etPostWatcher);
        target.llPortraits = Utils.findRequiredViewAsType(source, R.id.ll_portraits, "field 'llPortraits'", LinearLayout.class);
        View ivHeartFieldView = Utils.findRequiredView(source, R.id.iv_heart, "field 'ivHeart' and method 'onIvHeartClicked'");
        target.ivHeart = Utils.castView(ivHeartFieldView, R.id.iv_heart, "field 'ivHeart'", ImageView.class);
        this.ivHeartView = ivHeartFieldView;
        // DebouncingOnClickListener turns a click into doClick but drops clicks that arrive before
        // its queued re-enable runs, so a rapid double tap on any debounced view usually reaches
        // onIvHeartClicked once.
        ivHeartFieldView.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            public void doClick(View clicked) {
                if (PatchProxy.isSupport(new Object[]{clicked}, this, patchRedirect, false, 15875, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{clicked}, this, patchRedirect, false, 15875, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onIvHeartClicked(clicked);
                }
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View tvPostFieldView = Utils.findRequiredView(source, R.id.tv_post, "field 'tvPost' and method 'onTvPostClicked'");
        target.tvPost = Utils.castView(tvPostFieldView, R.id.tv_post, "field 'tvPost'", TextView.class);
        this.tvPostView = tvPostFieldView;
        tvPostFieldView.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            public void doClick(View clicked) {
                if (PatchProxy.isSupport(new Object[]{clicked}, this, patchRedirect, false, 15876, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{clicked}, this, patchRedirect, false, 15876, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onTvPostClicked(clicked);
                }
            }
        });
        // The close button has no field on the target, only a handler, so this binding holds the
        // only reference to it for unbind to clear the listener.
        View iv_close = Utils.findRequiredView(source, R.id.iv_close, "method 'onIvCloseClicked'");
        this.ivCloseView = iv_close;
        iv_close.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            public void doClick(View clicked) {
                if (PatchProxy.isSupport(new Object[]{clicked}, this, patchRedirect, false, 15877, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{clicked}, this, patchRedirect, false, 15877, new Class[]{View.class}, Void.TYPE);
                } else {
                    // Unlike the heart and post taps, the close handler takes no view argument.
                    target.onIvCloseClicked();
                }
            }
        });
    }

    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15873, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15873, new Class[0], Void.TYPE);
        } else {
            MediaSocialCommentView target = this.target;
            if (target == null) {
                // A second unbind lands here, because the target field is the only flag.
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                // The field is nulled before the view fields, which are then cleared through the
                // local copy.
                this.target = null;
                target.lmrvComments = null;
                target.etPost = null;
                target.llPortraits = null;
                target.ivHeart = null;
                target.tvTitle = null;
                target.tvPost = null;
                ((TextView)this.etPostView).removeTextChangedListener(this.etPostWatcher);
                this.etPostWatcher = null;
                this.etPostView = null;
                // Detaching each listener stops these views from calling into a target whose
                // fields are now null; every saved view reference is dropped right after.
                this.ivHeartView.setOnClickListener((View.OnClickListener)null);
                this.ivHeartView = null;
                this.tvPostView.setOnClickListener((View.OnClickListener)null);
                this.tvPostView = null;
                this.ivCloseView.setOnClickListener((View.OnClickListener)null);
                this.ivCloseView = null;
            }
        }
    }
}
