/*
 * Notifies listeners that the given tables changed: it emits the set of names to tracker.h, then
 * checks each entry copied from tracker.b. The copy is taken while holding registry.e's lock, and
 * the callbacks run after the lock is released.
 */
package androidx.room

import kotlin.concurrent.withLock

class q_2(
    private val tableNames: Array<out String>,
    private val tracker: t_2,
) {
    public suspend fun refresh() {
        // Duplicate names collapse into one set entry.
        val closedTables =
            when (tableNames.size) {
                0 -> emptySet()
                1 -> setOf(tableNames[0])
                else -> tableNames.toCollection(mutableSetOf())
            }
        // notify flow
        tracker.h.emit(closedTables)
        // notify observers
        val registry = tracker.b
        val oldKeySet =
            registry.e.withLock { registry.d.values.toList() }
        val tablesToSync = closedTables
        oldKeySet.forEach { observer ->
            if (observer.a !is s_2) {
                val observedTables = observer.c
                // Names are compared ignoring case; with tables ["Users", "posts"] and observer.c
                // ["users", "Orders"], the result is {"users"}, spelled as in observer.c.
                val invalidated =
                    when (observedTables.size) {
                        0 -> emptySet()
                        1 ->
                            if (tablesToSync.any {
                                    it.equals(observedTables[0], ignoreCase = true)
                                }
                            ) {
                                // With a single observed table, observer.d is passed whole on a
                                // match.
                                observer.d
                            } else {
                                emptySet()
                            }
                        else -> {
                            tablesToSync
                                .mapNotNull { currentTable ->
                                    observedTables
                                        .firstOrNull { invalidatedTable ->
                                            invalidatedTable.equals(
                                                currentTable,
                                                ignoreCase = true
                                            )
                                        }
                                }
                                .toSet()
                        }
                    }
                // Entries with no overlap are not called.
                if (invalidated.isNotEmpty()) {
                    observer.a.a(invalidated)
                }
            }
        }
    }
}
