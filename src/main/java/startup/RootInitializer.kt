package startup

/**
 * Handed from RootActivity to the root component. Nothing in the tree asks anything of it yet.
 */
class RootInitializer
