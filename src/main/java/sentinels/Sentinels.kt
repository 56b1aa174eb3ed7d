package sentinels

object Sentinels {
    /** Stands for null where a holder cannot store null. */
    @JvmField
    val NULL = Any()
}
