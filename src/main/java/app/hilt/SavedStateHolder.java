/*
 * Wraps the CreationExtras given to a ViewModel factory and records at construction whether they
 * were null. The extras can be cleared, or replaced only while no SavedStateHandle is held.
 * isEmpty is true only when both the handle and the extras are null.
 */
package app.hilt;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class SavedStateHolder {
   public SavedStateHandle savedStateHandle;
   public final boolean extrasMissing;
   public CreationExtras extras;

   public SavedStateHolder(CreationExtras creationExtras) {
      this.extrasMissing = creationExtras == null;
      this.extras = creationExtras;
   }

   public void clearExtras() {
      this.extras = null;
   }

   public boolean isEmpty() {
      return this.savedStateHandle == null && this.extras == null;
   }

   // Extras are only replaced while no SavedStateHandle has been created
   public void setExtras(CreationExtras creationExtras) {
      if (this.savedStateHandle != null) {
      } else {
         this.extras = creationExtras;
      }
   }
}
