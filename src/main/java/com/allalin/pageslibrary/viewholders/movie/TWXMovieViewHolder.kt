package com.allalin.pageslibrary.viewholders.movie

import android.app.Activity
import android.content.Context
import com.allalin.pageslibrary.R
import com.allalin.pageslibrary.models.interfaces.TWXCallbackAnalyticEvent
import com.allalin.pageslibrary.views.movie.TWXMoviePlayer

/**
 * Requires an Activity context, because the player layout is inflated with the Activity's layout
 * inflater. Any other Context throws a ClassCastException at the cast.
 */
fun defineTWXMovie(context : Context, onAnalyticEventListener: TWXCallbackAnalyticEvent): TWXMoviePlayer?  {
    val movie : TWXMoviePlayer = (context as Activity).layoutInflater.inflate(R.layout.simple_exo_player, null) as TWXMoviePlayer
    movie.setOnViewAnalyticEvent(onAnalyticEventListener)
    return movie
}
