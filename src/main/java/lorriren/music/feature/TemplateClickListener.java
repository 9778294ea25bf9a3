package lorriren.music.feature;

import android.view.View;

/** Hands a tap on a template cell to its holder's onItemClicked. */
final class TemplateClickListener implements View.OnClickListener {
    private final StoryTempleteScreen.TemplateAdapter.TemplateViewHolder holder;

    TemplateClickListener(StoryTempleteScreen.TemplateAdapter.TemplateViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.onItemClicked(v);
    }
}
