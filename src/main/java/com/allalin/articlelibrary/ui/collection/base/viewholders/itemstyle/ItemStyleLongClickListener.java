/*
 * Routes long presses on an item-style cell or its download icon to the holder's listener as a
 * content item long click; kind only records which view the listener was set on.
 */
package com.allalin.articlelibrary.ui.collection.base.viewholders.itemstyle;

import android.view.View;

import com.allalin.articlelibrary.data.room.models.TWXContentItem;

public final class ItemStyleLongClickListener implements View.OnLongClickListener {

    public final int kind;

    public final TWXItemStyleViewHolder holder;
    public final TWXContentItem item;

    public ItemStyleLongClickListener(TWXItemStyleViewHolder holder, TWXContentItem item, int i) {

        this.kind = i;

        this.holder = holder;
        this.item = item;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0: {
                // The cell long click set in onBind.
                if (this.item != null && this.holder.getListener() != null) {
                    this.holder.getListener().onContentItemLongClicked(this.item);
                }
                // Returning true marks the long press as consumed even when item or the listener
                // is null, so no click follows it.
                return true;
            }
            default: {
                // The download icon long click set in includeDownloadIconInImageView.
                if (this.item != null && this.holder.getListener() != null) {
                    this.holder.getListener().onContentItemLongClicked(this.item);
                }
                return true;
            }
        }
    }
}
