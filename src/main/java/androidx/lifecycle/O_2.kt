/*
 * Exposes an owner's mutable key-to-model map, which callers read and write directly.
 */
package androidx.lifecycle

/**
 * An owner of models; [d] is its store, from key to model.
 */
interface O_2 {
    fun d(): MutableMap<String, Any>
}
