/*
 * Plays a numbered sequence of image files in an ImageView, either on a main-thread Handler timer
 * or by the user dragging horizontally. onBind shows frame 0 through Picasso, resets the position
 * and may start playback; later frames are decoded straight from files by loadImageFromSD into one
 * reused bitmap and shown by renderImageSequence. Touches go from onTouch to a GestureDetector
 * whose listener maps taps to play/pause and scroll distance to a frame index, while onTouch also
 * keeps parent views and the view pager from taking horizontal drags. The posted runnable is
 * created in onBind, so stopAutoPlay, onPause and onDestroy need onBind to have run first.
 */
package com.allalin.pageslibrary.viewholders.imageSequence;

import com.squareup.picasso.Picasso;


import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.allalin.pageslibrary.adapter.TWXArticleRecyclerPageAdapter;
import com.allalin.pageslibrary.helper.TWXViewHelper;
import com.allalin.pageslibrary.models.TWXImageSequence;
import com.allalin.pageslibrary.models.interfaces.TWXCallbackAnalyticEvent;
import com.allalin.pageslibrary.viewholders.base.TWXBaseArticleViewHolder;
import com.allalin.pageslibrary.views.viewpager.TWXViewPager;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

@SuppressLint("ClickableViewAccessibility")
public final class TWXImageSequenceViewHolder extends TWXBaseArticleViewHolder<ImageView, TWXImageSequence> implements View.OnTouchListener {
    private final TWXViewPager.OnViewPager2Listener onViewPager2Listener;
    private final Handler refresh;
    /**
     * Index of the frame to show; after a non-looping playback ends it sits one step outside
     * 0..count-1.
     */
    private int image;
    /**
     * Last index rendered; renderImageSequence skips decoding while image equals it.
     */
    private int previousImage;
    private TWXImageSequence sequence;
    /**
     * Accumulated horizontal scroll in pixels, kept within 0..countX by onScroll and divided by
     * the per-frame width to get the frame.
     */
    private double totalX;
    private TWXCallbackAnalyticEvent onAnalyticEventListener;
    /**
     * Keeps the view-image-sequence analytics event to at most one per bind.
     */
    private boolean isAnalyticEventSent;
    private float startScrollX;
    private float startScrollY;
    private Runnable runnable;
    /**
     * Decode options and the bitmap they decode into; bBitmap is passed back as inBitmap so each
     * frame overwrites the same memory.
     */
    private BitmapFactory.Options mBitmapOptions;
    private Bitmap bBitmap;
    /**
     * Set once the drag direction is decided and cleared on up or cancel, so the decision is made
     * once per gesture.
     */
    private boolean requestDissalow;
    /**
     * True while timed playback is scheduled; it stops runAutoPlay from posting twice.
     */
    private boolean autoplayTriggered;
    private TWXArticleRecyclerPageAdapter adapter;
    private final GestureDetector mGestureDetector;

    /**
     * Entry point for the posted runnable; each call advances one frame and, while playback
     * continues, reposts itself, forming the playback loop.
     */
    public static void advanceImage(TWXImageSequence sequence, TWXImageSequenceViewHolder holder) {
        onBind$lambda$0(sequence, holder);
    }

    // Steps to the next frame and schedules the following one
    private static void onBind$lambda$0(TWXImageSequence sequence, TWXImageSequenceViewHolder this$0) {
        // Looping example with count 5: forward from index 4 wraps to 0, reverse from 0 wraps to
        // 4.
        int stop = sequence.getCount() - 1;
        if (sequence.isReverse()) {
            this$0.image--;
        } else {
            this$0.image++;
        }
        if (sequence.isLoop()) {
            if (this$0.image > stop) {
                this$0.image = 0;
            } else if (this$0.image < 0) {
                this$0.image = stop;
            }
            this$0.renderImageSequence();
            // The interval is in seconds, so 0.2 becomes a 200 ms wait before the next frame.
            this$0.refresh.postDelayed(this$0.runnable, (long) (sequence.getInterval() * 1000));
        } else {
            // Without loop, playback stops at the first step past either end, and image is set
            // one step before the start so the next playback begins again.
            if (this$0.image >= 0 && this$0.image <= stop) {
                this$0.renderImageSequence();
                this$0.refresh.postDelayed(this$0.runnable, (long) (sequence.getInterval() * 1000));
            } else {
                this$0.autoplayTriggered = false;
                this$0.image = sequence.isReverse() ? stop + 1 : -1;
            }
        }
    }

    public TWXImageSequenceViewHolder(Context context, TWXCallbackAnalyticEvent onAnalyticEventListener, TWXViewPager.OnViewPager2Listener onViewPager2Listener) {
        super(context, new ImageView(context));
        Intrinsics.checkNotNullParameter(onAnalyticEventListener, "onAnalyticEventListener");
        Intrinsics.checkNotNullParameter(onViewPager2Listener, "onViewPager2Listener");
        this.onViewPager2Listener = onViewPager2Listener;
        // Uses the main looper so frame steps from the posted runnable update the view on the UI
        // thread.
        this.refresh = new Handler(Looper.getMainLooper());
        GestureListener listener = new GestureListener();
        this.onAnalyticEventListener = onAnalyticEventListener;
        this.mGestureDetector = new GestureDetector(context, listener, null, true);
        ImageView baseView = getBaseView();
        if (baseView != null) {
            // The holder receives touches itself and forwards them to the gesture detector in
            // onTouch.
            baseView.setOnTouchListener(this);
        }
    }

    /**
     * Single tap or scroll is handling the image.
     */
    public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returning true claims the down event; onTouch returns this result, so the view keeps
         * getting the move and up events that follow.
         */
        public boolean onDown(MotionEvent e) {
            Intrinsics.checkNotNullParameter(e, "e");
            return true;
        }

        public boolean onSingleTapConfirmed(MotionEvent e) {
            Intrinsics.checkNotNullParameter(e, "e");
            // With tap play/pause off, or while already playing, a confirmed tap stops playback;
            // otherwise it starts playback and reports the analytics event on first use.
            if (!sequence.isTapPlayPause() || autoplayTriggered) {
                stopAutoPlay();
            } else {
                runAutoPlay();
                if (!isAnalyticEventSent) {
                    TWXCallbackAnalyticEvent analyticEvent = TWXImageSequenceViewHolder.this.onAnalyticEventListener;
                    if (analyticEvent != null) {
                        analyticEvent.callback("view-image-sequence", sequence.getAnalyticsName());
                    }
                    isAnalyticEventSent = true;
                }
            }
            return super.onSingleTapConfirmed(e);
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Intrinsics.checkNotNullParameter(e2, "e2");
            float deltaScrollX = distanceX;
            // Sequences that autoplay and forbid swiping ignore scroll distance entirely.
            if (sequence.isAutoPlay() && !sequence.isAllowSwiping()) {
                return super.onScroll(e1, e2, deltaScrollX, distanceY);
            }
            int width = (int) sequence.getWidth();
            int count = sequence.getCount();
            // Pixels per frame; with width 300 and count 10, steps is 30 and countX is 299.
            int steps = width / count;
            int countX = steps * sequence.getCount() - 1;
            if (sequence.isReverse()) {
                // Reverse sequences invert the drag, so the same finger direction walks the frames
                // the other way.
                deltaScrollX = -deltaScrollX;
            }
            // Looping wraps past either end to the opposite end, otherwise the total is clamped;
            // with countX 299, totalX 290 plus 20 resets to 0 when looping but stays at 299 when
            // clamped.
            if (sequence.isLoop()) {
                if (totalX + deltaScrollX > ((double) countX)) {
                    totalX = 0;
                } else if (totalX + deltaScrollX < 0.0) {
                    totalX = (double) countX;
                } else {
                    totalX += deltaScrollX;
                }
            } else {
                if (totalX + deltaScrollX > ((double) countX)) {
                    totalX = (double) countX;
                } else if (totalX + deltaScrollX < 0.0) {
                    totalX = 0;
                } else {
                    totalX += deltaScrollX;
                }
            }
            // Only the index changes here; onTouch renders it on the same ACTION_MOVE. With steps
            // 30, totalX 155 gives frame 5.
            TWXImageSequenceViewHolder.this.image = (int) (totalX / ((double) steps));
            if (!isAnalyticEventSent) {
                TWXCallbackAnalyticEvent analyticEvent = TWXImageSequenceViewHolder.this.onAnalyticEventListener;
                if (analyticEvent != null) {
                    analyticEvent.callback("view-image-sequence", sequence.getAnalyticsName());
                }
                isAnalyticEventSent = true;
            }
            return super.onScroll(e1, e2, deltaScrollX, distanceY);
        }
    }

    public void onBind(TWXImageSequence layoutData, TWXArticleRecyclerPageAdapter adapter, boolean showDebuggingMode) {
        super.onBind(layoutData, adapter, showDebuggingMode);
        this.sequence = layoutData;
        this.adapter = adapter;
        // The first frame always comes through Picasso, whatever the direction; later frames go
        // through loadImageFromSD.
        File imageSequenceUrl = adapter.getListener().getImageSequenceUrl(this.sequence, 0);
        Picasso imageLoader = Picasso.get();
        Intrinsics.checkNotNull(imageSequenceUrl);
        imageLoader.getClass();
        Uri uri = Uri.fromFile(imageSequenceUrl);
        imageLoader.load(uri).into(getBaseView(), null);
        isAnalyticEventSent = false;
        // Reverse sequences start at the last frame with totalX at the right end; setting
        // previousImage to the same index stops renderImageSequence from reloading it until the
        // index changes.
        if (sequence.isReverse()) {
            int width = (int) sequence.getWidth();
            int count = sequence.getCount();
            int steps = width / count;
            totalX = (double) (steps * sequence.getCount() - 1);
            image = sequence.getCount() - 1;
            previousImage = sequence.getCount() - 1;
        } else {
            totalX = 0;
            image = 0;
            previousImage = 0;
        }
        this.runnable = () -> advanceImage(layoutData, this);
        if (this.sequence.isAutoPlay() || autoplayTriggered) {
            runAutoPlay();
        }
    }

    @Override
    public void onUnBind() {
        // With the bitmap dropped, the next decode gets a null inBitmap and allocates a fresh
        // bitmap rather than reusing the old one.
        bBitmap = null;
    }

    @Override
    public String getId() {
        // Requires onBind to have set sequence.
        return sequence.getId();
    }

    @Override
    public void onBackgroundIsLoaded() {
    }

    public void onPause() {
        stopAutoPlay();
    }

    @Override
    public void onResume() {
        // Because onPause clears autoplayTriggered through stopAutoPlay, a holder resumed after a
        // pause restarts here only when its sequence is marked autoplay.
        if (sequence.isAutoPlay() || autoplayTriggered) {
            runAutoPlay();
        }
    }

    @Override
    public void onReset(boolean restarted, Object restartParam) {
        // A reset halts playback but keeps the current frame and scroll position.
        stopAutoPlay();
    }

    @Override
    public void onDestroy() {
        Intrinsics.checkNotNull(runnable);
        // Cancels any pending frame step before clearing the image, so no step runs afterwards and
        // sets a new bitmap.
        this.refresh.removeCallbacks(runnable);
        ImageView baseView = getBaseView();
        if (baseView != null) {
            baseView.setImageBitmap(null);
        }
    }

    @Override
    public void onEndRescale() {
    }

    @Override
    public void onStartRescale() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
        // The detector runs first so onScroll can update image before the ACTION_MOVE branch
        // renders it.
        boolean bool = mGestureDetector.onTouchEvent(motionEvent);
        // Masking with 255 strips the pointer index bits, so multi-touch variants match the plain
        // action codes.
        switch (motionEvent.getAction() & 255) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The gesture is over: re-enable the view pager and allow a new direction decision
                // on the next drag.
                onViewPager2Listener.onViewPager2Disable(false);
                requestDissalow = false;
                break;
            case MotionEvent.ACTION_DOWN: {
                // Stops horizontally scrolling ancestors from intercepting at once, before the
                // direction is known.
                TWXViewHelper.INSTANCE.requestDisallowHorizontalViews(getBaseView(), true);
                startScrollX = motionEvent.getX();
                startScrollY = motionEvent.getY();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                TWXViewHelper helper = TWXViewHelper.INSTANCE;
                float density = adapter.getDensity();
                // A null result leaves the decision open for later move events; once non-null it
                // is acted on only once per gesture because of requestDissalow.
                Boolean isScrollingHorizontally = helper.isScrollingHorizontally(density, startScrollY, startScrollX, motionEvent, 10);
                if (!requestDissalow && isScrollingHorizontally != null) {
                    // A horizontal drag keeps vertical parents and the view pager from taking over
                    // so it scrubs frames; a vertical drag lets vertical parents scroll again.
                    if (isScrollingHorizontally) {
                        helper.requestDissalowVerticalViews(getBaseView(), true);
                        onViewPager2Listener.onViewPager2Disable(true);
                    } else {
                        helper.requestDissalowVerticalViews(getBaseView(), false);
                    }
                    requestDissalow = true;
                }
                renderImageSequence();
            }
            break;
        }
        return bool;
    }

    private void loadImageFromSD(boolean initiateOps, File imageUrl) {
        try {
            // First decode or forced retry: read only the bounds, allocate an ARGB_8888 bitmap of
            // that size, then decode the pixels into it through inBitmap.
            if (mBitmapOptions == null || initiateOps) {
                mBitmapOptions = new BitmapFactory.Options();
                mBitmapOptions.inJustDecodeBounds = true;
                FileInputStream fileStream = new FileInputStream(imageUrl);
                BitmapFactory.decodeStream(fileStream, null, mBitmapOptions);
                fileStream.close();

                Bitmap.Config inPreferredConfig = Bitmap.Config.ARGB_8888;
                bBitmap = Bitmap.createBitmap(mBitmapOptions.outWidth, mBitmapOptions.outHeight, inPreferredConfig);
                mBitmapOptions.inJustDecodeBounds = false;
                mBitmapOptions.inBitmap = bBitmap;
                // Sample size 1 and inScaled false keep the full pixel size, so later frames with
                // the same dimensions can reuse this bitmap.
                mBitmapOptions.inSampleSize = 1;
                mBitmapOptions.inScaled = false;


                fileStream = new FileInputStream(imageUrl);
                BitmapFactory.decodeStream(fileStream, null, mBitmapOptions);
                fileStream.close();
            } else {
                // Later frames reuse the existing bitmap; BitmapFactory throws
                // IllegalArgumentException when it cannot, and the catch below rebuilds with a
                // bitmap sized for this file.
                mBitmapOptions.inBitmap = bBitmap;

                try {
                    FileInputStream fileStream = new FileInputStream(imageUrl);
                    bBitmap = BitmapFactory.decodeStream(fileStream, null, mBitmapOptions);
                    fileStream.close();
                } catch (IllegalArgumentException exception) {
                    loadImageFromSD(true, imageUrl);
                } catch (FileNotFoundException exception) {
                    adapter.getListener().onArticlePageException(exception);
                }
            }
        } catch (Exception e) {
            // Failures are reported to the adapter's listener rather than thrown to the caller.
            adapter.getListener().onArticlePageException(e);
        }
    }

    private void renderImageSequence() {
        // Skips work when the index is unchanged, which matters because every ACTION_MOVE calls
        // this even when the frame stays the same.
        if (image != previousImage) {
            previousImage = image;

            try {
                File imageSequenceUrl = adapter.getListener().getImageSequenceUrl(sequence, image);
                Intrinsics.checkNotNull(imageSequenceUrl);

                loadImageFromSD(false, imageSequenceUrl);
                final ImageView baseView = getBaseView();
                if (baseView != null) baseView.setImageBitmap(bBitmap);
            } catch (Exception e) {
                adapter.getListener().onArticlePageException(e);
            }
        }
    }

    private void runAutoPlay() {
        // The guard stops a second call from posting another runnable; the first step waits
        // interval plus delay, so 0.5 s plus 1 s gives 1500 ms.
        if (!autoplayTriggered) {
            autoplayTriggered = true;
            refresh.postDelayed(runnable, (long) ((sequence.getInterval() + sequence.getDelay()) * 1000));
        }
    }

    private void stopAutoPlay() {
        // Clearing the flag lets a later runAutoPlay schedule again.
        autoplayTriggered = false;
        Intrinsics.checkNotNull(runnable);
        refresh.removeCallbacks(runnable);
    }

    public interface Listener {
        File getImageSequenceUrl(TWXImageSequence sequence, int index);
    }

}
