/*
 * Stateless Mapper singleton that casts its input to a Retrofit Response and delegates the
 * conversion to OtpViewModel.
 */
package app.core;

import retrofit2.Response;

public final class DetailMapper implements Mapper {
    public static final DetailMapper instance = new DetailMapper();

    @Override
    public final Object apply(Object response) {
        return OtpViewModel.toPayamResanResponse((Response) response);
    }
}
