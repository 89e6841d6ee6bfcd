package v0

private val EMPTY_ARRAY = arrayOfNulls<Any>(0)

fun <T> collectionToArray(collection: Collection<T>): Array<Any?> {
    val size = collection.size
    if (size == 0) return EMPTY_ARRAY
    val iterator = collection.iterator()
    // Reuse the same empty array instance, it is safe.
    if (!iterator.hasNext()) return EMPTY_ARRAY

    var result = arrayOfNulls<Any>(size)
    var index = 0

    // The size is only a starting guess; the iterator alone decides how many elements are copied.
    while (true) {
        result[index++] = iterator.next()
        if (index >= result.size) {
            if (!iterator.hasNext()) return result

            // grow array
            var newSize = (index * 3 + 1).ushr(1)
            // New size is about 1.5 times the old, e.g. index 10 gives (31 ushr 1) = 15. When
            // index * 3 + 1 overflows, the result can land at or below index, so the size is
            // capped instead.
            if (newSize <= index) {
                if (index >= 2147483645) throw OutOfMemoryError()
                newSize = 2147483645
            }
            result = result.copyOf(newSize)

        } else if (!iterator.hasNext()) {
            // The iterator yielded fewer elements than size reported, so the array is trimmed to
            // exactly the copied count.
            return result.copyOf(index)
        }
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> collectionToArray(collection: Collection<T>, array: Array<Any?>?): Array<Any?> {
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            // Fill the given array when it is large enough, else a new one of the same component type
            var result = if (size <= array.size) {
                array
            } else {
                // Keeps the caller's component type so the result can still be cast to that array
                // type.
                java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
            }
            var index = 0

            while (true) {
                result[index++] = iterator.next()
                if (index >= result.size) {
                    if (!iterator.hasNext()) return result

                    // grow array
                    var newSize = (index * 3 + 1).ushr(1)
                    if (newSize <= index) {
                        if (index >= 2147483645) throw OutOfMemoryError()
                        newSize = 2147483645
                    }
                    result = result.copyOf(newSize)

                } else if (!iterator.hasNext()) {
                    if (result === array) {
                        // Mark the end of the copied elements in the caller's array
                        array[index] = null
                        return array
                    }
                    return result.copyOf(index)
                }
            }
        }
    }
    // Nothing copied: mark the caller's array as empty
    if (array.size > 0) {
        array[0] = null
    }
    return array
}
