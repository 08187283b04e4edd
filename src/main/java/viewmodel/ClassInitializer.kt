/*
 * Instantiates cls reflectively; this throws if cls has no accessible no-argument constructor.
 */
package viewmodel

/**
 * Makes models of [cls] with its no-argument constructor.
 */
class ClassInitializer(
    val cls: Class<*>,
) {
    fun create(): Any = cls.getDeclaredConstructor().newInstance()
}
