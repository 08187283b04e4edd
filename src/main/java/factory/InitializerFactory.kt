/*
 * Creates a model with the first initializer registered for exactly the requested class. If none
 * matches, IllegalArgumentException is thrown.
 */
package factory

import viewmodel.ClassInitializer

/**
 * Makes a model of a class with the first of [initializers] that is for that class.
 */
class InitializerFactory(
    private val initializers: Array<ClassInitializer>,
) {
    fun create(cls: Class<*>): Any {
        // This compares for equality, not assignability, so an initializer for a superclass does
        // not match.
        val initializer = initializers.firstOrNull { it.cls == cls }
            ?: throw IllegalArgumentException("No initializer set for given class ${cls.name}")
        return initializer.create()
    }
}
