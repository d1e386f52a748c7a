/*
 * Keeps one shared store that saves incoming pushes, media files, surveys and missed-ack records
 * through the DAOs on the inherited settings database, and serves the MQTT settings. Each database
 * step runs as a Flowable callable on the io scheduler. The save and lookup methods block on
 * blockingFirst and return the outcome: 1 for a new row, 2 when a row with that sms number already
 * existed and was marked unread. The fire-and-forget methods only subscribe and return at once.
 * Values stored encrypted use the unique id from getUniqueId as the key for StringCipher. The MQTT
 * getters prefer a value saved in configPrefs and otherwise fall back to the built-in constants.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.text.format.Time;

import com.gallaren.messenger.data.local.database.model.AckMiss;
import com.gallaren.messenger.data.local.database.model.File;
import com.gallaren.messenger.data.local.database.model.PushSurvey;
import com.gallaren.messenger.data.local.database.model.UserInfo;

import io.reactivex.Flowable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Extends ViewCache.RxPresenter and takes from it the context, settings and getSchedulerProvider
 * that every method here relies on.
 */
public class NotificationStore extends ViewCache.RxPresenter {

    // region Constructors
    private NotificationStore(Context context) {
        // The constructor is private so that instances come only from getInstance.
        super(context);
    }
    // endregion

    // region Static Members
    private static NotificationStore instance = null;
    // region Instantiate
    public static NotificationStore getInstance(Context context) {
        // Creates the instance lazily on the first call. Later calls return that same object and
        // ignore the context they pass, so the context from the first call is the one kept.
        if (instance == null) {
            instance = new NotificationStore(context);
        }
        return instance;
    }
    // endregion

    // region Flags
    public static boolean isMqttDisconnectFlag() {
        // These flags hold no state here; each one reads the static value kept in AppComponent.
        return AppComponent.isMqttDisconnectFlag();
    }
    public static boolean isMqttDisconnectRunning() {
        return AppComponent.isMqttDisconnectRunning();
    }
    public static boolean isMqttSendAck() {
        return AppComponent.isMqttSendAck();
    }
    // endregion

    // region Ack
    public final void scheduleAck(String messageNo) {
        // An empty or "0" message number counts as absent, so no ack work is queued for it.
        // messageNo must not be null, since equals is called on it.
        if(messageNo.equals("") || messageNo.equals("0")) {
            return;
        }
        // The callable runs on an io thread while the caller returns straight away without seeing
        // its result.
        Callable<String> callable = new ItemCallable(this, messageNo);
        Flowable.fromCallable(callable)
                .subscribeOn(getSchedulerProvider().io())
                .subscribe();
    }
    // endregion

    // region String Cipher
    public final String decryptText (String encryptedMessage, String pass){
        // getCipher is called before each StringCipher call, and its return value is not used.
        getCipher();
        return StringCipher.decrypt(encryptedMessage, pass);
    }
    public final String encryptText (String originalMessage, String pass){
        getCipher();
        return StringCipher.encrypt(originalMessage, pass);
    }
    // endregion

    // region Save Message
    public final boolean fileExists(String smsNo) {
        // The lookup runs on an io thread, but blockingFirst makes the caller wait for the
        // boolean.
        Callable<Boolean> callable = new FilterCallable(this, smsNo);
        Flowable<Boolean> result = Flowable
                .fromCallable(callable)
                .subscribeOn(getSchedulerProvider().io());
        return result.blockingFirst();
    }
    /**
     * A static entry point with package visibility that forwards to the private hasFile.
     */
    static Boolean checkFile(NotificationStore store, String smsNo) {
        return store.hasFile(smsNo);
    }
    private Boolean hasFile(String smsNo) {
        // True when at least one file row has this sms number.
        return settings.database.fileDao().getFilesBySmsNo(smsNo).size() != 0;
    }
    public static MediaType2 getMediaType(String extension) {
        // Matching ignores case, so "MP4" gives Video. Any extension not listed, including "",
        // falls through to Image just as jpg does. extension must not be null.
        switch(extension.toLowerCase()) {
            //video
            case "mp4":
            case "3gp":
            case "avi":
            case "mkv":
                return MediaType2.Video;
            //image
            case "jpg":
            case "png":
            case "bmp":
                return MediaType2.Image;
            //sound
            case "mp3":
                return MediaType2.Audio;
            default:
                return MediaType2.Image;
        }
    }
    /**
     * Declared as long, but it returns the Integer from storeFile widened: 1 for a new row, 2 for
     * an existing one.
     */
    public final long saveFile(ViewCache.DateItem item) {
        Callable<Integer> callable = () -> storeFile(item);
        Flowable<Integer> result = Flowable
                .fromCallable(callable)
                .subscribeOn(getSchedulerProvider().io());
        return result.blockingFirst();
    }
    private Integer storeFile (ViewCache.DateItem item) {
        // Reads today's date in the device timezone. Time.month counts from zero, hence the +1:
        // March is month 2, so m is 3.
        Time myTime = new Time(Time.getCurrentTimezone());
        myTime.setToNow();
        int d = myTime.monthDay;
        int m = myTime.month + 1;
        int y = myTime.year;

        // to persian date
        String datePersian = ViewCache.DateConfig.toPersianDate(y, m, d);

        try { // if the file already exists
            // Only a real sms number is checked for duplicates, and fileExists blocks here as
            // well. Any exception from the lookup or the update is dropped, and the code goes on
            // to insert a new row.
            if (item.smsNo != null && !item.smsNo.equals("") && !item.smsNo.equals("0") && fileExists(item.smsNo)) {
                settings.database.fileDao().markUnreadBySmsNo(item.smsNo);
                return 2;
            }
        } catch (Exception e){

        }

        // insert new
        File file = new File();
        file.setPath(item.path);
        file.setPersianDate(datePersian);
        // The wall-clock timestamp is kept as text in the pattern yyyy-MM-dd HH:mm:ss in the
        // default locale, next to the converted date above.
        file.setDatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        file.setSmsNo(item.smsNo);
        file.setMessage(item.text);
        // New rows start unread as "0", the same state that markUnreadBySmsNo restores for
        // repeated sms numbers.
        file.setWas_read("0");
        file.setExtension(item.extension);
        file.setUrl(item.url);

        // The insert result is not read, so 1 is returned once insert comes back without throwing.
        settings.database.fileDao().insert(file);

        return 1;
    }
    // endregion

    // region Save Message
    public final int saveMessage(String message, String channel, String messageType, String siteUrl, String smsNo, String dateText, String priceText) {
        // The caller passes (content, channel, type, site, smsNo, date digits, amount).
        Callable<Integer> callable = () -> storeMessage(smsNo, dateText, priceText, message, siteUrl, messageType, channel);
        Flowable<Integer> result = Flowable
                .fromCallable(callable)
                .subscribeOn(getSchedulerProvider().io());

        return result.blockingFirst();
    }
    // existing message: update it and return 2, otherwise save a new one
    private Integer storeMessage(String smsNo, String dateText, String priceText, String message, String siteUrl, String messageType, String channel) {
        // Uses the same rule for absent numbers as files do: a null, empty or "0" smsNo always
        // leads to a new push.
        if (smsNo != null && !smsNo.equals("") && !smsNo.equals("0") && settings.database.pushDao().getPushesBySmsNo(smsNo).size() != 0) {
            settings.database.pushDao().markUnreadBySmsNo(smsNo);
            return 2;
        }
        // An empty string becomes zero. Text that is not a number, or digits beyond the int range
        // for the date, throws NumberFormatException, and blockingFirst rethrows it to whoever
        // called saveMessage.
        int messageDate = dateText.equals("") ? 0 : Integer.parseInt(dateText);
        long messagePrice = priceText.equals("") ? 0L : Long.parseLong(priceText);
        // Whatever savePush returns is handed back unchanged as this method's result.
        return new PushSaver(settings).savePush(message, siteUrl, messageType, channel, smsNo, messageDate, messagePrice);
    }
    // endregion

    // region Send Message
    public final void saveNotifyType(String notifyType) {
        // The type is stored encrypted with the unique id as key, and nothing waits for
        // completion.
        Flowable.fromCallable(this::getUniqueId)
                .subscribeOn(getSchedulerProvider().io())
                .map(key -> storeNotifyType(notifyType, key))
                .subscribe();
    }
    /**
     * pass is the unique id, so the notify type is written as ciphertext. The returned 1 only
     * gives map a value to emit.
     */
    private Integer storeNotifyType(String notifyType, String pass) {
        String encrypted = encryptText(notifyType, pass);
        settings.database.userInfoDao().updateNotifyType(encrypted);
        return 1;
    }
    // endregion

    // region Send Survey
    public final void sendSurvey(SurveyData surveyObj) {

        // store
        Callable<Integer> callable = () -> processSurvey(surveyObj);
        // Processing runs on an io thread. observeOn ui affects only the empty subscriber, so the
        // caller never waits.
        Flowable.fromCallable(callable)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe();
    }
    private Integer processSurvey(SurveyData surveyObj) {
        // The title is decrypted with the unique id. A blank result, for example "  ", returns 0,
        // and nothing is stored, broadcast or shown.
        String pass = getUniqueId();
        String text = decryptText(surveyObj.title, pass);
        if (text.trim().equals("")) {
            return 0;
        }
        long result = storeSurvey(surveyObj, pass);
        // setPackage limits the broadcast to this app. It is sent for new and repeated surveys
        // alike and carries the decrypted title.
        Intent intent = new Intent("com.gallaren.messenger.DISPLAY_SURVEYMESSAGE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("message", text);
        context.sendBroadcast(intent);
        // notify only when the survey was newly inserted
        if (result != 2L) {
            NotificationSender.showNotification(context, text, null, "survey", "");
        }
        return 1;
    }
    /**
     * Visible within the package. It returns 1 or 2 under the same rule as storeFile and swallows
     * exceptions from the duplicate check the same way.
     */
    final long storeSurvey(SurveyData surveyObj, String pass) {
        Time today = new Time(Time.getCurrentTimezone());
        today.setToNow();
        int month = (today.month + 1);
        String persianDate = ViewCache.DateConfig.toPersianDate(today.year, month, today.monthDay);

        // if the survey already exists
        try {
            if (surveyObj.smsNo != null && !surveyObj.smsNo.equals("") && !surveyObj.smsNo.equals("0") && hasSurvey(surveyObj.smsNo)) {
                String surveyNo = surveyObj.smsNo;
                settings.database.pushSurveyDao().markUnread(surveyNo);
                return 2;
            }
        } catch (Exception e){

        }

        // insert new
        PushSurvey survey = new PushSurvey();
        // The whole raw JSON is stored encrypted with the same key that decrypted the title.
        survey.setMessage(encryptText(surveyObj.rawJson, pass));
        survey.setDatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        survey.setPersiandate(persianDate);
        survey.setSmsno(surveyObj.smsNo);
        survey.setMessagedate(surveyObj.messageDate);
        survey.setWasread("0");

        settings.database.pushSurveyDao().insert(survey);
        return 1;
    }
    private boolean hasSurvey(String surveyNo) {
        // Any stored survey with this number counts as a duplicate.
        List<PushSurvey> list = settings.database.pushSurveyDao().getBySmsno(surveyNo);
        return list.size() != 0;
    }
    // endregion

    // region Setting
    public final String getUniqueId() {
        // A plain read on an io thread, not a Room Flowable: callers on Room's own query threads
        // would otherwise wait for a query those busy threads never run.
        Callable<List<UserInfo>> callable = new UniqueIdCallable(this);
        Flowable<String> result = Flowable
                .fromCallable(callable)
                .subscribeOn(getSchedulerProvider().io())
                .flatMap(UserListFlattener.INSTANCE)
                .map(StringMapper.INSTANCE);
        return result.blockingFirst();
    }
    // endregion

    // region Flags
    public static boolean isMqttWaitDisconnect() {
        return AppComponent.isMqttWaitDisconnect();
    }
    public static boolean isMqttDefaultReconnected() {
        return AppComponent.isMqttDefaultReconnected();
    }
    public static boolean isMqttDefaultCleanSession() {
        return AppComponent.isMqttDefaultCleanSession();
    }
    public static boolean isMqttDefaultRetained() {
        return AppComponent.isMqttDefaultRetained();
    }
    public static boolean isMqttSendAckMiss() {
        return AppComponent.isMqttSendAckMiss();
    }
    // endregion

    // region Ack Miss
    public final List<AckMiss> getAckMisses() {
        // The settings reference is captured in a local so the io-thread lambda reads that one
        // AppComponent.
        AppComponent cache = this.settings;
        Callable<List<AckMiss>> callable = () -> cache.database.ackMissDao().findAll();
        Flowable<List<AckMiss>> result = Flowable
                .fromCallable(callable)
                .subscribeOn(getSchedulerProvider().io());
        return result.blockingFirst();
    }
    // returns 2 when the miss is already stored
    static Integer saveAckMiss(NotificationStore store, String missNo) {
        return store.storeAckMiss(missNo);
    }
    private Integer storeAckMiss(String missNo) {
        // Deduplicates by number: a second save of the same number leaves the existing row alone
        // and returns 2.
        if (settings.database.ackMissDao().findBySmsNo(missNo).size() != 0) {
            return 2;
        }
        AckMiss miss = new AckMiss(missNo);
        // The generated row id is not used, and the result is always 1 after a new insert.
        settings.database.ackMissDao().insertAndReturnId(miss);
        return 1;
    }
    private Integer removeAckMiss(String missNo) {
        // Returns 1 whether or not any row matched missNo.
        settings.database.ackMissDao().deleteBySmsNo(missNo);
        return 1;
    }
    // endregion

    // region Flags
    public static boolean isUpdateAvailable() {
        return AppComponent.isUpdateAvailable();
    }
    // endregion

    // region Add Ack Miss
    public final void deleteAckMiss(String missNo) {
        // Called once a missed ACK got through on a retry: its row leaves tbl_ackmiss.
        Callable<Integer> callable = () -> removeAckMiss(missNo);
        // Runs the delete on an io thread, and the caller does not wait for it.
        Flowable.fromCallable(callable)
                .subscribeOn(getSchedulerProvider().io())
                .subscribe();
    }
    // endregion

    // region Mqtt
    public static int getMqttDefaultQos() {
        // The contains check means a saved value is used whenever one exists, and AppConstants
        // supplies the value only when the key is missing. The getters below follow the same
        // pattern.
        if(PreferenceHolder.configPrefs.contains("mqtt_DefaultQos")) {
            return PreferenceHolder.configPrefs.getInt("mqtt_DefaultQos", AppConstants.getMqttDefaultQos());
        } else {
            return AppConstants.getMqttDefaultQos();
        }
    }
    public static String getMqttServerUri() {
        if(PreferenceHolder.configPrefs.contains("mqtt_ServerUri")) {
            return PreferenceHolder.configPrefs.getString("mqtt_ServerUri", AppConstants.getMqttServerUri());
        } else {
            return AppConstants.getMqttServerUri();
        }
    }
    public static int getMqttDefaultPort() {
        if(PreferenceHolder.configPrefs.contains("mqtt_DefaultPort")) {
            return PreferenceHolder.configPrefs.getInt("mqtt_DefaultPort", AppConstants.getMqttDefaultPort());
        } else {
            return AppConstants.getMqttDefaultPort();
        }
    }
    public static int getMqttDisconnectInterval() {
        if(PreferenceHolder.configPrefs.contains("mqtt_DisconnectMqtt_Interval")) {
            // These intervals fall back to TimeConstants rather than AppConstants when no value is
            // saved.
            return PreferenceHolder.configPrefs.getInt("mqtt_DisconnectMqtt_Interval", TimeConstants.DISCONNECT_INTERVAL);
        } else {
            return TimeConstants.DISCONNECT_INTERVAL;
        }
    }
    public static int getRealtimeJobInterval() {
        if(PreferenceHolder.configPrefs.contains("mqtt_RealtimeJobService_Interval")) {
            return PreferenceHolder.configPrefs.getInt("mqtt_RealtimeJobService_Interval", TimeConstants.REALTIME_JOB_INTERVAL);
        } else {
            return TimeConstants.REALTIME_JOB_INTERVAL;
        }
    }
    // endregion
}
