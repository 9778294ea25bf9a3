/*
 * Feeds a RecyclerView from a list of templates and tracks one selected position; binding marks
 * the row at that position as selected, and a click moves the position, rebinds every row and
 * sends the template with its index to subscribers of getItemClicks.
 */
package lorriren;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import lorriren.model.api.response.NTemplateResponse;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The bar of effect templates in the editor: each shows its preview and name, the selected one
 * marked. A tap selects the template and sends it with its position.
 */
public class BlingAdapter extends RecyclerView.Adapter<BlingAdapter.TemplateHolder> {
    /**
     * A PublishSubject, so only subscribers present at the moment of the click receive it; nothing
     * is replayed to later ones.
     */
    private final PublishSubject<Pair<NTemplateResponse.Template, Integer>> itemClicks = PublishSubject.create();
    private List<NTemplateResponse.Template> templates = new ArrayList<>();
    /**
     * -1 means nothing is selected; getSelectedTemplate also treats any index outside the list as
     * no selection.
     */
    private int selectedPosition = -1;

    public BlingAdapter(RecyclerView bar) {
    }

    public Observable<Pair<NTemplateResponse.Template, Integer>> getItemClicks() {
        return itemClicks.asObservable();
    }

    public void setTemplates(List<NTemplateResponse.Template> templates) {
        // A null list becomes an empty one, so size and get never see null; neither this nor
        // setSelectedPosition refreshes the bar, so the caller notifies it afterwards.
        this.templates = templates == null ? new ArrayList<>() : templates;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /** The selected template; null when none is selected or the list is empty. */
    public NTemplateResponse.Template getSelectedTemplate() {
        return selectedPosition >= 0 && selectedPosition < templates.size() ? templates.get(selectedPosition) : null;
    }

    public String getSelectedName() {
        NTemplateResponse.Template template = getSelectedTemplate();
        return template == null ? null : template.name;
    }

    @Override
    public TemplateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TemplateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bling_template, parent, false));
    }

    @Override
    public void onBindViewHolder(TemplateHolder holder, int position) {
        NTemplateResponse.Template template = templates.get(position);
        holder.name.setText(template.name);
        if (template.preview != null) {
            Glide.with(holder.preview).load(template.preview).into(holder.preview);
        } else {
            // Holders are reused, so the image is cleared here; otherwise a template with no
            // preview would show the picture of the row that was bound to this holder before.
            Glide.with(holder.preview).clear(holder.preview);
        }
        holder.itemView.setSelected(position == selectedPosition);
        // The position is read when the click happens, because the holder may have moved since it
        // was bound.
        holder.itemView.setOnClickListener(v -> onItemClick(holder.getAdapterPosition()));
    }

    private void onItemClick(int position) {
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        selectedPosition = position;
        // Rebinds all rows so the row marked before loses its selected state; for example, with 0
        // selected, a tap on row 2 sets 2, rebinds the rows and emits (templates[2], 2).
        notifyDataSetChanged();
        itemClicks.onNext(Pair.create(templates.get(position), position));
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    static class TemplateHolder extends RecyclerView.ViewHolder {
        final ImageView preview;
        final TextView name;

        TemplateHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.template_preview);
            name = itemView.findViewById(R.id.template_name);
        }
    }
}
