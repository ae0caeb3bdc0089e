/*
 * Forwards every signal received on the channel to a RefreshCollector, which issues a refresh
 * request.
 */
package app.refresh

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.receiveAsFlow

internal class RefreshCollectJob(
    private val channel: ReceiveChannel<Unit>,
    private val repository: RefreshRepository,
) {
    suspend fun start(scope: CoroutineScope) {
        // Suspends until the channel is closed or the calling coroutine is cancelled.
        channel.receiveAsFlow().collect(RefreshCollector(repository, scope))
    }
}
