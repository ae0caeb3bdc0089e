/*
 * A recycler view holder that wraps a TWXMultistateContainer and drives its multistate view from a
 * bound TWXMultistate model. onBind stores the model and adapter, wires click, tap, swipe and
 * background-loaded callbacks on the multistate view, and posts a jump to the start slide. The
 * lifecycle callbacks for reset, resume, pause, destroy and unbind all forward to that same view,
 * and start or stop playback only when the model has auto-play on. Background-loaded events reach
 * an optional outside listener at most once per reset or resume cycle. getId, onPause and
 * onBackgroundIsLoaded throw if called before onBind, because they requireNonNull the stored
 * model.
 */
package com.allalin.pageslibrary.viewholders.multistate;

import android.content.Context;

import com.allalin.pageslibrary.adapter.TWXArticleRecyclerPageAdapter;
import com.allalin.pageslibrary.models.TWXAction;
import com.allalin.pageslibrary.models.TWXMultistate;
import com.allalin.pageslibrary.models.TWXState;
import com.allalin.pageslibrary.models.interfaces.OnBackgroundedLoadedListener;
import com.allalin.pageslibrary.models.interfaces.TWXCallbackAnalyticEvent;
import com.allalin.pageslibrary.models.interfaces.TWXWebViewListener;
import com.allalin.pageslibrary.viewholders.base.TWXBaseArticleViewHolder;
import com.allalin.pageslibrary.views.multistate.TWXMultistateContainer;
import com.allalin.pageslibrary.views.multistate.TWXMultistateView;
import com.allalin.pageslibrary.views.viewpager.TWXViewPager;

import androidx.activity.result.ActivityResultLauncher;

import java.util.List;
import java.util.Objects;

import kotlin.text.StringsKt;

public final class TWXMultistateViewHolder extends TWXBaseArticleViewHolder<TWXMultistateContainer, TWXMultistate>
        implements TWXMultistateView.DoubleTapListener, TWXMultistateView.SingleTapListener, OnBackgroundedLoadedListener {
    /**
     * True means the first background-loaded event has already been handled; onReset and onResume
     * clear it so the next event is forwarded again.
     */
    private boolean isFirstLoad;

    public interface Listener {
        void onMultistateDoubleTap(TWXMultistateView multistateView, TWXMultistate multistate);
    }

    private TWXMultistate multistate;
    private TWXArticleRecyclerPageAdapter adapter;
    private OnBackgroundedLoadedListener backgroundedLoadedListener;

    @Override public void onBind(TWXMultistate TWXMultistate, TWXArticleRecyclerPageAdapter adapter, boolean forceRebind) {
        super.onBind(TWXMultistate, adapter, forceRebind);
        this.multistate = TWXMultistate;
        this.adapter = adapter;
        // Throws if the bound model is null. With tap play/pause off, taps on the multistate view
        // go to the recycler view's click listener, or to none if the adapter has no recycler
        // view; with it on, the click listener is cleared.
        if (!Objects.requireNonNull(multistate).isTapPlayPause() && getBaseView() != null && getBaseView().getMultistateView() != null) {
            getBaseView().getMultistateView().setOnClickListener(adapter.getRecyclerView() != null ? adapter.getRecyclerView().getOnClickListener() : null);
        } else if (getBaseView() != null && getBaseView().getMultistateView() != null) {
            getBaseView().getMultistateView().setOnClickListener(null);
        }
        if (getBaseView() != null) {
            // Shares the outer recycler's view pool with the container, or passes null when the
            // adapter has no recycler view.
            getBaseView().setRecycledViewPool(adapter.getRecyclerView() != null ? adapter.getRecyclerView().getRecycledViewPool() : null);
        }
        if (getBaseView() != null) {
            getBaseView().setMultistate(TWXMultistate, adapter.getListener(), adapter.getPageNumber(), adapter.getScale());
        }
        // The double-tap listener is attached only for fullscreen-enabled models, so
        // onMultistateDoubleTap fires only for those.
        if (multistate.isShowFullscreen() && getBaseView() != null && getBaseView().getMultistateView() != null) {
            getBaseView().getMultistateView().setDoubleTapListener(this);
        } else if (getBaseView() != null && getBaseView().getMultistateView() != null) {
            getBaseView().getMultistateView().setDoubleTapListener(null);
        }
        if (getBaseView() != null && getBaseView().getMultistateView() != null) {
            getBaseView().getMultistateView().setSingleTapListener(this);
        }
        if (getBaseView() != null && getBaseView().getMultistateView() != null) {
            // Posting delays the jump to the start slide until after onBind returns. The static
            // helper takes the holder explicitly and does no null checks of its own.
            getBaseView().getMultistateView().post(() -> moveToStartSlide(TWXMultistateViewHolder.this));
        }
        if (getBaseView() != null && getBaseView().getMultistateView() != null) {
            getBaseView().getMultistateView().setSwipeAllowed(multistate.isUserInteractionAllowed());
        }
        if (getBaseView() != null && getBaseView().getMultistateView() != null) {
            getBaseView().getMultistateView().setTapToPlay(multistate.isTapPlayPause());
        }
        if (getBaseView() != null && getBaseView().getMultistateView() != null) {
            getBaseView().getMultistateView().setBackgroundedLoadedListener(this);
        }
    }

    public TWXMultistateViewHolder(
            Context context,
            ActivityResultLauncher launcher,
            TWXCallbackAnalyticEvent onAnalyticEventListener,
            TWXWebViewListener twxWebViewListener,
            TWXViewPager.OnViewPager2Listener viewPager2Listener,
            String fileContentRepositoryName,
            String fileFontRepositoryName,
            boolean isSplitViewTablet) {
        super(
                context,
                new TWXMultistateContainer(
                        context,
                        launcher,
                        onAnalyticEventListener,
                        twxWebViewListener,
                        viewPager2Listener,
                        fileContentRepositoryName,
                        fileFontRepositoryName,
                        isSplitViewTablet));
        // RecyclerView will not recycle this holder, so each one keeps its own container and
        // playback state.
        setIsRecyclable(false);
    }

    @Override public String getId() {
        return Objects.requireNonNull(multistate).getId();
    }

    public final void goTo(TWXAction action) {
        if (getBaseView() != null && getBaseView().getMultistateView() != null)
            getBaseView().getMultistateView().goTo(Objects.requireNonNull(action));
    }

    public final void back(TWXAction action) {
        if (getBaseView() != null && getBaseView().getMultistateView() != null)
            getBaseView().getMultistateView().previousMultistateState(action);
    }

    public final void next(TWXAction action) {
        if (getBaseView() != null && getBaseView().getMultistateView() != null)
            getBaseView().getMultistateView().nextMultistateState(action);
    }

    /**
     * Throws if the base view or its multistate view is null, unlike the guarded navigation
     * methods above.
     */
    public final List<TWXArticleRecyclerPageAdapter> getAdapters() {
        return Objects.requireNonNull(getBaseView()).getMultistateView().getAdapters();
    }

    private static void moveToStartSlide(TWXMultistateViewHolder holder) {
        int startSlide = holder.getStartSlide();
        holder.getBaseView().getMultistateView().goTo(startSlide);
    }

    // Index of the last state whose name matches the initial slide (case-insensitive), or 0.
    private int getStartSlide() {
        // Later matches overwrite earlier ones. For states "intro", "Detail", "detail" and initial
        // slide "DETAIL" the result is 2; with no match or no states it stays 0.
        int slideIndex = 0;
        for (int i = 0; i < Objects.requireNonNull(multistate).getStates().size(); i++) {
            TWXState TWXState = multistate.getStates().get(i);
            if (StringsKt.equals(TWXState.getName(), Objects.requireNonNull(multistate).getInitialSlide(), true))
                slideIndex = i;
        }
        return slideIndex;
    }

    /**
     * Playback starts here only after the background has loaded, and only for auto-play models.
     */
    @Override public void onBackgroundIsLoaded() {
        if (Objects.requireNonNull(multistate).isAutoPlay() && getBaseView() != null && getBaseView().getMultistateView() != null)
            getBaseView().getMultistateView().startPlaying();
    }

    /**
     * Unlike onBackgroundIsLoaded, this returns silently when no model is bound yet.
     */
    public final void startPlaying() {
        if (multistate != null && multistate.isAutoPlay() && getBaseView() != null && getBaseView().getMultistateView() != null)
            getBaseView().getMultistateView().startPlaying();
    }

    @Override public void onBackgroundLoaded(TWXArticleRecyclerPageAdapter adapter) {
        // Only the first event after a reset or resume is passed on. The flag is set even when no
        // listener is installed, so a listener set later sees nothing until the next reset or
        // resume.
        if (!isFirstLoad) {
            if (backgroundedLoadedListener != null) {
                backgroundedLoadedListener.onBackgroundLoaded(adapter);
            }
            isFirstLoad = true;
        }
    }

    @Override public void onReset(boolean isBackgrounded, Object viewToReattach) {
        // Playback is stopped first, then the view is rewound to the start slide, then the view
        // runs its own reset.
        isFirstLoad = false;
        if (getBaseView() != null && getBaseView().getMultistateView() != null)
            getBaseView().getMultistateView().stopPlaying();
        if (getBaseView() != null && getBaseView().getMultistateView() != null)
            getBaseView().getMultistateView().goTo(getStartSlide());
        if (getBaseView() != null && getBaseView().getMultistateView() != null)
            getBaseView().getMultistateView().onReset(isBackgrounded);
    }

    @Override public void onResume() {
        // The view resumes before auto-play restarts, and the next background-loaded event will be
        // forwarded again.
        isFirstLoad = false;
        if (getBaseView() != null && getBaseView().getMultistateView() != null)
            getBaseView().getMultistateView().onResume();
        if (multistate != null && multistate.isAutoPlay() && getBaseView() != null && getBaseView().getMultistateView() != null)
            getBaseView().getMultistateView().startPlaying();
    }

    @Override public void onPause() {
        // Auto-play is stopped before the view pauses. This throws if no model was bound.
        if (Objects.requireNonNull(multistate).isAutoPlay() && getBaseView() != null && getBaseView().getMultistateView() != null)
            getBaseView().getMultistateView().stopPlaying();
        if (getBaseView() != null && getBaseView().getMultistateView() != null)
            getBaseView().getMultistateView().onPause();
    }

    @Override public void onDestroy() {
        // onDestroy and onUnBind tear the view down the same way, by destroying it.
        if (getBaseView() != null && getBaseView().getMultistateView() != null)
            getBaseView().getMultistateView().destroy();
    }

    @Override public void onUnBind() {
        if (getBaseView() != null && getBaseView().getMultistateView() != null)
            getBaseView().getMultistateView().destroy();
    }

    @Override public void onMultistateSingleTap() {
        // A single tap only pauses the multistate view; it does not touch the auto-play state.
        if (getBaseView() != null && getBaseView().getMultistateView() != null)
            getBaseView().getMultistateView().onPause();
    }

    @Override public void onMultistateDoubleTap(TWXMultistate TWXMultistate, int index) {
        // The index is not used. The adapter's listener receives the multistate view, or null if
        // there is none, together with the model passed in.
        if (adapter != null && adapter.getListener() != null)
            adapter.getListener().onMultistateDoubleTap(getBaseView() != null ? getBaseView().getMultistateView() : null, TWXMultistate);
    }

    /**
     * Rescale start and end need no handling here.
     */
    @Override public void onStartRescale() {
    }

    @Override public void onEndRescale() {
    }

    /**
     * May be null; onBackgroundLoaded checks for that before forwarding.
     */
    public final void setBackgroundedLoadedListener(OnBackgroundedLoadedListener backgroundedLoadedListener) {
        this.backgroundedLoadedListener = backgroundedLoadedListener;
    }
}
