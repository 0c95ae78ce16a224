package baseinject

import com.obvenor.drama.base.SkuVM

/* SkuVM's keys in the view-model maps of the graph (see viewmodelkeys). */

object SkuVMBindingKey {
    @JvmField val key: Class<*> = SkuVM::class.java
}

object SkuVMKeyName {
    @JvmField val key: Class<*> = SkuVM::class.java
}

object SkuVMKeyModule {
    @JvmStatic fun provide(): Boolean = true
}
