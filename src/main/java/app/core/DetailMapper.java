package app.core;

/**
 * Stateless, so one shared instance serves every call.
 */
public final class DetailMapper implements Mapper {
    public static final DetailMapper instance = new DetailMapper();

    @Override
    public final Object apply(Object obj) {
        return OtpViewModel.access$800((Payload) obj);
    }
}
