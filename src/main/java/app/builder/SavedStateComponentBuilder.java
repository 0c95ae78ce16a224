/*
 * Fluent builder that collects a lifecycle CdnSource and a SavedStateHandle, with each setter
 * returning the builder, then builds a ToastUtil.
 */
package app.builder;

import androidx.lifecycle.SavedStateHandle;

import components.ToastUtil;
import lifecycle.CdnSource;

public interface SavedStateComponentBuilder {

    SavedStateComponentBuilder cdnSource(CdnSource source);

    SavedStateComponentBuilder savedStateHandle(SavedStateHandle handle);

    ToastUtil build();
}
