package kotlinx.coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every overload forwards its arguments to the coroutine builders; the (int, Object) overloads first
 * put the defaults that the bits of i name in place of their arguments.
 */
public final class f {
    @NotNull
    public static final Job launch(@NotNull CoroutineScope receiver, @NotNull CoroutineContext coroutineContext, @NotNull CoroutineStart coroutineStart, @NotNull Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ? extends Object> block) {
        return BuildersKt.launch(receiver, coroutineContext, coroutineStart, block);
    }

    /**
     * Bit 1 of i gives the default context, bit 2 the default start. This overload drops the
     * nullness annotations of the one above.
     */
    public static Job launch(CoroutineScope receiver, CoroutineContext coroutineContext, CoroutineStart coroutineStart, Function2 block, int i, Object obj) {
        if ((i & 1) != 0) {
            coroutineContext = EmptyCoroutineContext.INSTANCE;
        }
        if ((i & 2) != 0) {
            coroutineStart = CoroutineStart.DEFAULT;
        }
        return BuildersKt.launch(receiver, coroutineContext, coroutineStart, block);
    }

    /**
     * Takes a Continuation and returns Object, as Kotlin suspending functions do: the result is
     * either a T or a marker that the call suspended.
     */
    @Nullable
    public static final <T> Object withContext(@NotNull CoroutineContext coroutineContext, @NotNull Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block, @NotNull Continuation<? super T> continuation) {
        return BuildersKt.withContext(coroutineContext, block, continuation);
    }

    /**
     * Returns T directly, with no Continuation, blocking the calling thread until the block ends.
     */
    public static final <T> T runBlocking(@NotNull CoroutineContext coroutineContext, @NotNull Function2<? super CoroutineScope, ? super Continuation<? super T>, ? extends Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(coroutineContext, block);
    }

    // Bit 1 of i gives the default, empty context.
    public static Object runBlocking(CoroutineContext coroutineContext, Function2 block, int i, Object obj) throws InterruptedException {
        if ((i & 1) != 0) {
            coroutineContext = EmptyCoroutineContext.INSTANCE;
        }
        return BuildersKt.runBlocking(coroutineContext, block);
    }
}
