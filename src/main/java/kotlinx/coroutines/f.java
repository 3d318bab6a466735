package kotlinx.coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every overload forwards its arguments unchanged to h or g. This class holds no logic of its own.
 */
public final class f {
    @NotNull
    public static final s1 a(@NotNull j0 receiver, @NotNull CoroutineContext coroutineContext, @NotNull CoroutineStart coroutineStart, @NotNull Function2<? super j0, ? super Continuation<? super Unit>, ? extends Object> block) {
        return h.a(receiver, coroutineContext, coroutineStart, block);
    }

    /**
     * The trailing int and Object are passed through untouched. This overload drops the nullness
     * annotations of the one above.
     */
    public static s1 a(j0 receiver, CoroutineContext coroutineContext, CoroutineStart coroutineStart, Function2 block, int i, Object obj) {
        return h.a(receiver, coroutineContext, coroutineStart, block, i, obj);
    }

    /**
     * Takes a Continuation and returns Object, as Kotlin suspending functions do: the result is
     * either a T or a marker that the call suspended.
     */
    @Nullable
    public static final <T> Object a(@NotNull CoroutineContext coroutineContext, @NotNull Function2<? super j0, ? super Continuation<? super T>, ? extends Object> block, @NotNull Continuation<? super T> continuation) {
        return h.a(coroutineContext, block, continuation);
    }

    /**
     * Returns T directly, with no Continuation, and forwards to g instead of h.
     */
    public static final <T> T a(@NotNull CoroutineContext coroutineContext, @NotNull Function2<? super j0, ? super Continuation<? super T>, ? extends Object> block) {
        return g.a(coroutineContext, block);
    }

    public static Object a(CoroutineContext coroutineContext, Function2 block, int i, Object obj) {
        return g.a(coroutineContext, block, i, obj);
    }
}
