/*
 * Shows a row of membership cards, one per VIP tier, a three-column grid of the selected tier's
 * benefits, and an action button whose clicks are emitted on selectionSubject. The constructor
 * binds the views against the activity, shows the progress view and sets the promotion icon from
 * the current profile. Later, bindVipTypes sorts the tiers, inflates a card for each into
 * container, selects one and swaps the content in. selectCard scales the cards, moves the arrow
 * under the chosen card, feeds the benefit adapter, sets up the button and records selectedIndex,
 * which onActionClick reads. Card taps go through onCardClick, which also reports an analytics
 * label.
 */
package lorriren.ui.feature.vip;

import android.app.Activity;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import androidx.fragment.app.FragmentActivity;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.AccountManager;
import lorriren.Analytics2;
import lorriren.ImageLoader;
import lorriren.R;
import rx.subjects.PublishSubject;
import lorriren.model.api.response.NVipType;
import lorriren.model.data.Profile;
import lorriren.presentation.ui.BaseScreen;
import lorriren.ui.widget.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VIPScreen extends BaseScreen {
    /**
     * Emits pairs of (button label, selected tier). Being a PublishSubject, it delivers only
     * clicks made after a subscriber has subscribed.
     */
    public PublishSubject<Pair<String,NVipType>> selectionSubject = PublishSubject.create();
    @BindView(R.id.arrow) View arrowView;
    @BindView(R.id.member_card_container)
    ViewGroup container;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.action_btn) Button actionButton;
    @BindView(R.id.benefit_title) TextView benefitTitleView;
    @BindView(R.id.content_layout) View contentView;
    @BindView(R.id.progress) View progressView;
    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.vip_icon)
    ImageView vipIconView;
    @BindView(R.id.vip_promotion_layout)
    View prmotionLayout;
    private final Activity activity;
    /**
     * These tier keys are matched against NVipType.type, both to pick card backgrounds and to
     * order the tiers in sortTypes.
     */
    private final String seniorType = "senior";
    private final String intermediateType = "intermediate";
    private final String basicType = "basic";
    private NVipType[] vipTypes;
    /**
     * -1 means no selection was requested. bindVipTypes turns it into the index of the last card.
     */
    private int selectedIndex = -1;
    /**
     * Maps a tier key to its card background drawable. A type with no entry keeps the layout's
     * default background.
     */
    private Map<String, Integer> cardDrawables = new HashMap<>();
    /**
     * Created lazily by the first selectCard and reused afterwards, so the RecyclerView is given
     * an adapter only once.
     */
    private VipBenefitAdapter benefitAdapter;

    public VIPScreen(FragmentActivity activity) {
        this.activity = activity;
        // Every @BindView id must exist in the activity's views for this to succeed. It must run
        // before any bound field below is used.
        ButterKnife.bind(this, activity);
        // The arrow's height is only known after layout, so the rotation and half-height shift are
        // applied on the first pre-draw pass.
        arrowView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself first so the adjustment runs once rather than on
                // every frame.
                arrowView.getViewTreeObserver().removeOnPreDrawListener(this);
                arrowView.setRotation(45f);
                arrowView.setTranslationY(arrowView.getHeight() / 2);
                // Returning false cancels this drawing pass, so the arrow is never drawn before it
                // has been rotated and shifted.
                return false;
            }
        });
        GridLayoutManager manager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new CardSpacingDecoration());
        actionButton.setOnClickListener((v) -> {
            onActionClick(v);
        });
        // The loading state lasts until bindVipTypes receives a non-null tier array.
        progressView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.INVISIBLE);
        cardDrawables.put(basicType, R.drawable.card_member_ordinary);
        cardDrawables.put(seniorType, R.drawable.card_member_advanced);
        cardDrawables.put(intermediateType, R.drawable.card_member_intermediate);
        updateVipIcon();
    }

    void onActionClick(View v) {
        // Pairs the label that selectCard put on the button with the tier at selectedIndex. This
        // depends on bindVipTypes having set a valid index.
        selectionSubject.onNext(Pair.create(actionButton.getText().toString(),vipTypes[selectedIndex]));

    }

    public static class VipItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon) ImageView iconView;
        @BindView(R.id.title) TextView titleView;

        public VipItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds one tier's benefits at a time. selectCard swaps the array through setBenefits instead
     * of building a new adapter.
     */
    private class VipBenefitAdapter extends RecyclerView.Adapter<VipItemHolder> {
        private NVipType.NBenefit[] benefits;


        VipBenefitAdapter(NVipType.NBenefit[] benefits) {
            this.benefits = benefits;
        }

        void setBenefits(NVipType.NBenefit[] benefits) {
            // A null array is ignored, so the grid keeps showing the previous tier's benefits.
            if (benefits == null) {
                return;
            }
            this.benefits = benefits;
            notifyDataSetChanged();
        }

        @Override
        public VipItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches item views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_item, parent, false);
            return new VipItemHolder(view);
        }

        @Override
        public void onBindViewHolder(VipItemHolder holder, int position) {
            NVipType.NBenefit benefit = benefits[position];
            holder.titleView.setText(benefit.name);
            ImageLoader.load(holder.itemView.getContext(), benefit.icon, ImageLoader.defaultOptions(), holder.iconView);
        }

        @Override public int getItemCount() {
            // A null array, which the constructor accepts, shows as an empty grid.
            return benefits != null ? benefits.length : 0;
        }
    }

    /**
     * Shows the promotion layout only for a VIP profile. The icon comes from the profile's URL
     * when one is set; otherwise the tier checks run in the order ordinary, advanced,
     * intermediate. If none of them matches, the layout is hidden.
     */
    private void updateVipIcon() {
        Profile userInfo = AccountManager.getInstance().getUserInfo();
        int visibility = View.VISIBLE;
        if (!userInfo.isVip) {
            visibility = View.GONE;
        } else if (!TextUtils.isEmpty(userInfo.vipIcon)) {
            ImageLoader.load(activity, userInfo.vipIcon, ImageLoader.defaultOptions(), vipIconView);
        } else if (userInfo.isOrdinaryMember()){
            vipIconView.setImageResource(R.drawable.ic_member_ordinary);
        } else if (userInfo.isAdvancedMember()){
            vipIconView.setImageResource(R.drawable.ic_member_advanced);
        } else if (userInfo.isIntermediateMember()) {
            vipIconView.setImageResource(R.drawable.ic_member_intermediate);
        } else {
            visibility = View.GONE;
        }
        prmotionLayout.setVisibility(visibility);
    }

    NVipType[] getVipTypes() {
        return vipTypes;
    }

    public View getContentRoot() {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Sorts the tiers, builds the cards and selects selectedCardIndex, or the last card when it is
     * -1. For example, basic, intermediate and senior with -1 selects index 2, senior. A null
     * array changes nothing, and the loading view stays up.
     */
    public synchronized void bindVipTypes(NVipType[] vipTypes, int selectedCardIndex) {
        this.vipTypes = sortTypes(vipTypes);
        if (this.vipTypes != null) {
            this.selectedIndex = selectedCardIndex;
            // Must come before selectCard, which returns early for any index not below the number
            // of cards in container.
            renderCards();
            if (this.selectedIndex == -1) {
                this.selectedIndex = this.vipTypes.length - 1;
            }
            selectCard(this.selectedIndex, false);
            progressView.setVisibility(View.INVISIBLE);
            contentView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    public void setActionEnabled(boolean enabled) {
        actionButton.setEnabled(enabled);
    }

    // Known tiers come first in ascending order, any other types follow.
    private NVipType[] sortTypes(NVipType[] vipTypes) {
        if (vipTypes == null) {
            return null;
        }
        Map<String, NVipType> vipTypeMap = new HashMap<>();
        List<NVipType> vipTypeList = new ArrayList<>();
        // Types with a null key are dropped. For a duplicated key, only the last entry survives.
        for (NVipType vipType : vipTypes) {
            if (vipType.type != null) {
                vipTypeMap.put(vipType.type, vipType);
            }
        }
        for (String type : new String[] {basicType, intermediateType, seniorType}) {
            if (vipTypeMap.containsKey(type)) {
                vipTypeList.add(vipTypeMap.get(type));
                vipTypeMap.remove(type);
            }
        }
        // The leftovers come from HashMap.values, so their relative order is unspecified. For
        // example, [senior, X, basic] becomes [basic, senior, X].
        vipTypeList.addAll(vipTypeMap.values());
        vipTypes = new NVipType[vipTypeList.size()];
        vipTypeList.toArray(vipTypes);
        return vipTypes;
    }

    /**
     * Rebuilds every card from scratch in vipTypes order, so card i always matches vipTypes[i].
     * That index is what onCardClick and selectCard receive.
     */
    private void renderCards() {
        if (vipTypes == null) {
            return;
        }
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < vipTypes.length; i ++) {
            NVipType vipType = vipTypes[i];
            View view = inflater.inflate(R.layout.item_member_card, container, false);
            View cardView = view.findViewById(R.id.vip_card);
            applyCardOutline(cardView);
            TextView titleView = (TextView) view.findViewById(R.id.member_title);
            TextView subTitleView = (TextView) view.findViewById(R.id.member_subtitle);
            TextView priceView = (TextView) view.findViewById(R.id.member_price);
            TextView adView = (TextView) view.findViewById(R.id.member_ad);
            View placeHolder = view.findViewById(R.id.place_holder);
            titleView.setText(vipType.title);
            subTitleView.setText(vipType.description);
            // Needs at least one price. Only the first entry's currentPrice is shown, followed by
            // the per-month unit suffix.
            setPriceText(priceView, vipType.prices[0].currentPrice + "元/月");
            if (!TextUtils.isEmpty(vipType.vipAd)) {
                adView.setText(vipType.vipAd);
            } else {
                adView.setVisibility(View.GONE);
                placeHolder.setVisibility(View.VISIBLE);
            }
            // A final copy of the loop index, captured by the click lambda.
            final int index = i;
            view.setOnClickListener(v -> {
                onCardClick(index, v);
            });
            // Tier types missing from cardDrawables keep the background inflated from the layout.
            if (cardDrawables.get(vipTypes[i].type) != null) {
                cardView.setBackgroundResource(cardDrawables.get(vipTypes[i].type));
            }
            container.addView(view);
        }
    }

    /**
     * The label is chosen by position, not by type: the first card is primary, the last is
     * advanced, and anything between is intermediate. With a single card, index 0 takes the
     * primary label; with two cards, index 1 is advanced.
     */
    void onCardClick(int index, View v) {
        selectCard(index, true);
        String label = "clickInterMediateMember";
        if (index == 0) {
            label = "clickPrimaryMember";
        } else if (index == vipTypes.length - 1) {
            label = "clickAdvancedMember";
        }
        Analytics2.trackVipEvent( label, AccountManager.getInstance().getUserInfo().trackingId);
    }

    /**
     * Shrinks everything after the number to 60% size. For example, "30元/月" gives the digits "30"
     * at index 0, so the span covers characters 2 to 5, the unit.
     */
    private void setPriceText(TextView tv, String priceText) {
        String priceNum = extractNumber(priceText);
        SpannableString spannableString = new SpannableString(priceText);
        RelativeSizeSpan span = new RelativeSizeSpan(0.6f);
        int index = priceText.indexOf(priceNum);
        spannableString.setSpan(span, index + priceNum.length(), priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    /**
     * Concatenates every optionally signed digit run, so "a12b3" yields "123".
     */
    private String extractNumber(String priceText) {
        Pattern p = Pattern.compile("-?\\d+");
        Matcher matcher = p.matcher(priceText);
        StringBuilder sb = new StringBuilder();
        while(matcher.find()){
            sb.append(matcher.group());
        }
        return sb.toString();
    }

    /**
     * Only on API 23 and above does this clip the card to a rounded rectangle with a dp9 radius
     * and raise it by dp3. The outline is computed from the view's size each time it is queried.
     */
    private static void applyCardOutline(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            v.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                            view.getResources().getDimensionPixelSize(R.dimen.dp9));
                }
            });
            v.setElevation(v.getResources().getDimensionPixelSize(R.dimen.dp3));
            v.setClipToOutline(true);
        }
    }

    /**
     * Adds dp20 below every benefit item and nothing on the other sides.
     */
    private static final class CardSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int spacing = view.getResources().getDimensionPixelSize(R.dimen.dp20);
            outRect.set(0, 0, 0, spacing);
        }
    }

    /**
     * The animated path starts from the current scale, so moving between cards glides between 1.0
     * and 1.1.
     */
    private void scaleView(View child, float factor, boolean animate) {
        if (animate) {
            child.animate().scaleX(factor).scaleY(factor);
        } else {
            child.setScaleX(factor);
            child.setScaleY(factor);
        }
    }

    public void selectCard(int index, boolean animate) {
        int count = container.getChildCount();
        // An out-of-range index is ignored entirely, leaving selectedIndex, the grid and the
        // button unchanged.
        if (index >= count || index < 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            // Only the first five cards are rescaled; any later card keeps its current scale.
            if (i >= 5) {
                break;
            }
            View child = container.getChildAt(i);
            // The selected card is enlarged to 110% and the others are reset to 100%.
            float factor = i == index ? 1.1f : 1.0f;
            scaleView(child, factor, animate);
        }
        // The selected card is passed as moveArrow's container argument.
        moveArrow(arrowView, container.getChildAt(index), animate);

        if (benefitAdapter == null) {
            benefitAdapter = new VipBenefitAdapter(vipTypes[index].benefit);
            recyclerView.setAdapter(benefitAdapter);
        }
        // This also runs right after the adapter is created, where it re-sets the same array and
        // notifies.
        benefitAdapter.setBenefits(vipTypes[index].benefit);
        actionButton.setText(vipTypes[index].action.name);
        selectedIndex = index;
        benefitTitleView.setText(vipTypes[index].title + "权益");
        actionButton.setText(vipTypes[index].action.name);
        // The button is enabled only when the tier's action has a non-empty action string.
        actionButton.setEnabled(!TextUtils.isEmpty(vipTypes[index].action.action));
    }

    private static void moveArrow(View arrowView, View container, boolean animate) {
        // Posted so the card's position is read after pending layout. For example, a card at
        // screen x 100 that is 200 wide centers at 200, so a 20-wide arrow gets translationX 190.
        arrowView.post(() -> {
            if (animate) {
                arrowView.animate().translationX(centerX(container) - arrowView.getWidth() / 2);
            } else {
                arrowView.setTranslationX(centerX(container) - arrowView.getWidth() / 2);
            }
        });
    }

    private static int centerX(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // Screen x coordinate of the view's horizontal midpoint.
        return location[0] + v.getWidth() / 2;
    }
}
