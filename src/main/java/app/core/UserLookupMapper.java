/*
 * Binds the presenter and the text. Each key the Mapper receives is cast to String, so any other
 * type throws ClassCastException, and storeKeyEnDe's result is returned.
 */
package app.core;

/**
 * Stores the given text encrypted with each emitted user key.
 */
final class UserLookupMapper implements Mapper {
    private final OtpRegisterPresenter presenter;
    private final String text;

    public UserLookupMapper(OtpRegisterPresenter presenter, String text) {
        this.presenter = presenter;
        this.text = text;
    }

    @Override
    public final Object apply(Object key) {
        return OtpRegisterPresenter.storeKeyEnDe(presenter, text, (String) key);
    }
}
