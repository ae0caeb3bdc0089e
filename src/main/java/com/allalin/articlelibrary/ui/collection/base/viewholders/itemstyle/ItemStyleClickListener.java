/*
 * Routes clicks on an item-style cell to the holder's listener, with kind choosing the callback: 0
 * forwards a content item click, and any other value forwards a download icon click.
 */
package com.allalin.articlelibrary.ui.collection.base.viewholders.itemstyle;

import android.view.View;

import com.allalin.articlelibrary.data.room.models.TWXContentItem;

public final class ItemStyleClickListener implements View.OnClickListener {

    /**
     * Any value other than 0 selects the download icon branch, so 1 and 7 behave the same.
     */
    public final int kind;

    public final TWXItemStyleViewHolder holder;
    public final TWXContentItem item;

    public ItemStyleClickListener(TWXItemStyleViewHolder holder, TWXContentItem item, int i) {

        this.kind = i;

        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // The cell click set in onBind.
                if (this.holder.getListener() != null) {
                    // Unlike the download branch, item is not checked here and may reach the
                    // listener as null.
                    this.holder.getListener().onContentItemClicked(this.item);
                }
                return;
            }
            default: {
                // The download icon click set in includeDownloadIconInImageView.
                if (this.item != null && this.holder.getListener() != null) {
                    this.holder.getListener().onContentItemDownloadIconClicked(this.item);
                }
                return;
            }
        }
    }
}
