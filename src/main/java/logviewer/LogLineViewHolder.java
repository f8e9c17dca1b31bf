/*
 * Plain view holder; the adapter creates it around a bare TextView and casts itemView back to
 * TextView when binding.
 */
package logviewer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LogLineViewHolder extends RecyclerView.ViewHolder {
    public LogLineViewHolder(final View view) {
        super(view);
    }
}
