/*
 * Opens an about dialog when this frame is tapped. The click inflates an about layout, appends
 * build version strings from BuildConfig to its labels, hides the powered-by image when
 * ConnectionHelper asks for no branding, and passes the content to SettingPopupUtils as a
 * full-screen dialog fragment. A long press on that image then shows or hides the versions
 * section. The two steps share _versionsLayout: showAboutPopup sets it and the long-click listener
 * reads it, so the toggle acts on the most recently inflated popup.
 */
package com.ralvavan.afdptemplatemodule.settings.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvavan.afdptemplatemodule.BuildConfig;
import com.ralvavan.afdptemplatemodule.R;
import com.ralvavan.afdptemplatemodule.settings.SettingPopupUtils;
import com.ralvavan.dp.connection.ConnectionHelper;

public class AboutView extends FrameLayout implements View.OnClickListener {
    /**
     * Versions section of the latest popup. It is null until showAboutPopup runs, and each later
     * call replaces it.
     */
    private LinearLayout _versionsLayout;

    public AboutView(Context context) {
        super(context);
    }

    public AboutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AboutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @TargetApi(21)
    public AboutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor preview no click listener is attached, so only a real inflation
        // makes the view open the popup.
        if (isInEditMode()) {
            return;
        }

        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        showAboutPopup();
    }

    public void showAboutPopup() {

        // Inflated without a parent, so the root's XML layout params are ignored; the dialog size
        // comes from the MATCH_PARENT values passed below.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.about_content_view, null);


        _versionsLayout = (LinearLayout) v.findViewById(R.id.versions);
        ImageView poweredBy = (ImageView) v.findViewById(R.id.poweredBy);
        TextView appFactoryVersion = (TextView) v.findViewById(R.id.app_factory_version);
        TextView kioskTemplateVersion = (TextView) v.findViewById(R.id.kiosk_template_version);
        TextView readerVersion = (TextView) v.findViewById(R.id.reader_version);
        TextView stitchVersion = (TextView) v.findViewById(R.id.stitch_version);
        TextView gitSha = (TextView) v.findViewById(R.id.git_sha);

        // The listener is attached before the branding check, but a GONE image cannot be
        // long-pressed, so the versions toggle is then unreachable.
        poweredBy.setOnLongClickListener(_versionsLongClickListener);

        if (ConnectionHelper.getInstance(getContext()).noBrandingPoweredBy()) {
            poweredBy.setVisibility(View.GONE);
        }

        // append keeps the label text from the layout and adds the version in parentheses, so a
        // label "Reader" becomes "Reader (x)". Both this label and the next show VERSION_NAME.
        appFactoryVersion.append(" (" + BuildConfig.VERSION_NAME + ")");
        kioskTemplateVersion.append(" (" + BuildConfig.VERSION_NAME + ")");
        stitchVersion.append(" (" + BuildConfig.STITCH_VERSION + ")");
        readerVersion.append(" (" + BuildConfig.READER_VERSION + ")");
        // The commit hash is substituted into the about_commit format string, replacing the label
        // text rather than appending to it.
        gitSha.setText(this.getContext().getString(R.string.about_commit, BuildConfig.GIT_SHA));
        SettingPopupUtils.createDialogFragment(v, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }


    private View.OnLongClickListener _versionsLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {

            // Any visibility other than GONE, including INVISIBLE, counts as shown and is hidden.
            // The fade animation starts before the visibility change.
            if (_versionsLayout.getVisibility() == View.GONE) {
                _versionsLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.af_fade_in));
                _versionsLayout.setVisibility(View.VISIBLE);
            } else {
                _versionsLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.af_fade_out));
                _versionsLayout.setVisibility(View.GONE);
            }

            // Returning false leaves the long press unconsumed.
            return false;
        }

    };
}
