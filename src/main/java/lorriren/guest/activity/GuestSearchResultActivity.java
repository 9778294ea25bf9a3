package lorriren.guest.activity;

import android.os.Bundle;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.core.util.Pair;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

import lorriren.R;
import lorriren.common.MediaEditor;
import lorriren.common.actions.GuestActions;
import lorriren.common.actions.GuestEvents;
import lorriren.common.actions.MosaicSectionBuilder;
import lorriren.common.analytics.Analytics;
import lorriren.guest.presenter.GuestSearchPresenter;
import lorriren.guest.screen.GuestSearchResultScreen;
import lorriren.model.data.Media;
import lorriren.model.data.Pagination;
import lorriren.model.data.SearchSuggestion;
import lorriren.presentation.view.BaseView;
import lorriren.ui.MvpActivity;
import lorriren.ui.adapter.SearchResultAdapter;
import lorriren.ui.dialog.preview.PreviewDialog;
import lorriren.ui.holder.DataHolder;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.mosaic.MosaicSection;
import lorriren.ui.widget.mosaic.MosaicView;

import java.util.ArrayList;
import java.util.List;

import solid.rx.ActionSubscriber;
import solid.util.CollectionUtils;
import solid.util.Provider;
import solid.util.ScreenUtils;

public class GuestSearchResultActivity extends MvpActivity<GuestSearchPresenter, GuestSearchResultScreen> implements BaseView {
    @Bind(R.id.empty)
    View emptyView;
    @Bind(R.id.search_edit)
    View searchEdit;
    @Bind(R.id.mosaic_view)
    MosaicView mosaicView;
    @Bind(R.id.fast_scroller)
    RecyclerViewFastScroller fastScroller;
    @Bind(R.id.search_input_et)
    EditText searchInput;
    @Bind(R.id.clear_text)
    ImageView clearButton;
    @Bind(R.id.search_button)
    ImageView searchButton;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.create_people_prompt_bar)
    View createPeoplePromptBar;
    @Bind(R.id.create_people_prompt)
    TextView createPeoplePrompt;
    @Bind(R.id.create_people_btn)
    View createPeopleBtn;
    @Bind(R.id.fab_add)
    FloatingActionButton fabAdd;

    private SearchResultAdapter adapter;

    private int type;
    private long tagId;
    private int tagType;
    private String tagName;
    private long peopleId;

    private String searchQuery;
    private List<Pair<List<Media>, List<Media>>> resultPairs = new ArrayList<>();

    private List<Media> mediaList = DataHolder.getInstance().get("KEY_SEARCH_MEDIA_LIST");
    private List<Media> tempMediaList = new ArrayList<>();
    private List<SearchSuggestion> extraSections = new ArrayList<>();
    private Pagination pagination = null;

    @Override
    public void onBackPressed() {
        if (!screen.handleBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);
        resultPairs.clear();
        // 1 ==> search mode
        type = getIntent().getIntExtra("type", 1);
        tagId = getIntent().getLongExtra("tag_id", 0);
        tagName = getIntent().getStringExtra("tag_name");
        tagType = getIntent().getIntExtra("tag_type", -1);
        searchQuery = getIntent().getStringExtra("search_query");
        peopleId = getIntent().getLongExtra("people_id", 0);

        presenter = new GuestSearchPresenter();

        setupViews();
        new Thread(() -> {
            loadMedia();
        }, "first query: " + searchQuery).start();

        screen.updateShareBar(type, tagType);
    }

    @Override
    protected void onDestroy() {
        resultPairs = new ArrayList<Pair<List<Media>, List<Media>>>();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (1 == type) {
            overridePendingTransition(0, 0);
        }
        mediaList = DataHolder.getInstance().get("KEY_SEARCH_MEDIA_LIST");
        screen.showMosaicSections(presenter.getSections());
        loadMosaicSections(screen);
    }

    @Override
    protected void onPause() {
        if (1 == type) {
            overridePendingTransition(0, 0);
        }
        super.onPause();
    }

    private Action1<? super SearchSuggestion> createSearchAction() {
        return (Action1<SearchSuggestion>) this::applySuggestion;
    }

    private void applySuggestion(SearchSuggestion searchSuggestion) {
        searchQuery = searchSuggestion.query;
        searchInput.setText(searchQuery);
        restartLoad();
    }

    private void loadMosaicSections(GuestSearchResultScreen screen) {
        rx.Observable.create(this::emitSections).subscribeOn(Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).b(new ActionSubscriber<List<MosaicSection>>() {
                @Override
                public void a(List<MosaicSection> mosaicSectionList) {
                    screen.showMosaicSections(mosaicSectionList);
                }
            });
    }

    private void emitSections(rx.Subscriber<? super List<MosaicSection>> subscriber) {
        subscriber.a(MosaicSectionBuilder.Builder.build(mediaList));
        subscriber.n_();
    }

    private void loadMedia() {
        mediaList.clear();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        pagination = null;
        final Runnable updateUi = new Runnable() {
            @Override
            public void run() {
                if (null != presenter && null != screen) {
                    adapter.setLoading(false);
                    adapter.setLoadMore(false);
                    progressBar.setVisibility(View.GONE);
                    showMedia(mediaList);
                }
            }
        };
        final Runnable updateUiPaged = new Runnable() {
            @Override
            public void run() {
                if (null != presenter && null != screen) {
                    progressBar.setVisibility(View.GONE);
                    adapter.setLoading(true);
                    adapter.setLoadMore(false);
                    showMedia(mediaList);
                }
            }
        };
        if (type == 2) {
            if (!fetchPage()) {
                runOnUiThread(updateUi);
            } else {
                runOnUiThread(updateUiPaged);
            }
        }
    }

    private boolean fetchPage() {
        pagination = new Pagination();
        mediaList.addAll(presenter.queryMedia(tagId));
        return false;
    }

    private boolean loadNextPage() {
        boolean findNextPage = false;
        final Runnable hideLoading = new Runnable() {
            @Override
            public void run() {
                adapter.setLoading(false);
                adapter.setLoadMore(false);
            }
        };

        if (pagination == null || !pagination.hasMore) {
            runOnUiThread(hideLoading);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.setLoading(true);
                    adapter.setLoadMore(true);
                }
            });
            boolean continueFetch = true;
            if (type == 2) {
                continueFetch = fetchPage();
            }
            if (!continueFetch) {
                runOnUiThread(hideLoading);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setLoading(true);
                        adapter.setLoadMore(false);
                        showMedia(mediaList);
                    }
                });
                findNextPage = true;
            }
        }
        return findNextPage;
    }

    private void showMedia(List<Media> mediaList) {
        if (CollectionUtils.isEmpty(mediaList)) {
            mosaicView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            if (!CollectionUtils.isEmpty(extraSections)) {
                mosaicView.setSectionList(new ArrayList<MosaicSection>());
                adapter.showSections(extraSections);
                mosaicView.setVisibility(View.VISIBLE);
            }
        } else {
            List<MosaicSection> sectionList = MosaicSectionBuilder.Builder.build(mediaList);
            mosaicView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            mosaicView.setSectionList(sectionList);
            adapter.showSections(extraSections);
            if (tagId != 0 && mediaList.size() > 50) {
                fastScroller.setRecyclerView(mosaicView);
                fastScroller.setVisibility(View.VISIBLE);
            } else {
                fastScroller.setVisibility(View.GONE);
            }
        }
    }

    private void setupViews() {
        ScreenUtils.setStatusBar(this, null, false);
        fabAdd.setVisibility(View.GONE);
        clearButton.setVisibility(TextUtils.isEmpty(searchQuery) ? View.INVISIBLE : View.VISIBLE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaEditor.openSearch(v.getContext(), "");
            }
        });
        searchInput.setText(searchQuery);
        searchInput.setCursorVisible(false);
        searchInput.setFocusable(false);
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaEditor.openSearch(v.getContext(), searchQuery);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaEditor.openSearch(v.getContext(), searchQuery);
            }
        });
        adapter = new SearchResultAdapter(this, mosaicView.getGridInfo(), getDataContext(), type);

        adapter.setHeaderEnabled(false);
        adapter.setFooterEnabled(false);
        mosaicView.setVisibility(View.VISIBLE);
        mosaicView.setAdapter(adapter);

        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (isSearchMode()) {
            searchEdit.setVisibility(View.VISIBLE);
            toolbar.setTitle("");
        } else {
            searchEdit.setVisibility(View.GONE);
            if (type == 2) {
                toolbar.setTitle(tagName);
            } else if (type == 3 || type == 4) {
                toolbar.setTitle(R.string.tag_type_face);
            }
        }

        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaEditor.openSearch(v.getContext(), searchQuery);
                finish();
            }
        });
        View rootView = getWindow().getDecorView();
        screen = new GuestSearchResultScreen(this, rootView, adapter, mosaicView);

        Action1<List<Media>> handleRefresh = new Action1<List<Media>>() {
            @Override
            public void call(List<Media> change) {
                handleRefresh(change);
            }

            private void handleRefresh(List<Media> change) {
                screen.exitSelectionMode();
            }
        };

        Action1<List<Media>> handleRemoved = new Action1<List<Media>>() {
            @Override
            public void call(List<Media> change) {
                handleRemoved(change);
            }

            private void handleRemoved(List<Media> change) {
                screen.exitSelectionMode();
                if (mediaList != null) {
                    for (Media media : change) {
                        for (int i = 0; i < mediaList.size(); i++) {
                            if (mediaList.get(i).getId().equals(media.getId())) {
                                mediaList.remove(i);
                                break;
                            }
                        }
                    }
                    showMedia(mediaList);
                }
            }
        };

        bindAction(screen.newStorySubject, GuestEvents.newStoryAction(this, handleRefresh));
        bindAction(screen.newStreamSubject, GuestEvents.newStreamAction(this, handleRefresh));
        bindAction(screen.addToStreamSubject, GuestEvents.addToStreamAction(this, getDataContext(), handleRefresh));
        bindAction(screen.downloadMediaSubject, GuestEvents.downloadAction(this, handleRefresh));
        bindAction(screen.recycleMediaSubject, GuestEvents.recycleAction(this, handleRemoved));
        bindAction(screen.encryptMediaSubject, GuestEvents.encryptAction(this, handleRemoved));
        bindAction(screen.shareSubject, GuestEvents.shareAction(this, handleRefresh));
        bindAction(screen.slideshowSubject, GuestEvents.slideshowAction(this, handleRefresh));
        bindAction(adapter.getPreviewSubject(), GuestActions.previewAction(this, new Provider<GuestActions.TagParams>() {
            @Override
            public GuestActions.TagParams get() {
                return createParams();
            }

            private GuestActions.TagParams createParams() {
                GuestActions.TagParams params = new GuestActions.TagParams();
                params.tagId = tagId;
                params.tagType = tagType;
                return params;
            }
        }, new PreviewDialog.Callback() {
            @Override
            public void onDismiss() {
                if (1 == type) {
                    overridePendingTransition(0, 0);
                }
                mediaList = DataHolder.getInstance().get("KEY_SEARCH_MEDIA_LIST");
                screen.showMosaicSections(presenter.getSections());
                loadMosaicSections(screen);
            }
        }, screen.getItemRectProvider()));

        bindAction(screen.removeFromPeopleSubject, GuestEvents.removeFromPeopleAction(this, new Provider<Long>() {
            @Override
            public Long get() {
                return getPeopleId();
            }

            private Long getPeopleId() {
                return peopleId;
            }
        }, handleRemoved));

        Action1<List<Media>> handleRemoveTag = new Action1<List<Media>>() {
            @Override
            public void call(List<Media> change) {
                handleRemoveTag(change);
            }

            private void handleRemoveTag(List<Media> change) {
                Analytics.trackEvent("remove_tag");
            }
        };
        bindAction(screen.removeFromEntitySubject, GuestEvents.removeFromEntityAction(this, tagId, handleRemoveTag, handleRemoved));

        bindAction(adapter.tagClickSubject, createSearchAction());
        bindAction(adapter.loadMoreSubject, new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                handleLoadMore(aVoid);
            }

            private void handleLoadMore(Void aVoid) {
                Thread worker = new Thread() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                };
                worker.start();
            }
        });
    }

    private boolean isSearchMode() {
        return type == 1;
    }

    private void restartLoad() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadMedia();
            }
        }).start();
    }
}
