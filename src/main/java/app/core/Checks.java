package app.core;

import io.reactivex.internal.functions.ObjectHelper;

/**
 * RxJava 2's argument checks under the name the code uses.
 */
final class Checks {
    static final class Numbers {
        static int verifyPositive(int value, String name) {
            return ObjectHelper.verifyPositive(value, name);
        }
    }
}
