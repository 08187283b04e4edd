package androidx.lifecycle

/**
 * The model that an owner keeps under "androidx.lifecycle.internal.SavedStateHandlesVM".
 */
class I_2
