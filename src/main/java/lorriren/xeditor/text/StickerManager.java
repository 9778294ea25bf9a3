package lorriren.xeditor.text;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;

import lorriren.xeditor.R;
import lorriren.xeditor.plugins.TextEditorPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The text tool's stickers, shared by the tool and its view. Mode 1 adds the caption that the
 * caption editor returns as a new sticker in the middle of the image; mode 2 edits the selected
 * sticker's caption. The selected sticker is the one last added or touched.
 */
public class StickerManager {
  private static StickerManager instance;

  public interface EditorStateListener {
    void onStickersChanged();

    void onBaseLayerNeeded();
  }

  /** Where the finger is while it drags a sticker, and whether it holds it over the delete icon. */
  public class TouchState {
    public float touchX, touchY;

    public void touchStart() {
      if (selected != null) {
        selected.fading = true;
      }
      refresh();
    }

    public void touchEnd() {
      if (selected != null) {
        selected.fading = false;
      }
      refresh();
    }
  }

  private final List<Sticker> stickers = new ArrayList<>();
  private final List<TextEditorPlugin.RefreshCallback> refreshCallbacks = new ArrayList<>();
  private final List<EditorStateListener> stateListeners = new ArrayList<>();
  private final TouchState touchState = new TouchState();
  private final Rect imageRect = new Rect();
  private Sticker selected;
  private Bitmap defaultBitmap;
  private int mode;

  public static synchronized StickerManager getInstance() {
    if (instance == null) {
      instance = new StickerManager();
    }
    return instance;
  }

  public void addRefreshCallback(TextEditorPlugin.RefreshCallback callback) {
    refreshCallbacks.add(callback);
  }

  public void addEditorStateListener(EditorStateListener listener) {
    stateListeners.add(listener);
  }

  private void refresh() {
    for (TextEditorPlugin.RefreshCallback callback : refreshCallbacks) {
      callback.onRefresh();
    }
  }

  private void notifyStickersChanged() {
    for (EditorStateListener listener : stateListeners) {
      listener.onBaseLayerNeeded();
    }
    for (EditorStateListener listener : stateListeners) {
      listener.onStickersChanged();
    }
  }

  public void setImageRect(Rect rect) {
    imageRect.set(rect);
  }

  /** 1 adds a sticker, 2 edits the selected one; in mode 2 the selected one waits for its caption. */
  public void setMode(int mode) {
    this.mode = mode;
    if (mode == 2 && selected != null) {
      selected.locked = true;
    }
  }

  public Sticker getSelected() {
    return selected;
  }

  public List<Sticker> getStickers() {
    return stickers;
  }

  public TouchState getTouchState() {
    return touchState;
  }

  public boolean hasResult() {
    return !stickers.isEmpty();
  }

  /** Selects the topmost sticker under the point, if any, and starts following the finger there. */
  public boolean selectAt(Context context, float x, float y) {
    touchState.touchX = x;
    touchState.touchY = y;
    for (int i = stickers.size() - 1; i >= 0; i--) {
      if (stickers.get(i).contains(x, y)) {
        selected = stickers.get(i);
        return true;
      }
    }
    return false;
  }

  /** Drops the stickers whose caption was emptied; the last one left becomes the selected one. */
  public void refreshStickers() {
    Iterator<Sticker> it = stickers.iterator();
    while (it.hasNext()) {
      if (it.next().text.isEmpty()) {
        it.remove();
      }
    }
    if (!stickers.contains(selected)) {
      selected = stickers.isEmpty() ? null : stickers.get(stickers.size() - 1);
    }
  }

  /** The caption editor has closed, whatever its result: the sticker it edited is no longer held. */
  public void reset() {
    if (selected != null) {
      selected.locked = false;
    }
    for (EditorStateListener listener : stateListeners) {
      listener.onBaseLayerNeeded();
    }
  }

  /** The caption editor's result: a new sticker (mode 1) or the selected one's new caption (mode 2). */
  public void applyResult(Intent data) {
    String text = data == null ? null : data.getStringExtra("editor_extra_text");
    if (text == null) {
      return;
    }
    int color = data.getIntExtra("editor_extra_des_color", -1);
    if (mode == 2 && selected != null) {
      selected.text = text;
      selected.color = color;
      selected.width = data.getFloatExtra("editor_extra_des_width", 0);
      selected.height = data.getIntExtra("editor_extra_des_height", 0);
    } else if (!text.isEmpty()) {
      selected = new Sticker(text, color, data.getFloatExtra("editor_extra_des_width", 0),
          data.getIntExtra("editor_extra_des_height", 0), imageRect.exactCenterX(), imageRect.exactCenterY(), touchState);
      stickers.add(selected);
    }
    refreshStickers();
    notifyStickersChanged();
  }

  /** The caption editor was cancelled: what it hid shows again. */
  public void cancel() {
    notifyStickersChanged();
  }

  /** The selected sticker was dropped on the delete icon. */
  public void cancelRecycle() {
    stickers.remove(selected);
    selected = null;
    refreshStickers();
    notifyStickersChanged();
  }

  /** The hint shown while there is no sticker: a sample caption of the tool's default colour. */
  public Bitmap getDefaultBitmap(Context context) {
    if (defaultBitmap == null) {
      defaultBitmap = new Sticker(context.getString(R.string.editor_text_hint), -1, 0, 0, 0, 0, touchState).getBitmap(context);
    }
    return defaultBitmap;
  }

  /** The tool has closed: no sticker, selection or listener is left for the next one. */
  public void clear() {
    stickers.clear();
    refreshCallbacks.clear();
    stateListeners.clear();
    selected = null;
    mode = 0;
  }
}
