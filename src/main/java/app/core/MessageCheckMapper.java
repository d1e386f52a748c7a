/*
 * Casts the incoming message count to Integer and passes it, with the presenter, to
 * OtpRegisterPresenter.loadMessageKey; an input that is not an Integer fails with
 * ClassCastException.
 */
package app.core;

/**
 * Goes on to the welcome text only while no message is stored.
 */
final class MessageCheckMapper implements Mapper {
    private final OtpRegisterPresenter presenter;

    public MessageCheckMapper(OtpRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object messageCount) {
        return OtpRegisterPresenter.loadMessageKey(presenter, (Integer) messageCount);
    }
}
