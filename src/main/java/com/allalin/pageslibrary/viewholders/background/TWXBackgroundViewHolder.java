/*
 * Renders a page background into a FIT_XY ImageView by downloading it with Picasso at the
 * adapter's current scale. onBind remembers the adapter and model, and loadImage builds the
 * request from them; onResume and onEndRescale reload the remembered model, while onReset and
 * onPause drop the bitmap when the adapter reports the page is not visible. image is only non-null
 * after onBind has also stored adapter, so every reload finds an adapter to read the URL and scale
 * from.
 */
package com.allalin.pageslibrary.viewholders.background;

import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.allalin.pageslibrary.R;
import com.allalin.pageslibrary.adapter.TWXArticleRecyclerPageAdapter;
import com.allalin.pageslibrary.models.background.TWXBackgroundImage;
import com.allalin.pageslibrary.viewholders.base.TWXBaseArticleViewHolder;

import java.util.Objects;

/**
 * An ImageView which renders the background of a page
 */
public final class TWXBackgroundViewHolder
        extends TWXBaseArticleViewHolder<ImageView, TWXBackgroundImage> {

    /**
     * The model last bound; loadImage compares against it to decide whether the current drawable
     * can act as a placeholder.
     */
    private TWXBackgroundImage image;
    private TWXArticleRecyclerPageAdapter adapter;
    /**
     * Optional Picasso callback; it also receives onError when the scaled size rounds to zero.
     */
    private Callback callback;

    public interface Listener {
        String getBackgroundUrl(TWXBackgroundImage backgroundImage, double scale);

    }

    /**
     * Constructor of a background view
     *
     * @param context of the activity
     */
    public TWXBackgroundViewHolder(Context context) {
        super(context, new ImageView(context));

        if (getBaseView() != null) {
            getBaseView().setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    @Override
    public String getId() {
        return "background";
    }


    /**
     * Visibility is read from the adapter rather than from pageIsVisible. image is assigned only
     * after loadImage, so inside loadImage it still refers to the previous model.
     */
    @Override
    public void onBind(TWXBackgroundImage model, TWXArticleRecyclerPageAdapter recyclerPageAdapter, boolean pageIsVisible) {
        super.onBind(model, recyclerPageAdapter, pageIsVisible);

        getBaseView().setElevation(model.getElevation(recyclerPageAdapter.getMediaHolder()));

        adapter = recyclerPageAdapter;
        // A different model clears the old bitmap so the previous background does not show while
        // the new one loads; Objects.equals also covers the first bind, when image is null.
        if (!Objects.equals(image, model)) {
            getBaseView().setImageDrawable(null);
        }
        loadImage(recyclerPageAdapter.isPageVisible(), model);
        image = model;
    }

    private void loadImage(boolean pageIsVisible, TWXBackgroundImage model) {

        // Without a positive size or a visible page, no request is made and the view gets a
        // transparent drawable instead.
        if ((model.getWidth() > 0) && model.getHeight() > 0 && pageIsVisible) {

            Picasso imgLoader = Picasso.get();

            RequestCreator ir = imgLoader.load(adapter.getListener().getBackgroundUrl(model, adapter.getScale()));
            // Skips reading from and writing to Picasso's disk cache, so each load goes to the
            // network.
            ir.networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE);

            // The request's priority can only be set once
            // Opaque backgrounds decode as RGB_565, 2 bytes per pixel instead of 4 for ARGB_8888;
            // transparent ones need the alpha channel.
            if (!model.isTransparent()) {
                ir.config(Bitmap.Config.RGB_565);
                ir.priority(Picasso.Priority.HIGH);
            } else {
                ir.config(Bitmap.Config.ARGB_8888);
                ir.priority(Picasso.Priority.NORMAL);
            }
            // Rebinding the same model keeps the current bitmap as placeholder, avoiding a blank
            // flash; a new model starts from the empty drawable.
            if (model.equals(image)) {
                ir.placeholder(getBaseView().getDrawable());
            } else {
                ir.placeholder(R.drawable.empty_drawable);
            }

            ColorDrawable errorDrawable = new ColorDrawable();
            errorDrawable.setColor(Color.TRANSPARENT);

            // The scaled size can reach zero even when the unscaled size is positive, so it is
            // checked again before resizing; in that case no request is sent and only the callback
            // hears of it.
            if ((model.getHeight(adapter.getScale()) > 0) && (model.getWidth(adapter.getScale()) > 0)) {
                ir.error(errorDrawable);
                ir.resize(model.getWidth(adapter.getScale()), model.getHeight(adapter.getScale()));
                if (callback != null) {
                    ir.into(getBaseView(), this.callback);
                } else {
                    ir.into(getBaseView(), null);
                }
            } else {
                if (callback != null) {
                    callback.onError(new RuntimeException("HEIGHT OR WIDTH IS NULL"));
                }
            }

        } else {
            ColorDrawable errorDrawable = new ColorDrawable();
            errorDrawable.setColor(Color.TRANSPARENT);
            getBaseView().setImageDrawable(errorDrawable);

        }
    }

    /**
     * Nothing happens when rescaling starts; the reload waits for onEndRescale.
     */
    @Override
    public void onStartRescale() {

    }

    @Override
    public void onEndRescale() {

        if (image != null) {
            // Forces visibility to true so the image is fetched again at the new scale.
            loadImage(true, image);
        }

    }

    @Override
    public void onReset(boolean pageIsVisible, Object pageAnimationSpec) {
        // Only drops the bitmap when the adapter says the page is off screen; before the first
        // bind, adapter is null and nothing happens.
        if (adapter != null) {
            if (!adapter.isPageVisible()) {
                if (getBaseView() != null) {
                    getBaseView().setImageDrawable(null);
                }
            }
        }
    }

    @Override
    public void onPause() {
        if (adapter != null) {
            if (!adapter.isPageVisible()) {
                if (getBaseView() != null) {
                    getBaseView().setImageDrawable(null);
                }
            }
        }
    }

    @Override
    public void onResume() {

        // Reloads even if the page is not visible, because true is passed instead of the adapter's
        // visibility.
        if (image != null) {
            loadImage(true, image);
        }
    }


    @Override
    public void onUnBind() {

    }

    /**
     * When current page is fully loaded
     */
    @Override
    public void onBackgroundIsLoaded() {
        // Nothing
    }


    /**
     * Called on destroy view
     */
    @Override
    public void onDestroy() {
        getBaseView().setImageDrawable(null);
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

}
