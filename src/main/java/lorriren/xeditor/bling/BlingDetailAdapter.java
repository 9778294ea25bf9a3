package lorriren.xeditor.bling;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lorriren.BlingAdapter;
import lorriren.model.api.response.NTemplateResponse;
import rx.Observable;

/** BlingActivity's bar of a category's templates: the editor's template bar, its taps as templates. */
public class BlingDetailAdapter extends BlingAdapter {
    private boolean highlightEnabled;

    public BlingDetailAdapter(RecyclerView bar) {
        super(bar);
    }

    public void setItems(List<NTemplateResponse.Template> templates) {
        setTemplates(templates);
    }

    /** Whether the tapped template stays marked. */
    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public Observable<NTemplateResponse.Template> getTemplateClicks() {
        return getItemClicks().doOnNext(pair -> {
            if (!highlightEnabled) {
                setSelectedPosition(-1);
                notifyDataSetChanged();
            }
        }).map(pair -> pair.first);
    }
}
