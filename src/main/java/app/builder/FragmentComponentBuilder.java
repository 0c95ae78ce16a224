/*
 * Fluent builder that takes a Fragment and produces a components.CdnSource via build().
 */
package app.builder;

import androidx.fragment.app.Fragment;

import components.CdnSource;

public interface FragmentComponentBuilder {

    FragmentComponentBuilder fragment(Fragment fragment);

    CdnSource build();
}
