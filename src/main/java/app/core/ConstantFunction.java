/*
 * A Mapper that ignores its input and always returns OtpRegisterPresenter.emptyText(); INSTANCE is
 * a shared instance.
 */
package app.core;

final class ConstantFunction implements Mapper {
    public static final ConstantFunction INSTANCE = new ConstantFunction();

    public ConstantFunction() {
    }

    @Override
    public final Object apply(Object it) {
        return OtpRegisterPresenter.emptyText();
    }
}
