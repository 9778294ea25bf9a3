package lorriren.xeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import lorriren.common.util.BitmapUtils;

/**
 * The editor's undo and redo history. Each step is the photo before (undo) or after (redo) an
 * edit, with its tag, the temp JPEG it was written to. The newest steps keep a copy of the bitmap
 * in memory; older ones keep only the file and are decoded when reached. A null bitmap tagged
 * "origin_image" stands for the original photo.
 */
public class EditorHelper {

    public interface HistoryListener {
        void undo(Bitmap bitmap, String tag);

        void redo(Bitmap bitmap, String tag);

        void updateUndoRedo(boolean undoEnable, boolean redoEnable);
    }

    public interface ToolPanelListener {
        void closeToolPanel();
    }

    static final String ORIGIN_TAG = "origin_image";

    private static final class Step {
        Bitmap bitmap;
        final String tag;

        Step(Bitmap bitmap, String tag) {
            this.bitmap = bitmap;
            this.tag = tag;
        }
    }

    private final HistoryListener historyListener;
    private final ToolPanelListener panelListener;
    private final Deque<Step> undoSteps = new ArrayDeque<>();
    private final Deque<Step> redoSteps = new ArrayDeque<>();

    public final int undoLimit = 10;
    public final int redoLimit = 10;
    public final int memoryUndoLimit = 3;
    public final int memoryRedoLimit = 3;
    public final int cacheLimit = undoLimit + redoLimit;
    public int undoCount;
    public int redoCount;
    public int memoryUndoCount;
    public int memoryRedoCount;
    public int cachedCount;
    /** Every edit made, as category-source, in order. */
    public final List<String> operations = new ArrayList<>();

    public EditorHelper(HistoryListener historyListener, ToolPanelListener panelListener) {
        this.historyListener = historyListener;
        this.panelListener = panelListener;
    }

    public void addOperation(String operation) {
        operations.add(operation);
    }

    /** Records the photo left by an edit (clearRedo) or by a redo; the caller may recycle its bitmap. */
    public void pushUndo(Bitmap bitmap, String tag, boolean clearRedo) {
        if (clearRedo) {
            clear(redoSteps);
        }
        push(undoSteps, bitmap, tag, undoLimit, memoryUndoLimit);
        update();
    }

    /** Records the photo left by an undo; the caller may recycle its bitmap. */
    public void pushRedo(Bitmap bitmap, String tag) {
        push(redoSteps, bitmap, tag, redoLimit, memoryRedoLimit);
        update();
    }

    public void undo() {
        if (!undoSteps.isEmpty()) {
            panelListener.closeToolPanel();
            Step step = undoSteps.pop();
            boolean origin = ORIGIN_TAG.equals(step.tag);
            historyListener.undo(load(step), origin ? "" : step.tag);
            update();
        }
    }

    public void redo() {
        if (!redoSteps.isEmpty()) {
            panelListener.closeToolPanel();
            Step step = redoSteps.pop();
            historyListener.redo(load(step), step.tag);
            update();
        }
    }

    public void release() {
        clear(undoSteps);
        clear(redoSteps);
    }

    private void push(Deque<Step> steps, Bitmap bitmap, String tag, int limit, int memoryLimit) {
        Bitmap copy = bitmap == null || bitmap.isRecycled() ? null : bitmap.copy(bitmap.getConfig(), false);
        steps.push(new Step(copy, tag));
        // Past the memory limit the oldest copies are dropped and read back from their files.
        int inMemory = 0;
        for (Step step : steps) {
            if (step.bitmap != null && ++inMemory > memoryLimit) {
                BitmapUtils.recycle(step.bitmap);
                step.bitmap = null;
            }
        }
        while (steps.size() > limit) {
            BitmapUtils.recycle(steps.removeLast().bitmap);
        }
    }

    private static Bitmap load(Step step) {
        if (step.bitmap != null || ORIGIN_TAG.equals(step.tag)) {
            return step.bitmap;
        }
        return BitmapFactory.decodeFile(step.tag);
    }

    private static void clear(Deque<Step> steps) {
        for (Step step : steps) {
            BitmapUtils.recycle(step.bitmap);
        }
        steps.clear();
    }

    private void update() {
        undoCount = undoSteps.size();
        redoCount = redoSteps.size();
        memoryUndoCount = countInMemory(undoSteps);
        memoryRedoCount = countInMemory(redoSteps);
        cachedCount = undoCount + redoCount - memoryUndoCount - memoryRedoCount;
        historyListener.updateUndoRedo(undoCount > 0, redoCount > 0);
    }

    private static int countInMemory(Deque<Step> steps) {
        int count = 0;
        for (Step step : steps) {
            if (step.bitmap != null) {
                count++;
            }
        }
        return count;
    }
}
