package androidx.databinding;

/**
 * What the data-binding compiler generates for an app whose binding adapters are all static (the
 * app's only one, app.binding.LayoutBindings, is): a component with nothing to supply.
 */
public interface DataBindingComponent {
}
