package compat;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/** What a factory that needs creation extras does when asked without them. */
public final class ViewModelFactoryDefaults {
    private ViewModelFactoryDefaults() {
    }

    public static <T extends ViewModel> T create(ViewModelProvider.Factory factory, Class<T> modelClass) {
        throw new UnsupportedOperationException(factory.getClass().getName() + " needs CreationExtras to create " + modelClass.getName());
    }
}
