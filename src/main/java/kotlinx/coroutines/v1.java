package kotlinx.coroutines;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * All three overloads forward their arguments to JobKt; the (int, Object) one first puts the default
 * that the bits of i name in place of its argument. Nothing is checked here.
 */
public final class v1 {
    @NotNull
    public static final DisposableHandle disposeOnCompletion(@NotNull Job source, @NotNull DisposableHandle value) {
        return JobKt.disposeOnCompletion(source, value);
    }

    @NotNull
    public static final CompletableJob Job(@Nullable Job source) {
        return JobKt.Job(source);
    }

    // Bit 1 of i gives the default, no parent.
    public static CompletableJob Job(Job source, int i, Object obj) {
        if ((i & 1) != 0) {
            source = null;
        }
        return JobKt.Job(source);
    }
}
