/*
 * Singleton function returning its Long argument unchanged as a nullable Long, never null.
 */
package app.callbacks

object LongBoxer : (Long) -> Long? {
    override fun invoke(l1: Long): Long? = l1
}
