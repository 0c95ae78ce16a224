/*
 * Fluent builder that takes an Activity and produces an ActivityComponent via build().
 */
package app.builder;

import android.app.Activity;

import components.ActivityComponent;

public interface ActivityComponentBuilder {

    ActivityComponentBuilder activity(Activity activity);

    ActivityComponent build();
}
