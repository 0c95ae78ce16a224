package app.meta

// 定义泛型类 ClassKey
class ClassKey<T>(val type: Class<T>, vararg objects: Any?) {
    var suffix: String? = null

    /**
     * Null arguments are skipped, so a key built with (T, null) equals a key built with (T).
     */
    init {
        // 遍历可变参数对象数组
        for (`object` in objects) {
            // 如果对象不为 null，则将其添加到 suffix 中
            if (`object` != null) {
                suffix += `object`
            }
        }
    }

    // 重写 equals 方法
    override fun equals(other: Any?): Boolean {
        // 如果比较对象是 ClassKey 的实例
        return if (other is ClassKey<*>) {
            // 比较 type 和 suffix 是否相等
            other.type == type && other.suffix == suffix
        } else super.equals(other)
        // 否则返回默认的 equals 比较结果
    }

    // 重写 hashCode 方法
    override fun hashCode(): Int {
        // 计算 type 的哈希码
        val hashCode = type.hashCode()
        // 将 type 的哈希码和 suffix 的哈希码拼接在一起
        return ("" + hashCode + (suffix ?: "").hashCode()).hashCode()
    }
}
