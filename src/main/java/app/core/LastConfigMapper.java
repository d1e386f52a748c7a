/*
 * A stateless mapper that casts its input to LastConfigResponse and converts it through
 * PayamresanGetConfig.fromResponse; other input types throw ClassCastException.
 */
package app.core;

import com.gallaren.messenger.data.remote.restApi.model.LastConfigResponse;
import com.gallaren.messenger.listener.PayamresanGetConfig;

public final class LastConfigMapper implements Mapper {
    public static final LastConfigMapper INSTANCE = new LastConfigMapper();

    @Override
    public final Object apply(Object response) {
        return PayamresanGetConfig.fromResponse((LastConfigResponse) response);
    }
}
