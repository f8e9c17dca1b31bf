/*
 * RecyclerView adapter that shows each string of the given list as one plain TextView row and
 * colours the row by its logcat priority tag. The list is held by reference, not copied, so
 * whoever appends to it must notify this adapter for new rows to appear.
 */
package logviewer;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class LogLineAdapter extends RecyclerView.Adapter<LogLineViewHolder> {
    public final ArrayList<String> lines;

    public LogLineAdapter(final ArrayList<String> lines) {
        this.lines = lines;
    }

    @Override
    public void onBindViewHolder(@NonNull final LogLineViewHolder holder, final int position) {
        final String line = lines.get(position);
        final TextView textView = (TextView) holder.itemView;
        // The colour is set on every bind because recycled views keep the colour of their last
        // row. For example, "... E/Tag(123): boom" is red, "... W/Tag(123): slow" is yellow, and
        // "... I/Tag(123): ok" is light grey.
        if (line.contains(" E/")) {
            textView.setTextColor(Color.RED);
        }
        else if (line.contains(" W/")) {
            textView.setTextColor(Color.YELLOW);
        }
        else {
            textView.setTextColor(Color.LTGRAY);
        }
        textView.setText(line);
    }

    @NonNull
    @Override
    public LogLineViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        final TextView textView = new TextView(parent.getContext());
        textView.setTextSize(12);
        textView.setTextColor(Color.LTGRAY);
        return new LogLineViewHolder(textView);
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }
}
