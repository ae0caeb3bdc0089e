/*
 * Key strings shared by the code that puts Intent extras and the code that reads them. The groups
 * cover project, collection and content item identifiers, library, search and download queries,
 * reload flags, errors, movie player state, preview paths, paywall type and notification link
 * data. Sender and receiver look the value up by the exact same string, so changing a constant's
 * text breaks any extra still written or read under the old key.
 */
package com.allalin.articlelibrary.util;

public final class TWXAppIntentExtra {

    private TWXAppIntentExtra() {
    }

    public static final TWXAppIntentExtra INSTANCE = new TWXAppIntentExtra();

    /**
     * Some keys are camelCase and others use underscores, dots or hyphens; each is matched exactly
     * as written, so the styles must not be normalised.
     */
    public static final String TWX_ALLOW_CLOSE_INTENT_EXTRA         = "allowClose";
    public static final String TWX_APP_SKIP_PROJECT_ID_NOT_CORRECT_INSTRUMENTED_TEST = "SkipProjectIdNotCorrectInstrumentedTest";
    public static final String TWX_APP_TYPE = "appType";
    public static final String TWX_APP_TYPE_PREVIEW = "preview";
    public static final String TWX_APP_USE_MOCK_DATA_INSTRUMENTED_TEST = "UseMockDataInstrumentedTest";
    public static final String TWX_COLLECTION_EXTRA                 = "collection";
    public static final String TWX_CONTENT_ITEM_EXTRA               = "contentItem";
    public static final String TWX_CONTENT_ITEM_ID_EXTRA            = "contentItemId";
    public static final String TWX_COVER_THUMBNAIL = "cover.thumbnail";
    public static final String TWX_DEFAULT_BACK_ACTION              = "default_back_action";
    public static final String TWX_DOWNLOAD_QUERY_INTENT_EXTRA      = "downloadQuery";
    public static final String TWX_ERROR_INTENT_EXTRA               = "error";
    public static final String TWX_ERROR_MESSAGE_INTENT_EXTRA       = "errorMesssage";
    public static final String TWX_LAST_RECIEVED_URL_INTENT_EXTRA   = "lastRecievedUrl";
    public static final String TWX_LIBRARY_QUERY_INTENT_EXTRA       = "libraryQuery";
    //Movie
    public static final String TWX_MOVIE_LOOP = "movie.loop";
    /**
     * Movie keys share a "movie." prefix that sets them apart from the other keys.
     */
    public static final String TWX_MOVIE_PLAYER_ID      = "movie.player.id";
    public static final String TWX_MOVIE_PLAYER_POSITION = "movie.player.position";
    public static final String TWX_MOVIE_PLAYER_URI     = "movie.player.uri";
    public static final String TWX_MOVIE_RESIZE_MODE    = "movie.resize";
    public static final String TWX_MOVIE_RETURN_TO_POSTER_FRAME = "movie.poster_frame";
    public static final String TWX_MOVIE_SHOW_MOVIE_CONTROLS = "movie.movie_controls";
    public static final String TWX_MOVIE_TRANSITION_NAME= "movie.transition";
    public static final String TWX_PAGE_NUMBER = "page_number";
    public static final String TWX_PAYWALL_TYPE   = "paywall_type";
    public static final String TWX_POSITION_EXTRA                   = "position";
    public static final String TWX_PRELOAD_CONTENT_ITEM_IDS_EXTRA  = "preloadContentItemIds";
    public static final String TWX_PREVIEW_APP_PATH = "preview_app_path";
    public static final String TWX_PREVIEW_FILENAME = "preview_filename";
    public static final String TWX_PREVIEW_ROOT_PATH = "preview_root_path";
    public static final String TWX_PROJECT_EXTRA                    = "project";
    /**
     * This key is hyphenated, unlike the camelCase "project" key above it, so the two cannot be
     * mixed up.
     */
    public static final String TWX_PROJECT_ID_INTENT_EXTRA          = "project-id";
    public static final String TWX_PROJECT_NOTIFICATION_LINK        = "link-url";
    /**
     * This key is the bare string "uuid", so no other extra in the same intent may use that name.
     */
    public static final String TWX_PROJECT_NOTIFICATION_UUID        = "uuid";
    public static final String TWX_RELOAD_DATA_INTENT_EXTRA         = "reloadData";
    //Report a problem
    public static final String TWX_REPORT_A_PROBLEM_ADD_TICKET_VIEW = "addSupportTicketView";
    public static final String TWX_SEARCH_QUERY_INTENT_EXTRA        = "searchQuery";
    public static final String TWX_SHOULD_RELOAD_INTENT_EXTRA       = "shouldReload";
    /**
     * Dotted like the movie keys but not under the "movie." prefix.
     */
    public static final String TWX_SHOW_BACK_BUTTON                 = "show.back.button";

    public static final String TWX_SHOW_UNPUBLISHED_ARTICLES_INTENT_EXTRA       = "showUnpublishedArticles";
    public static final String TWX_STYLE_EXTRA                      = "style";
    public static final String TWX_URL_INTENT_EXTRA                 = "url";
}
