package app.refresh

import coordination.JobGate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class RefreshScopeRunner(
    private val scope: CoroutineScope,
    private val holder: androidx.databinding.z_2,
    private val task: RefreshTask,
) {
    suspend fun run() {
        // The job comes from the scope's context; its absence is treated as an internal error.
        val pid = scope.coroutineContext[Job]
            ?: error("Internal error. coroutineScope should've created a job.")

        // The task only runs when the gate admits this job; the gate is left afterwards.
        if (!(holder.b as JobGate).tryEnter(pid)) return
        // Leaving the gate in finally frees it even when the task throws or is cancelled.
        try {
            task.run()
        } finally {
            (holder.b as JobGate).leave(pid)
        }
    }
}
