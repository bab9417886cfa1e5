/*
 * Stand-in for the Android support library's RecyclerView, with the members that this app calls:
 * it lays out one view per adapter item, one under another, and lays them out again when the
 * adapter's notifyDataSetChanged() is called.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {
    private Adapter<?> adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        setOrientation(layoutManager.orientation);
    }

    public void setAdapter(Adapter<?> adapter) {
        this.adapter = adapter;
        adapter.recyclerView = this;
        layOutItems(adapter);
    }

    private <VH extends ViewHolder> void layOutItems(Adapter<VH> items) {
        removeAllViews();
        for (int position = 0; position < items.getItemCount(); position++) {
            // viewType is always 0 and every item gets its own new holder, unlike the library,
            // which asks getItemViewType and recycles holders for visible items only.
            VH holder = items.onCreateViewHolder(this, 0);
            items.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (recyclerView != null && recyclerView.adapter == this) {
                recyclerView.layOutItems(this);
            }
        }
    }
}
