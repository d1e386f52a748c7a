package app.core;

import android.app.Application;
import android.os.Build;

import com.gallaren.messenger.data.local.database.model.UserInfo;

public class LoginViewModel extends UserViewModel<DialogStateListener> {

    public LoginViewModel(Application application) {
        super(application);
    }

    UserInfo loadUserInfo() {
        DaoResult result = repository.database.userInfoDao().getLatestUserInfo();
        return (UserInfo) new BlockingResult<>(result).await();
    }

    /**
     * The key comes from currentUser, not from info. At most one callback fires; when both the
     * phone number and the password are empty, none does and no flag is written.
     */
    void checkUserDevice(UserInfo info) {
        String phonenumber = info.getPhonenumber();
        String password = info.getPassword();
        String key = HashUtil.digest(currentUser.getPhonenumber() + currentUser.getPassword());
        String deviceImei = repository.device.getDeviceId();
        String simId = StringCipher.decrypt(info.getSimID(), key);
        String imei = StringCipher.decrypt(info.getIMEI(), key);
        boolean canReadSimInfo = repository.canReadSimInfo();
        // An empty stored phone number skips the device check entirely.
        if (!phonenumber.equals("")) {
            boolean sameDevice = imei.equals(deviceImei);
            // From API 22 on, a matching SIM in either slot also counts as the same device
            if (!sameDevice && canReadSimInfo && Build.VERSION.SDK_INT >= 22) {
                String firstSim = repository.device.getSimId(0);
                String secondSim = repository.device.getSimId(1);
                sameDevice = simId.equals(firstSim) || simId.equals(secondSim);
            }
            if (!sameDevice) {
                listener.get().onDeviceChanged();
                return;
            }
        }
        // A stored password is always requested before login, even when the device matched.
        if (!password.equals("")) {
            listener.get().onPasswordRequired();
            return;
        }
        if (!phonenumber.equals("")) {
            AppPreferences.preferences.edit().putInt("appLoginFlag", 1).apply();
            listener.get().onLoggedIn();
        }
    }
}
