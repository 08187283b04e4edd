/*
 * Holds one mutable result, such as k_2's text, which starts as null.
 */
package shared

import java.io.Serializable

/**
 * A value that a task leaves for the thread that waits on it; null until it does.
 */
class ObjectHolder(
    val kind: Int,
) : Serializable {
    var value: Any? = null
}
