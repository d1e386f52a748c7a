/*
 * A shared stateless Mapper whose apply ignores its argument and returns Integer 0.
 */
package app.core;

final class ZeroFunction implements Mapper {
    public static final ZeroFunction INSTANCE = new ZeroFunction();

    public ZeroFunction() {
    }

    @Override
    public final Object apply(Object value) {
        return Integer.valueOf(0);
    }
}
