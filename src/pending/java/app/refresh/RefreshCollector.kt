/*
 * Handles each refresh signal by issuing a request on the repository state's source while holding
 * the state's mutex, so that requests made through this collector do not overlap.
 */
package app.refresh

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock

internal class RefreshCollector(
    private val repository: RefreshRepository,
    scope: CoroutineScope,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) = emitRefresh()

    suspend fun emitRefresh() {
        val state = repository.state
        // The lock keeps concurrent emitters from running requests on the shared source at the
        // same time.
        state.mutex.withLock {
            state.source.tracker.target().apply {
                state.source.request(
                    (repository.config.holder as com.google.firebase.messaging.t_2).d as RequestConfig
                )
            }
        }
    }
}
