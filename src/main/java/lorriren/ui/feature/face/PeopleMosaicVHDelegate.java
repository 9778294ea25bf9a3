/*
 * Creates and fills a header row that shows one Person: avatar, name or an add-name prompt, a
 * position line, and a relation or relation tip. Taps on the row are turned into events on Rx
 * subjects. The caller stores the person and a number with setPersonData, and the mosaic then
 * creates and binds the holder; binding reads those stored fields, so a delegate shows only the
 * last person set. Whether the person has a name, is the signed-in user, and has a relation
 * decides which views appear. The pronoun in the relation tip arrives later from the session user
 * model.
 */
package lorriren.ui.feature.face;

import android.content.Context;
import android.content.res.Resources;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.App;
import lorriren.AccountManager;
import lorriren.AvatarLoader2;
import lorriren.BeanKeys;
import lorriren.ColorUtils3;
import rx.Observable;
import lorriren.R;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator;
import lorriren.SimpleSubscriber2;
import rx.subjects.PublishSubject;
import lorriren.model.UserModel;
import lorriren.model.data.Person;
import lorriren.model.data.User;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.CircleAvatarView;
import lorriren.ui.widget.FlowLayout;
import lorriren.ui.widget.mosaic.MosaicDelegate;

public class PeopleMosaicVHDelegate extends MosaicDelegate {

  public static ChangeQuickRedirect changeRedirect;
  /**
   * As PublishSubjects, these deliver only taps that happen after a subscriber attaches, and
   * earlier taps are not replayed.
   */
  private PublishSubject<Void> confirmSubject = PublishSubject.create();
  private PublishSubject<Void> nameSubject = PublishSubject.create();
  private PublishSubject<View> avatarSubject = PublishSubject.create();
  private PublishSubject<Void> headerSubject = PublishSubject.create();
  /**
   * Written by setPersonData and read during every bind; position is only used as a format
   * argument.
   */
  private Person item;
  private int position;
  /**
   * One loader per delegate, built from the constructor's context and used for each bind.
   */
  private AvatarLoader2 avatarLoader;

  public PeopleMosaicVHDelegate(Context context) {
    avatarLoader = new AvatarLoader2(context);
  }

  /**
   * Must be called before binding, because bindHeaderViewHolder leaves the holder untouched while item
   * is null. For a named person, pos is formatted into the extra text.
   */
  public void setPersonData(Person item, int pos) {
    this.item = item;
    this.position = pos;
  }

  /**
   * The getters return the subjects typed as Observable, so callers subscribe without being
   * offered onNext.
   */
  public Observable<Void> getConfirmSubject() {
    return this.confirmSubject;
  }

  public Observable<Void> getNameSubject() {
    return this.nameSubject;
  }

  public Observable<View> getAvatarSubject() {
    return this.avatarSubject;
  }

  @Override
  public Class getHeaderViewHolderClass() {
    return SearchHeaderViewHolder.class;
  }

  @Override
  public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup) {
    // If PatchProxy reports support, the holder comes from accessDispatch instead of the
    // constructor below.
    if (PatchProxy.isSupport(new Object[]{viewGroup}, this, changeRedirect, false, 11782, new Class[]{ViewGroup.class},
            RecyclerView.ViewHolder.class)) {
      return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{viewGroup}, this, changeRedirect, false,
              11782, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
    }
    // The holder inflates its own layout into viewGroup and binds its fields.
    return new SearchHeaderViewHolder(viewGroup);
  }

  @Override
  public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    // A supported redirect runs in place of the whole bind, including the null check on item.
    if (PatchProxy.isSupport(new Object[]{holder}, this, changeRedirect, false, 11783, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{holder}, this, changeRedirect, false, 11783, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE);
      return;
    }
    if (this.item==null) return;
    final SearchHeaderViewHolder vh = (SearchHeaderViewHolder) holder;
    final View itemView = holder.itemView;
    itemView.setOnClickListener(null);

    final Context ctx = itemView.getContext();
    final Resources res = ctx.getResources();

    avatarLoader.a(this.item, vh.avatarView, 1);

    boolean hasName = !TextUtils.isEmpty(this.item.name);
    // hasRelation is false for an unnamed person, even when a relation string is set.
    boolean hasRelation = hasName && !TextUtils.isEmpty(this.item.relation);

    // The holder may be recycled from an earlier bind, so both relation views are hidden first;
    // the branches below only turn on what applies.
    vh.relationTipView.setVisibility(View.GONE);
    vh.relationTipView.setOnClickListener(null);
    vh.relationView.setVisibility(View.GONE);

    if (!hasName) {
      // An unnamed person gets an add-label prompt in the accent colour, and taps on the confirm
      // layout are sent to confirmSubject.
      vh.nameView.setText(R.string.people_profile_addLabel_button);
      vh.nameView.setTextColor(ColorUtils3.getColor(vh.itemView.getContext(), R.color.colorAccent));
      vh.extraView.setText(R.string.contacts_nav_add_name_hint_title);
      vh.confirmLayout.setOnClickListener(v -> onConfirmClick(v));
    } else {
      vh.nameView.setText(this.item.name);
      vh.nameView.setTextColor(ColorUtils3.getColor(vh.itemView.getContext(), R.color.textColorPrimary));
      // The stored position is formatted into the string; for example, pos 12 is passed as the
      // format argument of people_navBar_peopleDetailed_title.
      vh.extraView.setText(App.a().getString(R.string.people_navBar_peopleDetailed_title, position));
      // For a named person, the confirm layout listener from an earlier unnamed bind is removed.
      vh.confirmLayout.setOnClickListener(null);
      // No relation view is shown when AccountManager's getUserId() equals item.userId.
      boolean self = AccountManager.getInstance().getUserId() == this.item.userId;
      if (!self) {
        if (hasRelation) {
          // A relation equal to the people_action_addRelationshipAsOther string counts as set but
          // is not shown, so both relationView and relationTipView stay hidden.
          if (!res.getString(R.string.people_action_addRelationshipAsOther).equals(this.item.relation)) {
            vh.relationView.setVisibility(View.VISIBLE);
            vh.relationView.setText(this.item.relation);
          }
        } else {
          vh.relationTipView.setVisibility(View.VISIBLE);
          // When userId is 0 the tip uses the fixed pronoun "TA" and no user lookup is made.
          if (this.item.userId == 0) {
            vh.relationTipView.setText(
                res.getString(R.string.people_profile_addRelationship_button, "TA"));
          } else {
            // The old tip text is cleared at once so that a recycled holder does not show it while
            // the user loads.
            vh.relationTipView.setText("");
            UserModel userModel =
                (UserModel) ServiceLocator.a().get(BeanKeys.BEAN_SESSION_USER_MODEL);
            // Observed on the AndroidSchedulers.mainThread() scheduler. The subscriber writes into the vh
            // captured by this bind call.
            userModel.loadUser(this.item.userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber2() {
                  @Override
                  public void onNext(Object o) {
                    showRelation((User) o);
                  }

                  public void showRelation(User o) {
                    if (PatchProxy.isSupport(new Object[]{o}, this, changeRedirect, false, 11790,
                        new Class[]{User.class}, void.class)) {
                      PatchProxy.accessDispatch(new Object[]{o}, this, changeRedirect, false, 11790,
                          new Class[]{User.class}, void.class);
                    } else {
                      // The tip is formatted with a pronoun chosen from the loaded user's gender,
                      // using the res and ctx captured from this bind.
                      vh.relationTipView.setText(res.getString(
                          R.string.people_profile_addRelationship_button,
                          getPronoun(ctx, o.gender)));
                    }
                  }
                });
          }
          // Tapping the tip emits on confirmSubject, the same subject the unnamed prompt uses.
          vh.relationTipView.setOnClickListener(v -> onConfirmClick(v));
        }
      }
    }

    // The name, avatar and whole-row listeners are set on every bind that gets past the null
    // check, named or not.
    vh.nameView.setOnClickListener(v -> onNameClick(v));

    // Only the avatar tap passes its view on; the other subjects emit null.
    vh.avatarView.setOnClickListener(v -> onAvatarClick(v));

    // newFlag is always hidden here, whatever the person's data.
    vh.newFlag.setVisibility(View.GONE);
    // This replaces the null listener set at the start of the bind.
    vh.itemView.setOnClickListener(v -> onHeaderClick(v));
  }

  final void onNameClick(View v) {
    this.nameSubject.onNext(null);
  }

  final void onConfirmClick(View v) {
    this.confirmSubject.onNext(null);
  }

  final void onExtraClick(View v) {
    this.confirmSubject.onNext(null);
  }

  final void onAvatarClick(View v) {
    this.avatarSubject.onNext(v);
  }

  final void onHeaderClick(View v) {
    this.headerSubject.onNext(null);
  }

  /**
   * Maps gender to a pronoun string: 1 gives general_he, 2 gives general_she, and any other value,
   * 0 included, gives general_it.
   */
  private String getPronoun(Context ctx, int gender) {
    // When PatchProxy reports support, the pronoun comes from accessDispatch.
    if (PatchProxy.isSupport(new Object[]{ctx, new Integer(gender)}, this, changeRedirect, false, 11784,
            new Class[]{Context.class, int.class}, String.class)) {
      return (String) PatchProxy.accessDispatch(new Object[]{ctx, new Integer(gender)}, this, changeRedirect
              , false, 11784, new Class[]{Context.class, int.class}, String.class);
    }
    switch (gender) {
      case 1: return ctx.getString(R.string.general_he);
      case 2: return ctx.getString(R.string.general_she);
      default: return ctx.getString(R.string.general_it);
    }
  }

  /**
   * Inflates item_search_header under the parent and binds the nine fields by id.
   */
  static class SearchHeaderViewHolder extends BaseViewHolder {
    @BindView(R.id.people_header) View peopleHeader;
    @BindView(R.id.avatar) CircleAvatarView avatarView;
    @BindView(R.id.name) TextView nameView;
    @BindView(R.id.confirm_layout) View confirmLayout;
    @BindView(R.id.extra) TextView extraView;
    @BindView(R.id.new_flag) View newFlag;
    @BindView(R.id.related_layout) FlowLayout relatedLayout;
    @BindView(R.id.relation_tip) TextView relationTipView;
    @BindView(R.id.relation) TextView relationView;

    public SearchHeaderViewHolder(ViewGroup parents) {
      super(parents, R.layout.item_search_header);
      ButterKnife.bind(this, itemView);

      Resources res = parents.getResources();
      // Both flow spacings are read from the same search_related_h_spacing dimension.
      relatedLayout.setHorizontalSpacing(
          res.getDimensionPixelSize(R.dimen.search_related_h_spacing));
      relatedLayout.setVerticalSpacing(
          res.getDimensionPixelSize(R.dimen.search_related_h_spacing));
      relatedLayout.setClickable(true);
    }
  }
}
