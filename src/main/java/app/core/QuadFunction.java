package app.core;

/**
 * Function of four arguments.
 */
public interface QuadFunction<T1, T2, T3, T4, R> {
    /**
     * Each argument has its own type parameter, so all four may differ.
     */
    R apply(T1 t1, T2 t2, T3 t3, T4 t4);
}
