/*
 * One class plays several unrelated roles, chosen by the constructor that built it: an editor for
 * one disk cache entry, a lazily loaded string preference, a serial task queue, a data source that
 * wraps type 3 tracks, and a holder for one job guarded by a TaskLock. The four untyped fields are
 * cast differently by each role's methods, so a method from another role throws
 * ClassCastException. In the queue role, execute either starts a task or queues it, schedule hands
 * it to the executor, and drainQueue pulls the next queued task. In the editor role, newSource
 * opens files for writing, and commit or abort ends the edit once.
 */
package app.cache

import spatial.Transform
import util.Checks
import disk.CloseAction
import disk.DiskEntry
import disk.DiskLruCache
import disk.EntrySource
import media.DataSource
import media.Observer
import media.Track
import tasks.SchedulerTask
import streams.EmptySource
import streams.Source
import settings.AppContext
import sync.TaskLock
import android.opengl.Matrix
import android.util.SparseArray
import androidx.databinding.z_2
import io.sentry.android.core.O_2
import io.sentry.o1_2
import java.io.FileNotFoundException
import java.util.ArrayDeque
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicReference
import app.refresh.JobCanceller
import tracks.TrackFactory
import tracks.TrackWrapper
import threads.TaskHandler
import jobs.Job
import jobs.JobBase
import files.FileSources

// What each field holds depends on the constructor that created the instance.
class CacheEditor : DataSource {

    @JvmField
    var owner: Any? = null
    @JvmField
    var target: Any? = null
    @JvmField
    var state: Any? = null
    /**
     * Means something different in each role: the edit has ended, the preference has been read, a
     * queued task is active, a non-type-3 track was requested, or a running job may be replaced.
     */
    @JvmField
    var done: Boolean = false

    constructor(cache: DiskLruCache, entry: DiskEntry) {
        this.owner = cache
        this.target = entry
        // One written flag for each of edit indexes 0 and 1, needed only while the entry is not
        // yet readable.
        this.state = if (entry.readable) null else BooleanArray(2)
    }

    constructor(context: AppContext, name: String) {
        this.owner = context
        Checks.checkString(name)
        this.target = name
    }

    /**
     * Mode 3 holds two 16-float 4x4 matrices and a Transform; mode 8 stores "manual" and
     * o1_2.AUTO; any other mode builds the queue, with a lock object, a deque and an
     * AtomicReference.
     */
    constructor(mode: Int, flag: Boolean) {
        when (mode) {
            3 -> {
                target = FloatArray(16)
                state = FloatArray(16)
                owner = Transform()
            }
            8 -> {
                this.target = null
                this.state = o1_2.AUTO
                this.done = false
                this.owner = "manual"
            }
            else -> {
                this.target = Any()
                this.state = ArrayDeque<QueuedTask>()
                this.owner = AtomicReference<Any>()
            }
        }
    }

    constructor(source: DataSource, factory: TrackFactory) {
        owner = SparseArray<TrackWrapper>()
        target = source
        state = factory
    }

    /**
     * All fields stay null and done stays false.
     */
    constructor()

    fun schedule(runnable: Runnable, executor: Executor) {
        val wrapper = SchedulerTask(this, 4, runnable)
        // If the executor rejects the task, that task is dropped and drainQueue moves on, so the
        // queue does not stay marked active.
        try { executor.execute(wrapper) } catch (e: RejectedExecutionException) { drainQueue() }
    }

    // Runs the next queued task, or marks the queue idle when nothing is left.
    fun drainQueue() {
        val free: QueuedTask
        // Same lock as execute, so emptiness checks, removal and the active flag change together.
        synchronized(target!!) {
            if ((state as ArrayDeque<QueuedTask>).isEmpty()) {
                // Clearing the flag here lets the next execute start its task at once instead of
                // queueing it.
                done = false
                return
            }
            free = (state as ArrayDeque<QueuedTask>).remove()
        }
        // Runs outside the lock, so executor.execute never runs while the lock is held.
        schedule(free.runnable, free.executor)
    }

    fun setString(value: String) {
        val editor = (owner as AppContext).preferences().edit()
        editor.putString(target as String, value)
        editor.apply()
        state = value
    }

    /**
     * Reads the preference only on the first call; the result, null for a missing key, is cached
     * in state.
     */
    fun getString2(): String? {
        if (!done) {
            done = true
            val sp = (owner as AppContext).preferences()
            state = sp.getString(target as String, null)
        }
        return state as String?
    }

    fun abort() {
        val cache = owner as DiskLruCache
        synchronized(cache) {
            // Throws IllegalStateException on a second commit or abort.
            check(!done)
            val entry = target as DiskEntry
            // completeEdit runs only while this editor still owns the entry; either way the edit
            // is then finished.
            if (entry.editor == this) cache.completeEdit(this, false)
            done = true
        }
    }

    fun commit() {
        val cache = owner as DiskLruCache
        synchronized(cache) {
            check(!done)
            val entry = target as DiskEntry
            if (entry.editor == this) cache.completeEdit(this, true)
            done = true
        }
    }

    fun detach() {
        val entry = target as DiskEntry
        if (entry.editor != this) return
        val cache = owner as DiskLruCache
        // A closed cache aborts the edit at once; an open one only marks the entry orphaned.
        if (cache.closed) cache.completeEdit(this, false) else entry.orphaned = true
    }

    fun newSource(i: Int): Source {
        val cache = owner as DiskLruCache
        synchronized(cache) {
            check(!done)
            val entry = target as DiskEntry
            if (entry.editor != this) return EmptySource()
            // Records that index i was written; this only happens before the entry first becomes
            // readable.
            if (!entry.readable) (state as BooleanArray)[i] = true
            val file = (target as DiskEntry).editFiles[i]
            val source = try {
                try { FileSources.open(file) } catch (e: FileNotFoundException) {
                    // Opening retries once after creating missing parent directories; a second
                    // failure yields an EmptySource whose writes go nowhere.
                    file.parentFile.mkdirs()
                    FileSources.open(file)
                }
            } catch (e: FileNotFoundException) {
                return EmptySource()
            }
            return EntrySource(source, CloseAction(cache, 0, this))
        }
    }

    override fun getTrack(index: Int, trackType: Int): Track {
        val source = target as DataSource
        if (trackType != 3) {
            // For example, getTrack(0, 1) followed by flush() marks every stored wrapper as
            // flushed.
            done = true
            return source.getTrack(index, trackType)
        }
        // Type 3 tracks are wrapped once per index and reused
        val sparse = owner as SparseArray<TrackWrapper>
        var t = sparse[index]
        if (t != null) return t
        t = TrackWrapper(source.getTrack(index, trackType), state as TrackFactory)
        sparse.put(index, t)
        return t
    }

    override fun setObserver(obs: Observer) {
        val source = target as DataSource
        source.setObserver(obs)
    }

    override fun flush() {
        val source = target as DataSource
        source.flush()
        if (!done) return
        val sparse = owner as SparseArray<TrackWrapper>
        for (i in 0 until sparse.size()) {
            sparse.valueAt(i).flushed = true
        }
    }

    /**
     * Returns false and keeps the current job when it is still running and done is false;
     * otherwise it cancels and awaits the old job before storing newFlag.
     */
    suspend fun awaitFlag(newFlag: Job?): Boolean {
        val lock = state as TaskLock
        lock.lock()
        try {
            val existing = owner as Job?
            // A running stored job is kept unless done is set
            if (existing != null && existing.isRunning() && !done) {
                return false
            }
            if (existing != null) {
                existing.onFinished(JobCanceller(target as z_2))
            }
            // Wait for the previous job before storing the new one
            if (existing != null) (existing as JobBase).awaitFinish()
            owner = newFlag
            return true
        } finally {
            lock.unlock(null)
        }
    }

    suspend fun joinAndCancel(flag: Job) {
        val lock = state as TaskLock
        lock.lock()
        try {
            // Forget the stored job if it is the given one
            if (flag === owner as Job?) owner = null
        } finally {
            lock.unlock(null)
        }
    }

    fun cancelPending() {
        // Posts O_2(14, this) only when done is set, then clears done, so a second call does
        // nothing.
        if (!done) return
        val task = O_2(14, this)
        (owner as TaskHandler).post(task)
        done = false
    }

    fun execute(task: Runnable, executor: Executor) {
        // Queue the task while another one runs; otherwise start it right away
        synchronized(target!!) {
            if (done) {
                (state as ArrayDeque<QueuedTask>).add(QueuedTask(task, executor))
                return
            }
            done = true   // mark active
        }
        schedule(task, executor)
    }

    companion object {
        @JvmStatic
        fun setRotationMatrix(result: FloatArray, rotation: FloatArray) {
            // Keeps only the x-z parts of rotation. For example, with rotation[10]=3 and
            // rotation[8]=4, mag=5, which gives result[0]=0.6, result[2]=0.8, result[8]=-0.8 and
            // result[10]=0.6; if both parts are zero, the division gives NaN.
            Matrix.setIdentityM(result, 0)
            val mag = Math.sqrt((rotation[10] * rotation[10] + rotation[8] * rotation[8]).toDouble()).toFloat()
            result[0] = rotation[10] / mag;  result[2] = rotation[8] / mag
            result[8] = -rotation[8] / mag; result[10] = rotation[10] / mag
        }
    }
}
