package loading

/** The loader whose task a kind-4 adapter continues. */
class Loader
