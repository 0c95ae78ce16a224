/*
 * Declares three holder objects for each of twelve view model classes: the BindingKey and KeyName
 * objects each expose that view model's Class in a static field, and the KeyModule object has a
 * static provide() that returns true. Nothing here creates, looks up or registers a view model;
 * the objects only hold constants.
 */
package viewmodelkeys

import com.obvenor.drama.viewmodel.AlbumVM
import com.obvenor.drama.viewmodel.BottomAdVM
import com.obvenor.drama.viewmodel.HomeDialogVM
import com.obvenor.drama.viewmodel.MainVM
import com.obvenor.drama.viewmodel.MembershipPointsVM
import com.obvenor.drama.viewmodel.MembershipVM
import com.obvenor.drama.viewmodel.MineVM
import com.obvenor.drama.viewmodel.RechargeVM
import com.obvenor.drama.viewmodel.TpVm
import com.obvenor.drama.viewmodel.TransactionHistoryVM
import com.obvenor.drama.viewmodel.WalletVM
import com.obvenor.drama.viewmodel.WebVM

/*
 * The view models the graph binds: for each, its key in the provider map (BindingKey), its key in
 * the set of bound classes (KeyName) and that set's entry (KeyModule). The key is the class.
 */

object AlbumVMBindingKey {
    @JvmField val key: Class<*> = AlbumVM::class.java
}

object AlbumVMKeyName {
    /**
     * Holds the same Class as AlbumVMBindingKey.key, because ::class.java yields the one Class
     * object of the loaded class, so the two keys compare equal.
     */
    @JvmField val key: Class<*> = AlbumVM::class.java
}

object AlbumVMKeyModule {
    @JvmStatic fun provide(): Boolean = true
}

object BottomAdVMBindingKey {
    @JvmField val key: Class<*> = BottomAdVM::class.java
}

object BottomAdVMKeyName {
    @JvmField val key: Class<*> = BottomAdVM::class.java
}

object BottomAdVMKeyModule {
    @JvmStatic fun provide(): Boolean = true
}

object HomeDialogVMBindingKey {
    @JvmField val key: Class<*> = HomeDialogVM::class.java
}

object HomeDialogVMKeyName {
    @JvmField val key: Class<*> = HomeDialogVM::class.java
}

object HomeDialogVMKeyModule {
    @JvmStatic fun provide(): Boolean = true
}

object MainVMBindingKey {
    @JvmField val key: Class<*> = MainVM::class.java
}

object MainVMKeyName {
    @JvmField val key: Class<*> = MainVM::class.java
}

object MainVMKeyModule {
    @JvmStatic fun provide(): Boolean = true
}

object MembershipPointsVMBindingKey {
    @JvmField val key: Class<*> = MembershipPointsVM::class.java
}

object MembershipPointsVMKeyName {
    @JvmField val key: Class<*> = MembershipPointsVM::class.java
}

object MembershipPointsVMKeyModule {
    @JvmStatic fun provide(): Boolean = true
}

object MembershipVMBindingKey {
    @JvmField val key: Class<*> = MembershipVM::class.java
}

object MembershipVMKeyName {
    @JvmField val key: Class<*> = MembershipVM::class.java
}

object MembershipVMKeyModule {
    @JvmStatic fun provide(): Boolean = true
}

object MineVMBindingKey {
    @JvmField val key: Class<*> = MineVM::class.java
}

object MineVMKeyName {
    @JvmField val key: Class<*> = MineVM::class.java
}

object MineVMKeyModule {
    @JvmStatic fun provide(): Boolean = true
}

object RechargeVMBindingKey {
    @JvmField val key: Class<*> = RechargeVM::class.java
}

object RechargeVMKeyName {
    @JvmField val key: Class<*> = RechargeVM::class.java
}

object RechargeVMKeyModule {
    @JvmStatic fun provide(): Boolean = true
}

/**
 * This view model's class is TpVm, with a lowercase m, and its three holder names keep that
 * spelling, for example TpVmBindingKey.
 */
object TpVmBindingKey {
    @JvmField val key: Class<*> = TpVm::class.java
}

object TpVmKeyName {
    @JvmField val key: Class<*> = TpVm::class.java
}

object TpVmKeyModule {
    @JvmStatic fun provide(): Boolean = true
}

object TransactionHistoryVMBindingKey {
    @JvmField val key: Class<*> = TransactionHistoryVM::class.java
}

object TransactionHistoryVMKeyName {
    @JvmField val key: Class<*> = TransactionHistoryVM::class.java
}

object TransactionHistoryVMKeyModule {
    @JvmStatic fun provide(): Boolean = true
}

object WalletVMBindingKey {
    @JvmField val key: Class<*> = WalletVM::class.java
}

object WalletVMKeyName {
    @JvmField val key: Class<*> = WalletVM::class.java
}

object WalletVMKeyModule {
    @JvmStatic fun provide(): Boolean = true
}

object WebVMBindingKey {
    @JvmField val key: Class<*> = WebVM::class.java
}

object WebVMKeyName {
    @JvmField val key: Class<*> = WebVM::class.java
}

object WebVMKeyModule {
    /**
     * A new view model follows the same pattern: its class in a BindingKey and a KeyName object,
     * plus a KeyModule object whose provide() returns true.
     */
    @JvmStatic fun provide(): Boolean = true
}
