/*
 * Stand-in for the PDF SDK's UI extensions manager, which no registry serves. There are no
 * toolbars, tools or modules; its content view is the PDFViewCtrl itself, and opening a document
 * refuses as PDFViewCtrl.openDoc does. Links are not read, so the link listener is never called.
 */
package com.zaltero.uiextensions;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zaltero.sdk.PDFViewCtrl;

public class UIExtensionsManager {
    private final PDFViewCtrl pdfViewCtrl;
    private int linkHighlightColor;

    public interface ILinkEventListener {
        boolean onLinkTapped(LinkInfo linkInfo);
    }

    public static class LinkInfo {
        public int linkType;
        public Object link;
    }

    public UIExtensionsManager(Context context, PDFViewCtrl pdfViewCtrl) {
        this.pdfViewCtrl = pdfViewCtrl;
    }

    public View getContentView() {
        return pdfViewCtrl;
    }

    public void openDocument(String path, byte[] password) {
        pdfViewCtrl.openDoc(path, password);
    }

    public void enableTopToolbar(boolean enable) {
    }

    public void enableBottomToolbar(boolean enable) {
    }

    public void enableLinks(boolean enable) {
    }

    public void setLinkEventListener(ILinkEventListener listener) {
    }

    public int getLinkHighlightColor() {
        return linkHighlightColor;
    }

    public void setLinkHighlightColor(int color) {
        linkHighlightColor = color;
    }

    public ToolHandler getToolHandlerByType(String type) {
        return null;
    }

    public void unregisterToolHandler(ToolHandler toolHandler) {
    }

    public Module getModuleByName(String name) {
        return null;
    }

    public void setAttachedActivity(Activity activity) {
    }

    public void onCreate(Activity activity, PDFViewCtrl pdfViewCtrl, Bundle savedInstanceState) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        return false;
    }
}
