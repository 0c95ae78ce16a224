/*
 * Each invocation runs the stored producer again and returns its ViewModelStoreOwner.
 */
package com.obvenor.drama.fragment

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProvider2(
  private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
  public override operator fun invoke(): ViewModelStoreOwner = ownerProducer()
}
