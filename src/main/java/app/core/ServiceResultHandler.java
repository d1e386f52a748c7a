package app.core;

import com.gallaren.messenger.data.remote.restApi.model.ServiceResult;

final class ServiceResultHandler implements Mapper {
    private final SettingsUpdater repository;
    private final String first;
    private final String second;
    private final String third;
    private final String fourth;

    public ServiceResultHandler(SettingsUpdater repository, String first, String second, String third, String fourth) {
        this.repository = repository;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public Object apply(Object input) {
        // Input must be a ServiceResult or the cast throws. The four strings fixed at construction
        // are passed through in their original order.
        return repository.handleUpdateResponse(first, second, third, fourth, (ServiceResult) input);
    }
}
