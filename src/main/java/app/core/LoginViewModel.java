package app.core;

import android.app.Application;
import android.os.Build;

import com.gallaren.messenger.data.local.database.model.UserInfo;

public class LoginViewModel extends UserViewModel<DialogStateListener> {

    public LoginViewModel(Application application) {
        super(application);
    }

    public UserInfo loadUserInfo() {
        return appComponent.database.userInfoDao().getLatestUserInfo().blockingFirst();
    }

    /**
     * The key comes from userInfo, not from info. At most one callback fires; when both the
     * phone number and the password are empty, none does and no flag is written.
     */
    public void checkUserDevice(UserInfo info) {
        String phonenumber = info.getPhonenumber();
        String password = info.getPassword();
        String key = HashUtil.digest(userInfo.getPhonenumber() + userInfo.getPassword());
        String deviceImei = appComponent.device.getDeviceId();
        String simId = StringCipher.decrypt(info.getSimID(), key);
        String imei = StringCipher.decrypt(info.getIMEI(), key);
        boolean canReadSimInfo = appComponent.canReadSimInfo();
        // An empty stored phone number skips the device check entirely.
        if (!phonenumber.equals("")) {
            boolean sameDevice = imei.equals(deviceImei);
            // From API 22 on, a matching SIM in either slot also counts as the same device
            if (!sameDevice && canReadSimInfo && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                String firstSim = appComponent.device.getSimId(0);
                String secondSim = appComponent.device.getSimId(1);
                sameDevice = simId.equals(firstSim) || simId.equals(secondSim);
            }
            if (!sameDevice) {
                weakView.get().onDeviceChanged();
                return;
            }
        }
        // A stored password is always requested before login, even when the device matched.
        if (!password.equals("")) {
            weakView.get().onPasswordRequired();
            return;
        }
        if (!phonenumber.equals("")) {
            AppPreferences.preferences.edit().putInt("appLoginFlag", 1).apply();
            weakView.get().onLoggedIn();
        }
    }
}
