package app.core;

import java.util.Map;

/**
 * Holds no owner and hands the Map to a static handler. Non-Map values fail the cast.
 */
public final class MapResultConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        PayamResanViewModel.access$2400((Map) obj);
    }
}
