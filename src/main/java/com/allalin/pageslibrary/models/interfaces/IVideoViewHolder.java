package com.allalin.pageslibrary.models.interfaces;

/** A view holder that plays a movie and can be driven by page actions. */
public interface IVideoViewHolder {
    void play();

    void pause();

    void resume();

    void stop();

    boolean isPlaying();
}
