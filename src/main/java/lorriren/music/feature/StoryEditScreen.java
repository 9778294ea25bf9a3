/*
 * Drives the story editing screen: a web view that shows the story being edited and a horizontal
 * strip of theme templates below it. Button taps and template picks are not handled here but
 * pushed into public subjects, which a caller subscribes to. The web view listener tracks load
 * errors so that pageLoaded fires only for a page that finished without an error. Each time a page
 * starts, the page is scaled down around a pivot near its top so that it clears the edit toolbar.
 * startMusic and pauseMusic call script functions in the loaded page.
 */
package lorriren.music.feature;

import android.graphics.Bitmap;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.Analytics2;
import lorriren.ImageLoader;
import rx.subjects.PublishSubject;
import lorriren.ViewUtils;
import lorriren.model.AppModel;
import lorriren.model.data.StoryTheme;
import lorriren.music.R;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.ui.BaseScreen;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.widget.ExWebView;

import java.util.ArrayList;
import java.util.List;

public class StoryEditScreen extends BaseScreen {

	/**
	 * Each subject emits null as a bare signal; templateSelected instead carries the id of the
	 * picked theme.
	 */
	public PublishSubject<Void> saveClick = PublishSubject.create();
	public PublishSubject<Void> cancelClick = PublishSubject.create();
	public PublishSubject<Void> mediasClick = PublishSubject.create();
	public PublishSubject<Void> titleClick = PublishSubject.create();
	public PublishSubject<Void> bgmClick = PublishSubject.create();
	public PublishSubject<String> templateSelected = PublishSubject.create();
	public PublishSubject<Void> pageLoaded = PublishSubject.create();


	public StoryEditScreen(View view) {
		// Binding must come first, because the rest of the constructor uses list, webView and
		// editToolbar, which stay null until it runs.
		ButterKnife.bind(this, view);

		LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
		list.setLayoutManager(layoutManager);
		adapter = new TemplateAdapter();
		list.setAdapter(adapter);

		webView.setExWebViewListener(new ExWebView.WebViewListener() {
			// Reset on each page start and set by a load error, so one failed load does not block
			// pageLoaded for later loads.
			boolean hasError = false;

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				hasError = false;
				webView.setVisibility(View.VISIBLE);
				Analytics2.logStoryLoadStart();
				// 32 dp in pixels, rounded to nearest; at density 2.0 this is 32 * 2.0 + 0.5 =
				// 64.5, truncated to 64.
				int middle = (int) (32 * view.getResources().getDisplayMetrics().density + 0.5f);
				// Shrink the page so that it fits above the edit toolbar
				ViewUtils.whenMeasured(webView, (view1, width, height) -> {
					// The horizontal pivot is half the measured width, so the shrink is centred
					// left to right.
					webView.setPivotX(webView.getMeasuredWidth() >> 1);
					webView.setPivotY(middle);
					// Example: a 1000 px view, a 200 px toolbar and a middle of 64 give (1000 -
					// 200 - 64) / 1000 = 0.736; with the pivot 64 px down, the top edge stays near
					// the top of the view.
					float scale = (float) (webView.getMeasuredHeight() - editToolbar.getMeasuredHeight() - middle)
							/ webView.getMeasuredHeight();
					webView.setScaleX(scale);
					webView.setScaleY(scale);
				});
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (!hasError) {
					webView.setVisibility(View.VISIBLE);
					Analytics2.logStoryLoadFinish();
					// Runs only when no error was reported since the last page start.
					pageLoaded.onNext(null);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// The page is hidden on error, and the load is also logged as finished so that
				// every logged start has an end.
				webView.setVisibility(View.GONE);
				Analytics2.logStoryEditLoadError();
				Analytics2.logStoryLoadFinish();
				hasError = true;
			}
		});


		boolean enableHardwareAcceleration = ((AppModel) ServiceLocator.getInstance().get("app_model"))
				.getBoolean(AppModel.ConfigKeys.EnableStoryHardwareAcceleration);
		// When the remote config turns story hardware acceleration off, the web view draws in a
		// software layer.
		if (!enableHardwareAcceleration) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	@OnClick(R.id.btn_save)
	public void onBtnSaveClick() {
		saveClick.onNext(null);
	}

	@OnClick(R.id.btn_cancel)
	public void onBtnCancelClick() {
		cancelClick.onNext(null);
	}

	@OnClick(R.id.medias)
	public void onMediasClick() {
		mediasClick.onNext(null);
	}

	@OnClick(R.id.bgm)
	public void onBgmClick() {
		bgmClick.onNext(null);
	}

	@OnClick(R.id.title)
	public void onTitleClick() {
		titleClick.onNext(null);
	}

	@BindView(R.id.tmpl_list)
	public RecyclerView list;

	@BindView(R.id.webview)
	public ExWebView webView;

	@BindView(R.id.edit_toolbar)
	public View editToolbar;

	public TemplateAdapter adapter;

	public void startMusic() {
		// Runs startPlayMusic in the currently loaded page; it has an effect only if that page
		// defines the function.
		webView.loadUrl("javascript:startPlayMusic()");
	}

	public void pauseMusic() {
		webView.loadUrl("javascript:pausePlayMusic()");
	}

	public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {

		/**
		 * The adapter's own list, filled by setThemes; holders read it by position.
		 */
		private List<StoryTheme> themes = new ArrayList<>();
		/**
		 * Starts at 0, so the first theme shows as selected until a caller or a tap changes it.
		 */
		private int selectedPosition = 0;

		public void setThemes(List<StoryTheme> themes) {
			// The elements are copied into the adapter's own list, so later changes to the
			// caller's list do not reach the adapter; a null argument would throw.
			this.themes.clear();
			this.themes.addAll(themes);
			notifyDataSetChanged();
		}

		public void setSelectedPosition(int selectedPosition) {
			// No range check: a value outside the list simply leaves every row unselected.
			this.selectedPosition = selectedPosition;
			notifyDataSetChanged();
		}

		@Override
		public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new TemplateViewHolder(parent);
		}

		@Override
		public void onBindViewHolder(TemplateViewHolder holder, int position) {
			holder.bind(themes.get(position));
		}

		@Override
		public int getItemCount() {
			return themes.size();
		}




		public class TemplateViewHolder extends BaseViewHolder {

			public TemplateViewHolder(ViewGroup parent) {
				super(parent, R.layout.item_tmpl);

				ButterKnife.bind(this, itemView);

				// Tapping a row moves the selection and reports the theme id through
				// templateSelected.
				itemView.setOnClickListener(v -> {
					// A holder whose row is being removed or not yet laid out has no position, and
					// the tap is ignored.
					if (getAdapterPosition() == RecyclerView.NO_POSITION) {
						return;
					}
					int oldPosition = selectedPosition;
					selectedPosition = getAdapterPosition();
					// Both the old and the new row are redrawn, so the marker leaves one and
					// appears on the other without rebinding the whole list; if they are the same
					// row it is simply redrawn twice.
					notifyItemChanged(oldPosition);
					notifyItemChanged(getAdapterPosition());

					templateSelected.onNext(themes.get(getAdapterPosition()).id);
				});
			}

			@BindView(R.id.tmpl_icon)
			public ImageView tmplIcon;
			@BindView(R.id.tmpl_name)
			public TextView tmplName;
			@BindView(R.id.tmpl_selected)
			public View tmplSelected;

			public void bind(StoryTheme theme) {
				tmplName.setText(theme.title);
				ImageLoader.load(itemView.getContext(),
						theme.coverURL,
						ImageLoader.options().placeholder(R.drawable.ic_launcher),
						tmplIcon);

				// Compares against the adapter's shared selectedPosition, so a holder reused for
				// another row picks up the right marker state on each bind.
				if (getAdapterPosition() == selectedPosition) {
					tmplSelected.setVisibility(View.VISIBLE);
					tmplName.setTextColor(tmplName.getResources().getColor(R.color.color2));
				} else {
					tmplSelected.setVisibility(View.GONE);
					tmplName.setTextColor(tmplName.getResources().getColor(R.color.font_grey));
				}
			}
		}
	}





	/**
	 * Created with no looper argument, so it posts to the looper of the thread that builds the
	 * screen.
	 */
	public Handler handler = new Handler();
}
