/*
 * Builds the Shinkai intro screen. It binds the toolbar and view pager, fills the pager with three
 * inflated card pages held in pageViews, and turns the select-photo button into selectClicks
 * events for the activity. The pager adapter keeps every page alive in the list and adds a page to
 * the container only when it is not already a child. Pages are therefore reused rather than
 * recreated.
 */
package lorriren.xeditor.shinkai;

import android.app.Activity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.R;
import lorriren.ui.base.BaseScreen;
import lorriren.ui.widget.ExToolbar;

import java.util.ArrayList;

public class ShinkaiScreen extends BaseScreen {
  @BindView(R.id.toolbar) public ExToolbar toolbar;
  @BindView(R.id.view_pager) public ViewPager viewPager;

  /**
   * Emits null on each select-photo click, so subscribers only learn that a click happened.
   */
  public rx.subjects.PublishSubject<Void> selectClicks = rx.subjects.PublishSubject.create();
  ArrayList<View> pageViews = new ArrayList<>();

  public ShinkaiScreen(Activity activity, View view) {
    ButterKnife.bind(this, view);

    // Any failure while building the pages or setting the adapter is swallowed, and the toolbar
    // setup below still runs.
    try{
      LayoutInflater inflater = activity.getLayoutInflater();

      // Inflated with a null parent, so layout params from the item root are not applied.
      View view1 = inflater.inflate(R.layout.item_shinkai, null);
      ImageView imageView1 = (ImageView) view1.findViewById(R.id.image);
      imageView1.setImageResource(R.drawable.card1);

      pageViews.add(view1);

      View view2 = inflater.inflate(R.layout.item_shinkai, null);
      ImageView imageView2 = (ImageView) view2.findViewById(R.id.image);
      imageView2.setImageResource(R.drawable.card2);

      pageViews.add(view2);

      View view3 = inflater.inflate(R.layout.item_shinkai, null);
      ImageView imageView3 = (ImageView) view3.findViewById(R.id.image);
      imageView3.setImageResource(R.drawable.card3);

      pageViews.add(view3);

      PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override public boolean isViewFromObject(View view, Object object) {
          // Each page object is the view itself, so an identity check is enough.
          return view == object;
        }

        @Override public int getCount() {
          return pageViews.size();
        }

        // Pages stay attached to the container; because instantiateItem checks indexOfChild, a
        // page that comes back into range is not added twice.
        @Override public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override public Object instantiateItem(ViewGroup container, int position) {
          View pageView = pageViews.get(position);
          if (container.indexOfChild(pageView) == -1) {
            container.addView(pageView);
          }
          return pageView;
        }
      };

      viewPager.setAdapter(pagerAdapter);
    }catch (Exception e){
      // no op
    }

    toolbar.setNavigationIcon(R.drawable.back_titlebar);
    // Exceptions thrown by onBackPressed are swallowed inside this listener.
    toolbar.setNavigationOnClickListener(v -> {
      try {
        activity.onBackPressed();
      } catch (Exception e) {
        // no op
      }
    });
  }

  @OnClick(R.id.select_photo) public void onClick(View view) {
    selectClicks.onNext(null);
  }
}
