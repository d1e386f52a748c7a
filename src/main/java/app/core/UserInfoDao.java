/*
 * Operations on the user info rows: an insert, partial updates of settings, keys, notify type and
 * version, and reads. The reads come either as reactive streams or, through findLatestUserInfo, as
 * a direct list.
 */
package app.core;

import com.gallaren.messenger.data.local.database.model.UserInfo;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

/**
 * Access to tbl_userinfo; implemented by UserInfoDaoImpl.
 */
public interface UserInfoDao {
    void insert(UserInfo userInfo);

    void updateSmsStatus(String smsStatus, String Has_Image, String Has_Message, String Has_OtherMessage);

    void updateUserInfoFields(String otpCode, String simId, String IMEI, String telNumber, String smsStatus,
            String keyEnDe, String iv, String appVersion, String appVersion_Code, String notify_messagetype);

    void updateAppVersion(String appVersion, String appVersion_Code);

    void updateNotifyType(String notify_messagetype);

    Flowable<String> getNotifyMessageType();

    Single<Integer> updateKeyEnDe(String keyEnDe);

    /**
     * The password and its salt are written together in one update.
     */
    Single<Integer> updatePasswordSalt(String password, byte[] salt);

    Flowable<String> getKeyEnDe();

    Flowable<String> getAppVersionCode();

    Flowable<UserInfo> getLatestUserInfo();

    /**
     * Unlike the Flowable reads, returns at once on the calling thread; the list is empty when no
     * row exists yet.
     */
    List<UserInfo> findLatestUserInfo();
}
