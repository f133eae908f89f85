/*
 * Keeps no copy of the images: the adapter reads the caller's imageList and max on every bind, and
 * the touch helper reorders that same list in place while a cell is dragged. A drag starts only
 * from the long-click listener on image cells, which first tells the callback about the hold. The
 * add cell reports taps through onItemAdd. Callers set the list, then call
 * notifyDataSetChangedByAdd after adding paths, so the add cell can appear or vanish.
 */
package com.tallarel.view;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tallarel.fit.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of picked images (URLs, file:// URIs or paths) followed by an "add" cell while fewer than
 * max are shown. Holding an image drags it to another place in the caller's list.
 */
public class DragGridRecycleView extends RecyclerView {
    /**
     * IMAGE cells are backed by imageList entries; ADD is the single trailing add cell.
     */
    private static final int IMAGE = 0, ADD = 1;
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * Cap on the number of cells; the default of 9 fills three rows of the 4-column grid.
     */
    private int max = 9;
    private ItemViewClickCallback callback;
    /**
     * Only drags are handled: swipe flags are 0 and long-press start is off, so a drag begins only
     * through startDrag.
     */
    private final ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, ViewHolder holder) {
            // The add cell gets no movement flags, so it can never be picked up.
            return holder.getItemViewType() == ADD ? 0 : makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, ViewHolder from, ViewHolder to) {
            // Refusing a drop onto the add cell keeps it in last place.
            if (to.getItemViewType() == ADD) return false;
            // Removes the dragged entry and reinserts it at the target index. For example, [a,b,c]
            // moved from 0 to 2 becomes [b,c,a]. The caller's list changes with it.
            imageList.add(to.getAdapterPosition(), imageList.remove(from.getAdapterPosition()));
            getAdapter().notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(ViewHolder holder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }
    });

    public DragGridRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 4));
        setAdapter(new GridAdapter());
        touchHelper.attachToRecyclerView(this);
    }

    public void setMax(int max) {
        this.max = max;
        getAdapter().notifyDataSetChanged();
    }

    /**
     * The list is kept, not copied: the caller adds to it and then calls notifyDataSetChangedByAdd.
     */
    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
        getAdapter().notifyDataSetChanged();
    }

    public void setItemViewClickCallback(ItemViewClickCallback callback) {
        this.callback = callback;
    }

    /**
     * A full rebind is needed because reaching or leaving max removes or restores the add cell.
     */
    public void notifyDataSetChangedByAdd() {
        getAdapter().notifyDataSetChanged();
    }

    class GridAdapter extends Adapter<ViewHolder> {
        @Override
        public int getItemCount() {
            // Below max there is one extra cell for adding; otherwise there are exactly max cells.
            // With max 9, 3 images give 4 cells and 9 images give 9. Entries past max are not
            // shown.
            return imageList.size() < max ? imageList.size() + 1 : max;
        }

        @Override
        public int getItemViewType(int position) {
            // Any position past the list is the add cell, and the count above allows at most one
            // such position.
            return position < imageList.size() ? IMAGE : ADD;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View cell;
            if (viewType == ADD) {
                ImageView add = new ImageView(getContext());
                add.setImageResource(R.drawable.add_photo);
                add.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                cell = add;
            } else {
                cell = new SimpleDraweeView(getContext());
            }
            // Every cell is 80dp tall, for example 240 px at density 3, with a twentieth of that
            // (12 px) as padding on every side. The width fills the grid column.
            int size = (int) (80 * getResources().getDisplayMetrics().density);
            int pad = size / 20;
            cell.setPadding(pad, pad, pad, pad);
            cell.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            if (holder.getItemViewType() == ADD) {
                // The add cell only reports taps. It gets no long-click listener, so it cannot
                // start a drag.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) callback.onItemAdd();
                    }
                });
                return;
            }
            // Strings with a scheme, such as http or file, are used as they are. A bare path like
            // /sdcard/a.jpg has no scheme and is wrapped as a file URI.
            Uri uri = Uri.parse(imageList.get(position));
            ((SimpleDraweeView) holder.itemView).setImageURI(uri.getScheme() == null ? Uri.fromFile(new File(imageList.get(position))) : uri);
            holder.itemView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The position is read at the time of the hold rather than the bound one,
                    // which goes stale after moves. The callback hears about the hold before the
                    // drag starts.
                    if (callback != null) callback.onItemViewHoldClicked(holder, holder.getAdapterPosition());
                    touchHelper.startDrag(holder);
                    return true;
                }
            });
        }
    }

    /**
     * Both hooks are skipped while no callback is set.
     */
    public interface ItemViewClickCallback {
        void onItemViewHoldClicked(RecyclerView.ViewHolder holder, int position);

        void onItemAdd();
    }
}
