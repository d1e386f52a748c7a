package app.core;

import java.util.Map;

/**
 * Forwards each emitted value to PayamResanViewModel.applyParams. A value that is not a Map fails
 * the cast.
 */
public final class ParamsConsumer implements Consumer {
    @Override
    public final void accept(Object params) {
        PayamResanViewModel.applyParams((Map) params);
    }
}
