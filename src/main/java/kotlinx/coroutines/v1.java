package kotlinx.coroutines;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * All three overloads forward their arguments to w1 as given. Nothing is checked here.
 */
public final class v1 {
    @NotNull
    public static final a1 a(@NotNull s1 source, @NotNull a1 value) {
        return w1.a(source, value);
    }

    @NotNull
    public static final w a(@Nullable s1 source) {
        return w1.a(source);
    }

    public static w a(s1 source, int i, Object obj) {
        return w1.a(source, i, obj);
    }
}
