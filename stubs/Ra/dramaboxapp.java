// Stands in for a piece of the dependency-injection runtime (Hilt/Dagger, minified names; the runtime
// is not served in the form AppGraph and the Hilt_ classes call). Role: the InternalFactoryFactory's factory.
package Ra;

import java.util.Map;

public final class dramaboxapp {
    private dramaboxapp() {
    }

    public static dramabox_2.O_2 dramabox(Map<Class<?>, Boolean> keys, dagger.hilt.android.internal.builders.ViewModelComponentBuilder builder) {
        return new dramabox_2.O_2(keys, builder);
    }
}
