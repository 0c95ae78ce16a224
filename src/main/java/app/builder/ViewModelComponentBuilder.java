/*
 * Fluent builder that takes a SavedStateHolder and produces a ViewModelComponent via build().
 */
package app.builder;

import app.hilt.SavedStateHolder;

import components.ViewModelComponent;

public interface ViewModelComponentBuilder {

    ViewModelComponentBuilder savedStateHolder(SavedStateHolder holder);

    ViewModelComponent build();
}
