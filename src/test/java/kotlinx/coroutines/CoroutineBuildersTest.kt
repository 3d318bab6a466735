/*
 * Exercises coroutine builders reached through f and v1, passing suspend lambdas as raw functions
 * along with extra numeric and null arguments. The first test expects a launched job to be active
 * at once and to be the parent's only child. It also expects the job to finish its block after a
 * gate opens, and runBlocking to return the value produced under Dispatchers.Default. The second
 * test checks which jobs join a parent's children and that a handle is disposed only on
 * completion. @Config uses the plain Application so no app-specific application class is created.
 */
package kotlinx.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CoroutineBuildersTest {
    @Suppress("UNCHECKED_CAST")
    private fun <T> block(body: suspend CoroutineScope.() -> T) = body as Function2<CoroutineScope, Continuation<T>, Any?>

    @Test
    fun launchesAChildJobWithTheDefaultsAndRunsBlocks() {
        val parent = v1.Job(null, 1, null)
        val steps = mutableListOf<String>()
        // The gate keeps the launched block suspended, so the job can be seen active and
        // unfinished before the block runs.
        val gate = CompletableDeferred<Unit>()
        val job = f.launch(CoroutineScope(parent), EmptyCoroutineContext, CoroutineStart.LAZY, block { gate.await(); steps.add("launched") }, 3, null)

        // Mask 3 puts the default start in place of LAZY: the job has started and waits.
        assertTrue(job.isActive)
        assertEquals(listOf(job), parent.children.toList())
        // The block opens the gate and joins the job, so steps holds "launched". It then hands its
        // own continuation straight to f.withContext, and the assertion below expects "switched"
        // to come back as the result.
        val result = f.runBlocking(Dispatchers.Unconfined, block {
            gate.complete(Unit)
            job.join()
            suspendCoroutineUninterceptedOrReturn<String> { f.withContext(Dispatchers.Default, block { "switched" }, it) }
        }, 1, null)

        assertEquals("switched", result)
        assertEquals(listOf("launched"), steps)
        assertTrue(job.isCompleted)
    }

    @Test
    fun makesJobsAndDisposesHandlesOnCompletion() {
        val parent = v1.Job(null)
        val child = v1.Job(parent, 0, null)
        assertEquals(listOf<Job>(child), parent.children.toList())
        // A job made with argument 1 is expected not to appear among the parent's children, unlike
        // the one made with 0.
        assertTrue(v1.Job(parent, 1, null).let { parent.children.none { c -> c == it } })

        var disposed = false
        v1.disposeOnCompletion(child, object : DisposableHandle { override fun dispose() { disposed = true } })
        // The handle must stay undisposed until child completes, and be disposed right after
        // complete() returns.
        assertFalse(disposed)
        child.complete()
        assertTrue(disposed)
    }
}
