// Stand-in for DataFixerUpper (a library the game ships): only what conditionsmod and the host stand-in call.
package com.mojang.datafixers.util;

/** One of two values: a left one or a right one. */
public final class Either<L, R> {
    private final L left;

    private Either(L left) {
        this.left = left;
    }

    /** An either holding a left value. */
    public static <L, R> Either<L, R> left(L value) {
        return new Either<>(value);
    }
}
