/*
 * Lays out a list of media items as a grid of square cells that are drawn straight onto the view's
 * canvas, with no child views. Measuring sets cellSize from the width spec and the column count,
 * and sets rowCount from the item count capped by maxRow; measureHeight then uses both. After
 * setMediaList and the layout pass that follows, one image load starts for each visible cell at
 * cellSize. Each finished load is cached by cell position and only that cell is invalidated, so
 * onDraw paints what the cache holds and leaves cells without an image blank.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import androidx.collection.ArrayMap;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import lorriren.common.util.ViewUtils;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Media;
import lorriren.presentation.media.MediaLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GridMediaImageView extends View {

  /**
   * Passed to PatchProxy at the start of the methods below; when isSupport returns true, the
   * method hands its arguments to accessDispatch and skips its own body.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Holds the most recent target for each media key, and onResourceReady compares itself with the
   * entry here, so replacing or clearing an entry drops the earlier target's result. If two items
   * share a key, the later item replaces the earlier one's entry, and the earlier cell stays
   * empty.
   */
  public Map<MediaKey, SimpleTarget<Drawable>> targets = new ArrayMap<>();
  private final MediaLoader mediaLoader;
  /**
   * Loaded images keyed by grid position, counted row by row from 0 at the top left; the load
   * callbacks write here and onDraw reads.
   */
  private final SparseArray<Drawable> drawableCache = new SparseArray<>();
  private final List<Media> mediaList = new ArrayList<>();
  private int column;
  private int maxRow;
  private int cellSpan;
  /**
   * Side of one square cell in pixels; only measureWidth sets it, so it is 0 until the first
   * measure.
   */
  private int cellSize;
  /**
   * Number of rows to draw; onMeasure sets it before measureHeight reads it.
   */
  private int rowCount;
  /**
   * -1 means no intrinsic size; measureWidth then takes the offered width, or measures to 0 when
   * the width is unbounded.
   */
  private int intrinsicCellSize = -1;
  /**
   * While true, finished loads are thrown away instead of cached; setMediaList sets it back to
   * false.
   */
  private boolean recycled;

  public GridMediaImageView(Context context) {
    this(context, null);
  }

  public GridMediaImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GridMediaImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // The indices follow the order of the GridMediaImageView styleable array: 0 is the intrinsic
    // cell size, 1 the column count, 2 the row cap and 3 the gap between cells.
    TypedArray a =
        context.obtainStyledAttributes(attrs, R.styleable.GridMediaImageView);
    cellSpan = a.getDimensionPixelSize(3, 0);
    maxRow = a.getInt(2, Integer.MAX_VALUE);
    column = a.getInt(1, 10);
    intrinsicCellSize =
        a.getDimensionPixelSize(0, -1);
    a.recycle();

    mediaLoader = new MediaLoader(context);
  }

  public int getColumn() {
    return column;
  }

  /**
   * These setters only store the value and request no layout or redraw, so a change shows at the
   * next measure and draw.
   */
  public void setColumn(int column) {
    this.column = column;
  }

  public int getMaxRow() {
    return maxRow;
  }

  public void setMaxRow(int maxRow) {
    this.maxRow = maxRow;
  }

  public int getCellSpan() {
    return cellSpan;
  }

  public void setCellSpan(int cellSpan) {
    this.cellSpan = cellSpan;
  }

  public int getCellSize() {
    return cellSize;
  }

  /**
   * Returns the internal list itself; editing it does not clear the cache or restart loads the way
   * setMediaList does.
   */
  public List<Media> getMediaList() {
    return mediaList;
  }

  public void setMediaList(List<Media> mediaList) {
    if (PatchProxy.isSupport(new Object[]{mediaList},
        this, changeQuickRedirect, false, 15750, new Class[]{List.class},
        void.class)) {
      PatchProxy.accessDispatch(new Object[]{mediaList},
          this, changeQuickRedirect, false, 15750, new Class[]{List.class},
          void.class);
    } else {
      // The cache and target map are cleared first, so results still in flight for the previous
      // list fail the target check and are never drawn.
      this.mediaList.clear();
      drawableCache.clear();
      targets.clear();
      this.mediaList.addAll(mediaList);
      requestLayout();
      invalidate();
      // Lets results be cached again after an earlier setRecycled(true).
      recycled = false;
      // Images are requested once the cell size is known after layout.
      ViewUtils.runAfterLayout(this, new ViewUtils.PositionCallback() {
        @Override
        public void onPosition(View view, int top, int left) {
          if (PatchProxy.isSupport(new Object[]{view, top, left},
              this, changeQuickRedirect, false, 15753, new Class[]{View.class, int.class,
                  int.class},
              void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, top, left},
                this, changeQuickRedirect, false, 15753, new Class[]{View.class, int.class,
                    int.class},
                void.class);
          } else {
            // The product is taken as a long because maxRow defaults to Integer.MAX_VALUE and
            // column * maxRow would overflow an int. For example, column 3, maxRow 2 and 10 items
            // start 6 loads.
            int count = (int) Math.min((long) column * maxRow,
                GridMediaImageView.this.mediaList.size());
            for (int i = 0; i < count; i++) {
              Media media = GridMediaImageView.this.mediaList.get(i);
              final int position = i;
              SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
                // Taken when the target is created, so the check in onResourceReady uses this
                // item's key.
                private MediaKey key = media.getKey();

                @Override
                public void onResourceReady(final Drawable drawable,
                    Transition<? super Drawable> transition) {
                  if (PatchProxy.isSupport(
                      new Object[]{drawable, transition},
                      this, changeQuickRedirect, false, 15754,
                      new Class[]{Drawable.class, Transition.class},
                      void.class)) {
                    PatchProxy.accessDispatch(new Object[]{drawable, transition},
                        this, changeQuickRedirect, false, 15754,
                        new Class[]{Drawable.class, Transition.class},
                        void.class);
                  } else {
                    // Only the latest target registered for this key may fill the cell.
                    if (!recycled && this.equals(GridMediaImageView.this.targets.get(key))) {
                      GridMediaImageView.this.drawableCache.put(position, drawable);
                      // Example: column 4, cellSize 100, cellSpan 0, position 6 gives l = 200,
                      // t = 100.
                      int l = position % column * (cellSize + cellSpan);
                      int t = position / column * (cellSize + cellSpan);
                      invalidate(l, t, l + cellSize, t + cellSize);
                    }
                  }
                }
              };
              // The target is registered before the load starts, so a result delivered while load
              // is still running already finds itself in targets.
              GridMediaImageView.this.targets.put(media.getKey(), target);
              // This runs after layout, so cellSize has been measured by now; it is passed as the
              // requested image size.
              mediaLoader.load(getContext(), media, cellSize, target);
            }
          }
        }
      });
    }
  }

  /**
   * Passing true makes loads that finish later be ignored; images already cached are kept and
   * still drawn.
   */
  public void setRecycled(boolean recycled) {
    this.recycled = recycled;
  }

  public int getIntrinsicCellSize() {
    return intrinsicCellSize;
  }

  public void setIntrinsicCellSize(int intrinsicCellSize) {
    this.intrinsicCellSize = intrinsicCellSize;
  }

  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (PatchProxy.isSupport(
        new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this,
        changeQuickRedirect, false, 15751, new Class[]{int.class, int.class}, void.class)) {
      PatchProxy.accessDispatch(
          new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this,
          changeQuickRedirect, false, 15751, new Class[]{int.class, int.class}, void.class);
    } else if (mediaList == null || mediaList.size() == 0 || column == 0 || maxRow == 0) {
      // An empty list, zero columns or a zero row cap take up no space.
      setMeasuredDimension(0, 0);
    } else {
      // Rounded up: 25 items in 10 columns give 3 rows, and 5 items give 1.
      // The result is then capped by maxRow.
      rowCount = (mediaList.size() + column - 1) / column;
      rowCount = rowCount == 0 ? 1 : rowCount;
      rowCount = Math.min(maxRow, rowCount);
      // measureWidth must run first because it sets cellSize, which measureHeight uses.
      int width = measureWidth(widthMeasureSpec);
      int height = measureHeight(heightMeasureSpec);
      setMeasuredDimension(width, height);
    }
  }

  @Override public void onDraw(Canvas canvas) {
    if (PatchProxy.isSupport(new Object[]{canvas}, this,
        changeQuickRedirect, false, 15752, new Class[]{Canvas.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 15752,
          new Class[]{Canvas.class}, void.class);
    } else {
      // l and t track the top-left corner of the current cell, and r counts finished rows.
      int l = 0;
      int t = 0;
      int c = 0;
      int r = 0;
      int count = mediaList.size();

      for (int i = 0; i < count; i++) {
        Drawable drawable = drawableCache.get(i);
        if (drawable != null) {
          drawable.setBounds(l, t, l + cellSize, t + cellSize);
          drawable.draw(canvas);
        }

        // After every column-th item the position wraps to the next row. With column 3, after i =
        // 2, l goes back to 0 and t moves down by cellSize + cellSpan.
        c = (i + 1) % column;
        if (c == 0) {
          r++;
          l = 0;
          t += cellSize + cellSpan;
        } else {
          l += cellSize + cellSpan;
        }

        // Drawing stops once maxRow rows are done, so items past column * maxRow are never drawn,
        // the same limit setMediaList uses for loads.
        if (r >= maxRow) {
          break;
        }
      }
    }
  }

  private int measureWidth(int widthMeasureSpec) {
    int result;
    int size = MeasureSpec.getSize(widthMeasureSpec);
    int mode = MeasureSpec.getMode(widthMeasureSpec);
    // Total width of the gaps between columns; no gap is added at the outer edges.
    int span = (column - 1) * cellSpan;

    switch (mode) {
      case MeasureSpec.EXACTLY:
        result = size;
        // Integer division leaves any remainder unused at the right. For example, size 1000, 4
        // columns and span 30 give cellSize 242, using 998 pixels.
        cellSize = (size - span) / column;
        break;
      case MeasureSpec.AT_MOST:
        // With an intrinsic size, the grid takes intrinsicCellSize * column + span if that fits;
        // if not, it takes the whole limit and shrinks the cells.
        if (intrinsicCellSize != -1) {
          result = intrinsicCellSize * column + span;
          if (result > size) {
            result = size;
            cellSize = (size - span) / column;
          } else {
            cellSize = intrinsicCellSize;
          }
        } else {
          result = size;
          cellSize = (size - span) / column;
        }
        break;
      default:
        // For an unbounded width the intrinsic size decides; without one, the grid measures 0 wide
        // with zero-size cells.
        if (intrinsicCellSize != -1) {
          result = intrinsicCellSize * column + span;
          cellSize = intrinsicCellSize;
        } else {
          result = 0;
          cellSize = 0;
        }
        break;
    }

    return result;
  }

  private int measureHeight(int heightMeasureSpec) {
    int result;
    int size = MeasureSpec.getSize(heightMeasureSpec);
    int mode = MeasureSpec.getMode(heightMeasureSpec);

    switch (mode) {
      case MeasureSpec.EXACTLY:
        // An exact height is used as given, even if the rows need more or less space.
        result = size;
        break;

      case MeasureSpec.AT_MOST:
        // Rows plus the gaps between them: 3 rows of 100 with span 10 give 3 * 110 - 10 = 320.
        result = rowCount * (cellSpan + cellSize) - cellSpan;
        if (result > size) {
          result = size;
        }
        break;

      default:
        result = rowCount * (cellSpan + cellSize) - cellSpan;
        break;
    }

    return result;
  }
}
