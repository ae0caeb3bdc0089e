/*
 * Callback contract that a PDF viewer's host implements to react to page changes, bookmark,
 * overview, page and share presses, toolbar opening and closing, search updates, link clicks,
 * analytics events and SDK exceptions. Because it extends Parcelable, an implementation can be
 * written into a Parcel, for example as an Intent extra or a Bundle value.
 */
package com.allalin.pdflibrary.handler;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.PDFViewCtrl;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.activity.result.ActivityResultLauncher;

public interface TWXPdfIHandler extends Parcelable {
    public void onPageChanged(int pageNumber,  int totalPages);
    public void onBookmarkPressed();
    public void onOverviewPressed();
    public void onPagePressed();
    public void onAnalyticEvent(Context context, String event, String prefix, int pageNumber, FirebaseAnalytics firebase);
    public void onPDFException(PDFException exception, Context context);
    public void onShareButtonClicked(Context context, String fileUrl);
    public void onSearchTextUpdate();
    public void onCloseToolbar();
    public void onOpenToolbar();
    public void onLinkClicked(String linkUrl, Context context,PDFViewCtrl mPdfViewCtrl, ActivityResultLauncher<Intent> reloadCallback);
}
