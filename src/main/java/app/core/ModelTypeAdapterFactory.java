package app.core;

import com.gallaren.messenger.mqtt.ResponseAckClient;

/**
 * Supplies adapters for three model types. All of them share one static constructor provider and
 * serializer.
 */
public final class ModelTypeAdapterFactory implements ValueAdapterFactory {
    private static final AdapterSerializer jsonAdapterSerializer = new AdapterSerializer();
    private static final ConstructorProvider constructorConstructor = new ConstructorProvider();

    @SuppressWarnings("unchecked")
    @Override
    public <T> ValueAdapter<T> create(JsonEngine gson, TypeKey<T> targetType) {
        // Each call builds a new adapter instance.
        if (targetType.rawType == PushPayload.class) {
            return (ValueAdapter<T>) new PushPayloadAdapter(constructorConstructor, jsonAdapterSerializer);
        }
        if (targetType.rawType == ServerMessage.class) {
            return (ValueAdapter<T>) new ServerMessageAdapter(gson, constructorConstructor, jsonAdapterSerializer);
        }
        if (targetType.rawType == ResponseAckClient.class) {
            return (ValueAdapter<T>) new ResponseAckClientAdapter(constructorConstructor, jsonAdapterSerializer);
        }
        return null;
    }
}
