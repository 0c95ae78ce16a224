package builders;

import app.hilt.SavedStateHolder;
import components.RetainedComponent;

/** Builds an activity-retained component from the activity's saved state. */
public interface RetainedComponentBuilder {
    RetainedComponentBuilder savedStateHolder(SavedStateHolder holder);

    RetainedComponent build();
}
