// Stands in for a piece of the dependency-injection runtime: Hilt's FragmentComponentManager
// (dagger.hilt.android.internal.managers; hilt-android is not in the build, see pom.xml): a
// fragment's component, built from its activity's, and the fragment context wrapper.
// Shaped as the app's code calls it: findActivity gives null when no activity is found.
package dagger.hilt.android.internal.managers;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import app.hilt.LazyComponentManager;
import components.ActivityComponent;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public final class FragmentComponentManager implements GeneratedComponentManager<Object> {
    private final Fragment fragment;
    private final LazyComponentManager component = new LazyComponentManager(this::createComponent);

    public FragmentComponentManager(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object generatedComponent() {
        return component.generatedComponent();
    }

    private Object createComponent() {
        Activity host = fragment.getActivity();
        Preconditions.checkState(host != null, "Hilt Fragments must be attached before creating the component.");
        Preconditions.checkState(host instanceof GeneratedComponentManager,
                "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: " + host.getClass());
        ActivityComponent activityComponent = (ActivityComponent) ((GeneratedComponentManager<?>) host).generatedComponent();
        return activityComponent.fragmentComponentBuilder().fragment(fragment).build();
    }

    /** The context a Hilt fragment hands out: its base context, tied to the fragment. */
    public static ContextWrapper createContextWrapper(Context base, Fragment fragment) {
        return new FragmentContextWrapper(base, fragment);
    }

    /** The context for views the fragment inflates. */
    public static Context createContextWrapper(LayoutInflater inflater, Fragment fragment) {
        return new FragmentContextWrapper(inflater.getContext(), fragment);
    }

    /** The activity a wrapped context belongs to (null when none). */
    public static Context findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? c : null;
    }

    static final class FragmentContextWrapper extends ContextWrapper {
        final Fragment fragment;

        FragmentContextWrapper(Context base, Fragment fragment) {
            super(base);
            this.fragment = fragment;
        }
    }
}
