/*
 * Base view model for fragments that holds the activity, the project and the fragment switcher.
 * The project is kept in an ObservableField so data binding can react when it is replaced. The
 * getString overloads resolve resources through the held activity, and every setter rejects null.
 */
package com.allalin.articlelibrary.ui.viewmodel;

import android.app.Activity;

import androidx.databinding.ObservableField;
import androidx.fragment.app.Fragment;

import com.allalin.articlelibrary.data.room.models.TWXProject;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public class TWXBaseFragmentViewModel<T extends Fragment> extends TWXBaseViewModel {
    private Activity activity;
    /**
     * setProject swaps the whole field, so observers attached to the previous ObservableField do
     * not see later changes.
     */
    private ObservableField<TWXProject> project;
    private TWXFragmentSwitcher switcher;

    public final String getString(int resId) {
        String string = this.activity.getString(resId);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    public TWXBaseFragmentViewModel(TWXProject project, Activity activity, TWXFragmentSwitcher switcher) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(switcher, "switcher");
        // A null project is accepted; the field then starts out empty.
        this.project = new ObservableField<>();
        this.project.set(project);
        this.activity = activity;
        this.switcher = switcher;
    }

    public final String getString(int resId, Object... args) {
        Intrinsics.checkNotNullParameter(args, "args");
        // The varargs are copied into a new array before being passed to the activity as format
        // arguments.
        String string = this.activity.getString(resId, Arrays.copyOf(args, args.length));
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final ObservableField<TWXProject> getProject() {
        return this.project;
    }

    public final TWXFragmentSwitcher getSwitcher() {
        return this.switcher;
    }

    public final void setActivity(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "<set-?>");
        this.activity = activity;
    }

    public final void setProject(ObservableField<TWXProject> project) {
        Intrinsics.checkNotNullParameter(project, "<set-?>");
        this.project = project;
    }

    public final void setSwitcher(TWXFragmentSwitcher switcher) {
        Intrinsics.checkNotNullParameter(switcher, "<set-?>");
        this.switcher = switcher;
    }
}
