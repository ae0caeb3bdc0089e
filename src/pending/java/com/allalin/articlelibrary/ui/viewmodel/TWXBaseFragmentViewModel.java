package com.allalin.articlelibrary.ui.viewmodel;

import android.app.Activity;

import androidx.databinding.m_2;
import androidx.fragment.app.D_2;

import com.allalin.articlelibrary.data.room.models.TWXProject;

import i5.i;

import java.util.Arrays;

/**
 * Base view model for fragments that holds the activity, the fragment switcher and the project
 * wrapped in an observable holder.
 */
public class TWXBaseFragmentViewModel<T extends D_2> extends TWXBaseViewModel {
    private Activity activity;
    private m_2 project;
    private TWXFragmentSwitcher switcher;

    /**
     * Resolves strings through the held activity, so it follows the activity's current
     * configuration.
     */
    public final String getString(int resId) {
        String string = this.activity.getString(resId);
        i.e(string, "getString(...)");
        return string;
    }

    public TWXBaseFragmentViewModel(TWXProject project, Activity activity, TWXFragmentSwitcher switcher) {
        i.f(activity, "activity");
        i.f(switcher, "switcher");
        // The project is wrapped in an observable holder before being stored.
        this.project = new m_2();
        this.project.a(project);
        this.activity = activity;
        this.switcher = switcher;
    }

    public final String getString(int resId, Object... args) {
        i.f(args, "args");
        // The arguments are copied into a new array before being passed on as varargs.
        String string = this.activity.getString(resId, Arrays.copyOf(args, args.length));
        i.e(string, "getString(...)");
        return string;
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final m_2 getProject() {
        return this.project;
    }

    public final TWXFragmentSwitcher getSwitcher() {
        return this.switcher;
    }

    public final void setActivity(Activity activity) {
        i.f(activity, "<set-?>");
        this.activity = activity;
    }

    public final void setProject(m_2 project) {
        i.f(project, "<set-?>");
        this.project = project;
    }

    public final void setSwitcher(TWXFragmentSwitcher switcher) {
        i.f(switcher, "<set-?>");
        this.switcher = switcher;
    }
}
