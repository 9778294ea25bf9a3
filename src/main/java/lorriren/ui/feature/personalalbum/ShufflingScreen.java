package lorriren.ui.feature.personalalbum;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.Album;
import lorriren.model.data.PeopleAlbum;
import lorriren.presentation.common.media.MosaicContext;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicAdapters;
import lorriren.presentation.widget.mosaic.MosaicLayoutType;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicSectionItem;
import lorriren.presentation.widget.mosaic.MosaicStyle;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.base.BaseScreen;

import java.util.List;

/**
 * Guide screen: a title, a waterfall mosaic of sections and a start button that closes the
 * activity.
 */
public class ShufflingScreen extends BaseScreen {

    @BindView(R.id.mosaic_view)
    MosaicView mosaicView;
    @BindView(R.id.start_btn)
    TextView startBtn;

    @BindView(R.id.title)
    TextView title;

    private MosaicContext mosaicContext;
    private MosaicAdapter adapter;
    private PersonalAlbumMosaicVHDelegate delegate;

    public ShufflingScreen(ShufflingGuideActivity activity) {
        super();
        // Must run first; the fields are used right after this.
        ButterKnife.bind(this, activity);
        mosaicContext = new MosaicContext(activity);
        // The delegate replaces the default section holders with title/subtitle headers.
        delegate = new SectionDelegate(mosaicContext);
        adapter = new MosaicAdapters.Builder(mosaicView)
                .delegate(delegate)
                .layoutType(MosaicLayoutType.WATERFALL)
                .style(MosaicStyle.NORMAL)
                .build();
        mosaicView.setAdapter(adapter);
        // The start button only finishes the activity.
        startBtn.setOnClickListener(v -> activity.finish());
    }

    private class SectionDelegate extends PersonalAlbumMosaicVHDelegate {

        public SectionDelegate(MosaicContext mosaicContext) {
            super(mosaicContext);
        }

        /**
         * Every mosaic type maps to the same holder class.
         */
        @Override
        public Class viewHolderClass(int mosaicType) {
            return SectionViewHolder.class;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SectionViewHolder(parent, R.layout.item_shuffling_media_section);
        }

        @Override
        public void onBindViewHolder(MosaicAdapter adapter, RecyclerView.ViewHolder holder, MosaicAdapter.Item item) {
            ((SectionViewHolder) holder).bindSection(item.section.title, item.section.subtitle);
        }
    }

    public class SectionViewHolder extends BaseViewHolder {

        @BindView(R.id.section)
        TextView title;

        @BindView(R.id.section_detail)
        TextView subtitle;

        public SectionViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Each line is hidden when its item is null or its text empty. It is set both ways, so a
         * recycled holder never keeps the previous section's text.
         */
        public void bindSection(MosaicSectionItem headerSection, MosaicSectionItem subtitleSection) {
            if (headerSection != null && !TextUtils.isEmpty(headerSection.getText())) {
                title.setVisibility(View.VISIBLE);
                title.setText(headerSection.getText());
            } else {
                title.setVisibility(View.GONE);
            }

            if (subtitleSection != null && !TextUtils.isEmpty(subtitleSection.getText())) {
                subtitle.setVisibility(View.VISIBLE);
                subtitle.setText(subtitleSection.getText());
            } else {
                subtitle.setVisibility(View.GONE);
            }
        }
    }

    public void showTagTitle(Album tag) {
        if (tag != null && !TextUtils.isEmpty(tag.name)) {
            title.setText(tag.name);
        } else {
            // Cleared rather than left alone, so no earlier title stays visible.
            title.setText("");
        }
    }

    public void showPeopleTitle(PeopleAlbum people) {
        if (people != null && !TextUtils.isEmpty(people.name)) {
            title.setText(people.name);
        } else {
            title.setText("");
        }
    }

    public void showMosaicSections(List<MosaicSection> sections) {
        mosaicView.setSectionList(sections);
        // The first step runs 100 ms after the sections are set.
        mosaicView.postDelayed(this::autoScroll, 100);
    }

    // Keeps scrolling down in small steps until the bottom is reached.
    final void autoScroll() {
        // Direction 1 means down; the loop ends once the view reports it cannot scroll further.
        // Each next step follows 20 ms later.
        if (mosaicView.canScrollVertically(1)) {
            mosaicView.a(0, 10);
            mosaicView.postDelayed(this::autoScroll, 20);
        }
    }

}
