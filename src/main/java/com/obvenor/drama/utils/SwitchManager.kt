/*
 * Keeps one shared table of switches keyed by switchKey: loadSwitches fills it, and getSwitchValue
 * reads from it. Each load clears the table first, so only the most recent bean's entries remain.
 * getSwitchValue gates on getSwitchStatus and then hands the switch to convertSwitchValue, which
 * parses the string value according to its type code.
 */
package com.obvenor.drama.utils

import com.lib.log.XlogUtils
import com.lib.data.Switch
import com.lib.data.SwitchBean
import com.lib.data.SwitchType

class SwitchManager {
    companion object {
        /**
         * Renames the property getter so it does not clash with the explicit getInstance function
         * below.
         */
        @get:JvmName("instanceValue")
        val instance: SwitchManager by lazy(
            LazyThreadSafetyMode.SYNCHRONIZED
        ) {
            SwitchManager()
        }

        @JvmStatic
        fun getInstance(): SwitchManager = instance
    }

    /**
     * Filled only by loadSwitches; if two switches share a key, the later one in the list
     * overwrites the earlier.
     */
    val switches: MutableMap<String, Switch> = mutableMapOf()

    /**
     * 根据 key 获取开关值，并转换为对应类型，仅当状态为 1 时返回有效值
     * @param key 开关键
     * @param defaultWithoutSwitch 默认值
     * @return 转换后的值或默认值
     */
    fun getSwitchValue(key: String, defaultWithoutSwitch: Any?): Any? {
        val switch = switches[key]
        val status = getSwitchStatus(key)
        if (switch == null) {
            XlogUtils
                .w(
                    "SwitchManager", "getSwitchValue is null or key is not found. key = $key"
                )
        }
        // A missing key gives a null status, which is not 1, so the caller's default is returned.
        return if (status != 1) {
            defaultWithoutSwitch
        } else {
            // When the status is 1, an unparsable value yields null rather than the default; for
            // example, INTEGER with "abc" gives null.
            switch?.let { convertSwitchValue(it) }
        }
    }

    /**
     * 根据 Switch 的 switchType 转换 switchValue 为对应类型
     * @param switch 开关对象
     * @return 转换后的值或 null
     */
    fun convertSwitchValue(switch: Switch): Any? {
        XlogUtils.d(
            "SwitchManager",
            "convertSwitchValue key = ${switch.switchKey}, value = ${switch.switchValue}, type = ${switch.switchType}"
        )
        val switchType = switch.switchType
        val switchValue = switch.switchValue
        return when {
            switchType == null -> null
            switchValue == null -> null

            switchType == SwitchType.INTEGER.type ->
                switchValue.toIntOrNull()

            switchType == SwitchType.DOUBLE.type ->
                switchValue.toDoubleOrNull()

            switchType == SwitchType.STRING.type ->
                switchValue

            // Lowercasing first means "TRUE" becomes true, while "yes" becomes null.
            switchType == SwitchType.BOOLEAN.type ->
                switchValue.lowercase().toBooleanStrictOrNull()

            else -> null
        }
    }


    /**
     * 加载开关数据，存入 map
     * @param list SwitchBean 对象
     */
    fun loadSwitches(list: SwitchBean?) {
        switches.clear()
        // A null bean or an empty list leaves the table empty, and switches without a key are
        // skipped.
        list?.platFormSwichVoList?.takeIf { it.isNotEmpty() }?.forEach { switch ->
            switch.switchKey?.let { key ->
                switches[key] = switch
            }
        }
    }

    /**
     * 根据key获取对应状态
     * @param key 开关键
     * @return 状态值或 null
     */
    fun getSwitchStatus(key: String): Int? {
        // Null both when the key is absent and when the stored switch has no status.
        val status = switches[key]?.status
        if (status == null) {
            XlogUtils
                .w("SwitchManager", "getSwitchStatus is null or key not found. key = $key")
        }
        return status
    }
}
