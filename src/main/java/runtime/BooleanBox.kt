/*
 * Holds a mutable flag for a task to set; it defaults to false.
 */
package runtime

import java.io.Serializable

/**
 * A Boolean that a task sets on another thread; false until it does.
 */
class BooleanBox : Serializable {
    var value: Boolean = false
}
