package viewmodel

/**
 * The creation extras of an owner that supplies none.
 */
object EmptyExtras
