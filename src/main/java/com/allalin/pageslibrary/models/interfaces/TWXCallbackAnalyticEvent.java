package com.allalin.pageslibrary.models.interfaces;

public interface TWXCallbackAnalyticEvent {

    /**
     * Fired when a sound element is shown
     */
     String VIEW_SOUND_EVENT = "view-sound";

    /**
     * Fired when a scrollable content element is shown
     */
     String VIEW_SCROLLABLE_CONTENT_EVENT = "view-scrollable-content";

    /**
     * Fired when button element is shown
     */
     String VIEW_BUTTON = "view-button";

    /**
     * Fired when a slideshow element is shown
     */
     String VIEW_SLIDESHOW_SLIDE = "view-slideshow-slide";

    /**
     * Fired when a movie element is shown
     */
     String VIEW_MOVIE_EVENT = "view-movie";

    /**
     * Fired when a image sequence element is shown
     */
     String VIEW_IMAGE_SEQUENCE_EVENT = "view-image-sequence";

    /**
     * Repeats the interface constants with the same values; both sets must be changed together.
     */
    final class Companion {
        public static final String VIEW_BUTTON = "view-button";
        public static final String VIEW_IMAGE_SEQUENCE_EVENT = "view-image-sequence";
        public static final String VIEW_MOVIE_EVENT = "view-movie";
        public static final String VIEW_SCROLLABLE_CONTENT_EVENT = "view-scrollable-content";
        public static final String VIEW_SLIDESHOW_SLIDE = "view-slideshow-slide";
        public static final String VIEW_SOUND_EVENT = "view-sound";

        private Companion() {
        }
    }

    Companion COMPANION = new Companion();

    /**
     * eventType is expected to be one of the constants above; parentId names the element that
     * fired it.
     */
    void callback(String eventType, String parentId);
}
