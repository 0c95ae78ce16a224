package components;

/** Lives across an activity's configuration changes; builds its activity components. */
public abstract class ActivityRetainedComponent extends RetainedComponent {
    public abstract app.builder.ActivityComponentBuilder activityComponentBuilder();

    @Override
    public abstract dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle();
}
