/*
 * Each item pairs a depth (first) with a file (second). getView reuses a recycled TextView row,
 * indents it by its depth and gives a click handler only to files.
 */
package app.gecko.config.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.geckox.debugtool.ui.ChannelUpdateDetailActivity;

import java.io.File;
import java.util.List;

/**
 * The debug tool's tree of dumped update records: one row a folder or file, indented by its depth.
 * Tapping a file opens it in the detail screen.
 */
public class ChannelInfoAdapter extends BaseAdapter {
    private final Context context;
    private final List<Pair<Integer, File>> items;

    public ChannelInfoAdapter(Context context, List<Pair<Integer, File>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Pair<Integer, File> getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        Pair<Integer, File> item = getItem(position);
        final File file = item.second;
        // This is 16 dp in pixels. At density 2 the unit is 32, so a row at depth 2 gets 96 px of
        // left padding and 16 px above and below.
        int unit = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        row.setPadding(unit * (item.first + 1), unit / 2, unit, unit / 2);
        // Folders end with a slash so that they stand apart from files.
        row.setText(file.isDirectory() ? file.getName() + "/" : file.getName());
        // Folders get a null listener, which also clears any handler a recycled row still carries
        // from a file.
        row.setOnClickListener(file.isFile() ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen gets the file's absolute path under the "file" extra.
                context.startActivity(new Intent(context, ChannelUpdateDetailActivity.class).putExtra("file", file.getAbsolutePath()));
            }
        } : null);
        return row;
    }
}
