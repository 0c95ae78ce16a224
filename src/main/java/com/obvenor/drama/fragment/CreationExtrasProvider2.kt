/*
 * Yields CreationExtras for ViewModel creation by taking the first available source: the optional
 * producer, then the owner's default extras, then an empty set.
 */
package com.obvenor.drama.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider2(
  private val extrasProducer: (() -> CreationExtras)?,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
  public override operator fun invoke(): CreationExtras {
    // The owner's lazy value is resolved only on the path where no producer was supplied.
    var extras = extrasProducer?.invoke() ?: (ownerDelegate.value as?
        HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
    return extras
  }
}
