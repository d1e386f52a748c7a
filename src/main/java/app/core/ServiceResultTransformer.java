package app.core;

import com.gallaren.messenger.data.remote.restApi.model.ServiceResult;

public final class ServiceResultTransformer implements Mapper {
    /**
     * Stateless, so one shared instance serves all callers. Non-ServiceResult input throws
     * ClassCastException.
     */
    public static final ServiceResultTransformer INSTANCE = new ServiceResultTransformer();

    @Override
    public final Object apply(Object it) {
        return ServiceResultMapper.mapResult((ServiceResult) it);
    }
}
