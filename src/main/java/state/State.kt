package state

sealed class State(val level: Int)

object Initial : State(0)

/** Replaced by any new state. */
class ReplaceableState(level: Int) : State(level)

/** Replaced only by a state of a higher level. */
class RankedState(level: Int) : State(level)

/** Never replaced; its level is above every other, so it also ends a ranked state. */
class FinalState : State(Int.MAX_VALUE)
