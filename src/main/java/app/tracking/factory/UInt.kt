package app.tracking.factory

/**
 * 表示无符号 32 位（4 字节）整数的类。
 */
@JvmInline
public value class UInt(private val data: Int) : Comparable<UInt> {

    /**
     * 比较此值与指定值，以表示为无符号整数。
     * @return 当调用方小于 [other] 时为负值，
     *   当调用方大于 [other] 时为正值，
     *   当调用方等于 [other] 时为零。
     */
    public override operator fun compareTo(other: UInt): Int = uintCompare(data, other.data)

    public override fun toString(): String {
        // Masking to the low 32 bits prints the unsigned value, so data of -1 gives 4294967295.
        val unsigned = data.toLong() and 0xFFFF_FFFFL
        return unsigned.toString()
    }

    internal companion object
}
