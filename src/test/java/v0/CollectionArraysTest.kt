/*
 * Checks collectionToArray against collections whose reported size differs from their iterator:
 * results follow the iterator, a large enough given array is filled in place with null after the
 * last item, and a too-small one is replaced.
 */
package v0

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

@Suppress("UNCHECKED_CAST")
class CollectionArraysTest {
    // Its size says n while its iterator yields items.
    private fun lying(n: Int, vararg items: String) = object : AbstractCollection<String>() {
        override val size get() = n
        override fun iterator() = items.iterator()
    }

    @Test
    fun newArrayHoldsWhatTheIteratorYields() {
        // Size 5 with two items gives a length-2 array; size 2 with four items gives length 4.
        assertArrayEquals(arrayOf("a", "b"), collectionToArray(lying(5, "a", "b")))
        assertArrayEquals(arrayOf("a", "b", "c", "d"), collectionToArray(lying(2, "a", "b", "c", "d")))
    }

    @Test
    fun givenArrayIsFilledOrReplacedByOneOfItsType() {
        val big = arrayOf<Any?>("x", "x", "x")
        assertSame(big, collectionToArray(listOf("a"), big))
        // One item written, slot 1 set to null, slot 2 left as it was.
        assertArrayEquals(arrayOf("a", null, "x"), big)
        // A String array typed as Array<Any?>, so the check below shows whether the new array
        // keeps String.
        val small = arrayOfNulls<String>(1) as Array<Any?>
        val more = collectionToArray(lying(2, "a", "b", "c"), small)
        assertSame(String::class.java, more.javaClass.componentType)
        assertArrayEquals(arrayOf("a", "b", "c"), more)
        assertArrayEquals(arrayOf("a"), collectionToArray(lying(3, "a"), small))
    }

    @Test
    fun emptyCollectionMarksFirstSlotAndNullArrayThrows() {
        val given = arrayOf<Any?>("x", "y")
        assertSame(given, collectionToArray(emptyList<String>(), given))
        assertArrayEquals(arrayOf(null, "y"), given)
        assertThrows(NullPointerException::class.java) { collectionToArray(listOf("a"), null) }
    }
}
