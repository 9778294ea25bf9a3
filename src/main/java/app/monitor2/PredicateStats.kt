package app.monitor2

import io.reactivex.functions.Predicate

/**
 * One named filter of a query with its counts: how many entries it tested, passed and rejected.
 */
class PredicateStats<T>(val predicate: Predicate<T>, val name: String) {
    var testCount = 0
    var passCount = 0
    var noPassCount = 0
}
