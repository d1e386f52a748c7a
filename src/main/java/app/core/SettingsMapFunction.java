/*
 * Maps the latest stored user record and a key to a flat map of the current settings under
 * current_* names, decrypting the stored fields with that key.
 */
package app.core;

import com.gallaren.messenger.data.local.database.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.BiFunction;

final class SettingsMapFunction implements BiFunction {
    private final SettingsUpdater owner;

    public SettingsMapFunction(SettingsUpdater owner) {
        this.owner = owner;
    }

    @Override
    public final Object apply(Object info, Object key) {
        UserInfo userInfo = (UserInfo) info;
        // The key is written onto the owner before decrypting, so the owner's later local writes
        // encrypt with the same key used here.
        owner.key = (String) key;

        Map<String, String> settings = new HashMap<>();
        settings.put("current_smsStatus", StringCipher.decrypt(userInfo.getSmsStatus(), owner.key));
        settings.put("current_Has_Image", StringCipher.decrypt(userInfo.getHas_Image(), owner.key));
        settings.put("current_Has_Message", StringCipher.decrypt(userInfo.getHas_Message(), owner.key));
        settings.put("current_Has_OtherMessage", StringCipher.decrypt(userInfo.getHas_OtherMessage(), owner.key));
        // The phone number is copied as stored; the other five fields pass through
        // StringCipher.decrypt.
        settings.put("current_mobileno", userInfo.getPhonenumber());
        settings.put("current_otpcode", StringCipher.decrypt(userInfo.getOtpCode(), owner.key));

        return settings;
    }
}
