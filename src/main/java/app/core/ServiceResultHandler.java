/*
 * Holds a SettingsUpdater and four status strings taken at construction. Acting as a Mapper, it
 * casts each input to ServiceResult and passes it with those strings to handleUpdateResponse,
 * returning that result.
 */
package app.core;

import com.gallaren.messenger.data.remote.restApi.model.ServiceResult;

final class ServiceResultHandler implements Mapper {
    private final SettingsUpdater updater;
    private final String smsStatus;
    private final String hasImage;
    private final String hasMessage;
    private final String hasOtherMessage;

    public ServiceResultHandler(SettingsUpdater updater, String smsStatus, String hasImage, String hasMessage, String hasOtherMessage) {
        this.updater = updater;
        this.smsStatus = smsStatus;
        this.hasImage = hasImage;
        this.hasMessage = hasMessage;
        this.hasOtherMessage = hasOtherMessage;
    }

    @Override
    public Object apply(Object input) {
        // Any input other than a ServiceResult throws ClassCastException before the updater is
        // reached; a null input passes the cast unchanged.
        return updater.handleUpdateResponse(smsStatus, hasImage, hasMessage, hasOtherMessage, (ServiceResult) input);
    }
}
