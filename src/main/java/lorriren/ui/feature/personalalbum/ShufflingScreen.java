/*
 * Builds the shuffling guide's screen: it binds views from the activity, sets up a waterfall
 * mosaic whose section headers come from a custom delegate, and makes the start button close the
 * activity. The activity pushes in a title and then a list of sections. Once the sections are set,
 * the list scrolls itself down in small timed steps. Each section header shows its date text as
 * the title and its place text as the subtitle, hiding whichever is empty.
 */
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
import lorriren.model.data.Person;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicConfig;
import lorriren.presentation.widget.mosaic.MosaicLayout;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicSection2;
import lorriren.presentation.widget.mosaic.MosaicStyle;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.base.BaseScreen;

import java.util.List;

public class ShufflingScreen extends BaseScreen {

    @BindView(R.id.mosaic_view)
    MosaicView mosaicView;
    @BindView(R.id.start_btn)
    TextView startBtn;

    @BindView(R.id.title)
    TextView title;

    private MediaLoader mosaicContext;
    private MosaicAdapter adapter;
    private PersonalAlbumMosaicVHDelegate delegate;

    public ShufflingScreen(ShufflingGuideActivity activity) {
        super();
        // Binding has to come first: the adapter builder and the listener below read mosaicView
        // and startBtn, which are null until then.
        ButterKnife.bind(this, activity);
        mosaicContext = new MediaLoader(activity);
        // The delegate gets the same MediaLoader built from the activity, which it passes to its
        // superclass.
        delegate = new SectionDelegate(mosaicContext);
        adapter = new MosaicConfig.MosaicAdapterBuilder(mosaicView)
                .setDelegate(delegate)
                .setLayout(MosaicLayout.WATERFALL)
                .setStyle(MosaicStyle.NORMAL)
                .build();
        mosaicView.setAdapter(adapter);
        // Start only finishes the activity; it passes nothing back.
        startBtn.setOnClickListener(v -> activity.finish());
    }

    private class SectionDelegate extends PersonalAlbumMosaicVHDelegate {

        public SectionDelegate(MediaLoader mosaicContext) {
            super(mosaicContext);
        }

        @Override
        public Class getViewHolderClass(int mosaicType) {
            // Every mosaic type maps to the same holder class.
            return SectionViewHolder.class;
        }

        @Override
        public RecyclerView.ViewHolder createSectionViewHolder(ViewGroup parent, int viewType) {
            // Each section header inflates item_shuffling_media_section.
            return new SectionViewHolder(parent, R.layout.item_shuffling_media_section);
        }

        @Override
        public void bindSectionViewHolder(MosaicAdapter adapter, RecyclerView.ViewHolder holder, MosaicAdapter.MosaicItem item) {
            ((SectionViewHolder) holder).bindSection(item.sectionPair.dateSection, item.sectionPair.placeSection);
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
         * Each line hides on its own with GONE, which collapses its space: a section with a place
         * but no date shows only the subtitle line.
         */
        public void bindSection(MosaicSection2 headerSection, MosaicSection2 subtitleSection) {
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
        // A null album or an empty name sets an empty title, so a title from an earlier call
        // doesn't stay on screen.
        if (tag != null && !TextUtils.isEmpty(tag.name)) {
            title.setText(tag.name);
        } else {
            title.setText("");
        }
    }

    public void showPeopleTitle(Person people) {
        if (people != null && !TextUtils.isEmpty(people.name)) {
            title.setText(people.name);
        } else {
            title.setText("");
        }
    }

    public void showMosaicSections(List<MosaicSection> sections) {
        mosaicView.setSectionList(sections);
        // The first scroll check runs 100 ms after the list is set, on a later pass of the message
        // loop.
        mosaicView.postDelayed(this::autoScroll, 100);
    }

    // Keeps scrolling down in small steps until the bottom is reached.
    final void autoScroll() {
        // canScrollVertically(1) checks downward. Each step moves 10 px and schedules the next one
        // 20 ms later, about 500 px per second (10 px every 20 ms). The chain ends only when the
        // view can't scroll down any further.
        if (mosaicView.canScrollVertically(1)) {
            mosaicView.scrollBy(0, 10);
            mosaicView.postDelayed(this::autoScroll, 20);
        }
    }

}
