/*
 * Returns the stored model when it is an instance of the requested class. Otherwise it creates one
 * with the factory and replaces the entry under that key.
 */
package provider

import factory.InitializerFactory

/**
 * Gives the model kept in [store] under a key, or one that [factory] makes and [store] then keeps.
 * [extras] are the owner's default creation extras.
 */
class ModelProvider(
    private val store: MutableMap<String, Any>,
    private val factory: InitializerFactory,
    val extras: Any,
) {
    fun <T : Any> get(cls: Class<T>, key: String): T {
        val kept = store[key]
        // A missing entry, or one of another class, fails isInstance and is overwritten.
        if (cls.isInstance(kept)) return cls.cast(kept)
        val model = cls.cast(factory.create(cls))
        store[key] = model
        return model
    }
}
