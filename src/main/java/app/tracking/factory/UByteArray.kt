/*
 * Wraps a ByteArray as a fixed-size Collection of UByte values without boxing each element. Reads
 * and writes go straight to storage, and iteration walks the same array through a small
 * index-based iterator.
 */
package app.tracking.factory

/**
 * [UByteArray] 是以 [ByteArray] 存储的无符号字节数组，*不*装箱每个元素。
 */
public inline class UByteArray @PublishedApi internal constructor(
    @PublishedApi
    internal val storage: ByteArray
) : Collection<UByte> {

    /**
     * 创建指定 [size] 的数组，所有元素为零。
     */
    public constructor(size: Int) : this(ByteArray(size))

    /**
     * 在数组中的索引 [index] 处返回元素。
     */
    public operator fun get(index: Int): UByte =
        UByte(storage[index])

    /**
     * 将元素 [element] 设置在此数组中的索引 [index] 处。
     */
    public operator fun set(index: Int, element: UByte) {
        storage[index] = element.data
    }

    /**
     * 返回此数组中的元素数量。
     */
    public override val size: Int get() = storage.size

    /**
     * 创建遍历此数组元素的迭代器。
     */
    public override operator fun iterator(): Iterator<UByte> = UByteIterator(storage)

    /**
     * Membership is a linear scan over storage.
     */
    public override fun contains(element: UByte): Boolean = storage.contains(element.data)

    override fun containsAll(elements: Collection<UByte>): Boolean {
        // The cast lets elements of any runtime type be checked: any non-UByte entry makes the
        // result false, and an empty collection gives true.
        return (elements as Collection<*>).all { it is UByte && storage.contains(it.data) }
    }

    override fun isEmpty(): Boolean = this.storage.size == 0

    /**
     * [ByteIterator] 类的无符号版本。
     */
    class UByteIterator(private val array: ByteArray) : Iterator<UByte> {
        private var index = 0
        override fun hasNext() = index < array.size
        override fun next() = nextByte()
        public fun nextByte(): UByte {
            // Reading past the end throws NoSuchElementException carrying the out-of-range index.
            if (index >= array.size) throw NoSuchElementException(index.toString())
            return UByte(array[index++])
        }
    }
}
