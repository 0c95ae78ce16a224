package components;

import androidx.lifecycle.ViewModel;

import java.util.Map;

/** One view model's component: the providers of the bound view models by class. */
public abstract class ViewModelComponent {
    public abstract Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap();

    public abstract Map<Class<?>, Object> getHiltViewModelAssistedMap();
}
