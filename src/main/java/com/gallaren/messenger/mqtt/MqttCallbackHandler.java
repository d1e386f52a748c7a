/*
 * Receives MQTT push messages for the app and turns each JSON payload into a stored message, a
 * stored file record or a survey, then tells the UI and the notification layer about it.
 * messageArrived first stops a running disconnect countdown and parses the payload into a
 * PushMessage. It publishes one acknowledgement per smsNo through sendAck, which reads the smsNo
 * and client id that messageArrived stores in fields. Survey payloads go to the repository's
 * survey path; all others go to onMessage, which decrypts the content, extracts a date and an
 * amount, and either saves plain text or dispatches by media type, with images fetched off the
 * main thread by ImageDownloadTask. The static TimeConstants.pendingList blocks duplicate acks
 * until deliveryComplete empties it.
 */
package com.gallaren.messenger.mqtt;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.gallaren.messenger.data.remote.restApi.model.Enum.MessageType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.core.ActionType;
import app.core.MqttActionCallback;
import app.core.MqttConnectionService;
import app.core.NotificationSender;
import app.core.NotificationStore;
import app.core.PreferenceHolder;
import app.core.ProguardKeep;
import app.core.PushMessage;
import app.core.StringCipher;
import app.core.SurveyData;
import app.core.TimeConstants;
import app.core.ViewCache;

import com.google.gson.Gson;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

@ProguardKeep
public class MqttCallbackHandler implements MqttCallback {
    private static final String TAG = MqttCallbackHandler.class.getSimpleName();
    private static final String NEW_MESSAGE_ACTION = "com.bmc.mqtt.mmc.new.message";
    boolean fakeSurveyPending = true;
    /**
     * Application {@link Context}
     **/
    private final Context context;
    /**
     * Shared NotificationStore instance for this context; all persistence, encryption and
     * broadcasting below goes through it, and broadcasts are sent with its context.
     */
    private final NotificationStore repository;
    private Bitmap image;
    private String clientHandle;
    /**
     * Client that acknowledgements are published on; when it is null or disconnected,
     * messageArrived skips the ack and still handles the message.
     */
    MqttAndroidClient mqttAndroidClient;

    public MqttCallbackHandler(Context context, MqttAndroidClient mqttAndroidClient) {
        this.context = context;
        this.mqttAndroidClient = mqttAndroidClient;
        repository = NotificationStore.getInstance(context);
    }

    public static final String MYPREFS = "mySettings";

    /**
     * @see MqttCallback#connectionLost(Throwable)
     */
    @Override
    public void connectionLost(Throwable cause) {
    }

    /**
     * @see MqttCallback#messageArrived(String, MqttMessage)
     */
    @Override
    public void messageArrived(String topic, MqttMessage message) { // called when a message arrives from the server that matches any
        try { // subscription made by the client
            // Only when the disconnect feature is on and its countdown is running does an arriving
            // message cancel the timer and mark it as stopped, so the connection stays up; any
            // failure here is swallowed so the message is still handled.
            if (NotificationStore.isMqttDisconnectFlag()) {
                try {
                    if (NotificationStore.isMqttDisconnectRunning()) {
                        // stops the pending disconnect countdown
                        MqttConnectionService.disconnectTimer.cancel();
                        // The stored flag is cleared after the timer is cancelled, so the saved
                        // state matches the stopped countdown.
                        SharedPreferences.Editor editor = PreferenceHolder.clientPrefs.edit();
                        editor.putBoolean("mqttDisconnectRunningFlag", false);
                        editor.apply();
                    }
                } catch (Exception e) {
                }
            }

            Gson gson = new Gson();
            // MqttMessage.toString yields the payload text, which is parsed as JSON; a malformed
            // or empty payload throws here or on the next line and ends in the outer catch,
            // dropping the message without an ack.
            PushMessage msg = gson.fromJson(String.valueOf(message), PushMessage.class);

            // Kept in fields because sendAck and onMessage read them instead of taking parameters;
            // each new message overwrites them.
            smsNo = msg.smsNo;
            IMEI = MqttConnectionService.getClientId();
            try {
                // An ack is sent only when acks are enabled, smsNo is non-empty and the client is
                // connected; pendingList records smsNo values already acked, so a redelivery with
                // the same smsNo sends no second ack until deliveryComplete clears the list.
                if (NotificationStore.isMqttSendAck() && smsNo != null && !smsNo.equals("") && mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
                    if (!TimeConstants.pendingList.contains(smsNo)) {
                        TimeConstants.pendingList.add(smsNo);
                        sendAck(mqttAndroidClient);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // type is compared as a string with the Survey enum's numeric value; a match is parsed
            // again as SurveyData, keeps the raw JSON, and bypasses onMessage entirely.
            if (msg.type.equals(String.valueOf(MessageType.Survey.getNumVal()))) {
                SurveyData surveyData = gson.fromJson(String.valueOf(message), SurveyData.class);
                surveyData.rawJson = String.valueOf(message);
                onSurveyMessage(context, surveyData);
                return;
            }
            onMessage(context, msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void generateFakeSurvey() {
        if (fakeSurveyPending) {
            SurveyData survey = generateSurvey();
            onSurveyMessage(context, survey);

            fakeSurveyPending = false;
        }
    }

    private SurveyData generateSurvey() {
        List<String> choices = new ArrayList<>();
        repository.getCipher();
        choices.add(StringCipher.encrypt("سلام 1", repository.getUniqueId()));
        repository.getCipher();
        choices.add(StringCipher.encrypt("سلام 2", repository.getUniqueId()));
        repository.getCipher();
        choices.add(StringCipher.encrypt("سلام 3", repository.getUniqueId()));
        repository.getCipher();
        choices.add(StringCipher.encrypt("سلام 4", repository.getUniqueId()));

        SurveyData survey = new SurveyData();
        survey.questionType = "2";
        repository.getCipher();
        survey.title = StringCipher.encrypt("سلام", repository.getUniqueId());
        survey.choices = choices;
        survey.data = "";
        survey.smsNo = "147990929203";
        survey.rawJson = "{\"questionType\":\"2\",\"description\":\"yFhsbJcCdRuJxUxwjYNdVCQgNKDdC9HJX66Qz2PgAzQ=\",\"choices\":[\"HpDBODKqdTWsMQqXjaQg8g==\",\"S/T8fxxG12j0qdysLe2FZQ==\",\"TOC/cPdCSR6w5nO8/f2Oyw==\",\"BXHBZevc4wLAOuKKB7YOUg==\",\"y11TaiUi/dsPz8/+nVHJ+g==\"],\"data\":\"\",\"site\":\"\",\"channel\":\"\",\"image\":\"\",\"messagetype\":\"12\",\"smsNo\":\"147990929203\"}";
        return survey;
    }

    private String smsNo = "";
    private String IMEI = "";

    /**
     * Decrypts the content, derives a date and an amount from the plain text, then stores it as
     * text or, when a URL is present, as a file chosen by media type; every path broadcasts to the
     * app and shows a notification unless the store's insert returns 2.
     */
    private void onMessage(Context context, PushMessage msg) {
        try {

            String imgUrl = msg.url;
            String data = msg.content;
            String channel = msg.data;
            String site = msg.site;
            String type = msg.type;

            // uniqueId is the key that locally stored content is encrypted under; incoming content
            // of any type other than 202 is already encrypted with it.
            String uniqueId = repository.getUniqueId();
            String message = "";
            // Blank content leaves message as "", so only a non-blank URL lets such a message past
            // the check below.
            if (!data.trim().equals("")) {
                // Type 202 content is encrypted with the configured public key (an empty string
                // when none is stored); it is decrypted with that key, re-encrypted under uniqueId
                // so all stored data shares one key, and retyped as 0 so it is saved and shown as
                // an ordinary message.
                if (type.equals("202")) {
                    type = "0";
                    String publicKey = "";
                    if (PreferenceHolder.configPrefs.contains("smsbm_PublicKey")) {
                        publicKey = PreferenceHolder.configPrefs.getString("smsbm_PublicKey", "");
                    }

                    message = repository.decryptText(data, publicKey);
                    data = repository.encryptText(message, uniqueId);
                } else {
                    message = repository.decryptText(data, uniqueId);
                }
            }

            // With neither text nor a URL there is nothing to store or show.
            if (message.trim().equals("") && imgUrl.trim().equals("")) {
                return;
            }

            String date = "";
            try {
                // Takes the first yyyy/mm/dd-shaped run, e.g. 1234/56/78, and removes the slashes
                // to give 12345678; with no match the date stays empty.
                String patternStr = "\\d{4}\\/\\d{2}\\/\\d{2}";
                Pattern pattern = Pattern.compile(patternStr);
                Matcher matcher = pattern.matcher(message);

                if (matcher.find()) {
                    date = matcher.group();
                    date = date.replace("/", "");
                }
            } catch (Exception ex) {
            }

            String amount = "";
            try {
                // Matches comma-grouped digits: in "paid 1,250,000 now" the match is 1,250,000,
                // which becomes 1250000 once commas are removed; at least one comma is required,
                // so "1250" gives no amount, and messages of type blank or 0 never get one.
                String patternStr = "\\d{0,3},((\\d{3},?)+)";
                Pattern pattern = Pattern.compile(patternStr);
                Matcher matcher = pattern.matcher(message);
                if (!(type.trim().equals("") || type.trim().equals("0")) && matcher.find()) {
                    amount = matcher.group();
                    amount = amount.replace(",", "");
                }
            } catch (Exception ex) {
            }

            // Stays -1 until a save runs; a result of 2 from any save suppresses the notification
            // on every path.
            long insertResult = -1;
            ViewCache.DateItem fileInfo = new ViewCache.DateItem();
            // Without a URL the message is text only: it is saved, broadcast and notified here and
            // never reaches the file handling below.
            if (imgUrl.trim().equals("")) {
                insertResult = repository.saveMessage(data, channel, type, site, smsNo, date, amount);
                // Type blank or 0 goes to DISPLAY_OTHERMESSAGE and any other type to
                // DISPLAY_MESSAGE; both carry the decrypted text.
                if (type.trim().equals("") || type.trim().equals("0")) {
                    Intent displayIntent = new Intent("com.gallaren.messenger.DISPLAY_OTHERMESSAGE");
                    // Setting the package limits delivery to this app's own receivers.
                    displayIntent.setPackage(repository.context.getPackageName());
                    displayIntent.putExtra("message", message);
                    repository.context.sendBroadcast(displayIntent);
                } else {
                    Intent displayIntent = new Intent("com.gallaren.messenger.DISPLAY_MESSAGE");
                    displayIntent.setPackage(repository.context.getPackageName());
                    displayIntent.putExtra("message", message);
                    repository.context.sendBroadcast(displayIntent);
                }

                if (insertResult != 2) {
                    NotificationSender.showNotification(context, message, image, type, "");
                }
                return;
            }

            try {
                // A file already stored for this smsNo is marked unread again and re-announced
                // instead of being saved or downloaded a second time.
                if (repository.fileExists(smsNo)) {
                    repository.settings.database.fileDao().markUnreadBySmsNo(smsNo);
                    Intent displayIntent = new Intent("com.gallaren.messenger.DISPLAY_IMAGE");
                    displayIntent.setPackage(repository.context.getPackageName());
                    displayIntent.putExtra("message", message);
                    repository.context.sendBroadcast(displayIntent);
                    return;
                }

                // The extension is the last three characters of the final path segment, e.g.
                // ".../clip.mp4" gives "mp4"; Math.max keeps substring in range for a segment
                // shorter than three characters, which is then used whole.
                String[] urlParts = imgUrl.split("/");
                String fileType = urlParts[urlParts.length - 1].substring(Math.max(0, urlParts[urlParts.length - 1].length() - 3));

                // A media type that matches none of the cases leaves the switch with nothing
                // saved, broadcast or notified.
                switch (NotificationStore.getMediaType(fileType)) {

                    // Audio and video are recorded with an empty path and the remote URL only, so
                    // nothing is downloaded here, and their notification carries no bitmap.
                    case Audio:
                        fileInfo.text = data;
                        fileInfo.path = "";
                        fileInfo.smsNo = smsNo;
                        fileInfo.extension = fileType;
                        fileInfo.url = imgUrl;

                        insertResult = repository.saveFile(fileInfo);
                        Intent audioIntent = new Intent("com.gallaren.messenger.DISPLAY_IMAGE");
                        audioIntent.setPackage(repository.context.getPackageName());
                        audioIntent.putExtra("message", message);
                        repository.context.sendBroadcast(audioIntent);
                        if (insertResult != 2) {
                            NotificationSender.showNotification(context, message, null, type, fileType);
                        }
                        break;

                    case Video:
                        fileInfo.text = data;
                        fileInfo.path = "";
                        fileInfo.smsNo = smsNo;
                        fileInfo.extension = fileType;
                        fileInfo.url = imgUrl;

                        insertResult = repository.saveFile(fileInfo);
                        Intent videoIntent = new Intent("com.gallaren.messenger.DISPLAY_IMAGE");
                        videoIntent.setPackage(repository.context.getPackageName());
                        videoIntent.putExtra("message", message);
                        repository.context.sendBroadcast(videoIntent);
                        if (insertResult != 2) {
                            NotificationSender.showNotification(context, message, null, type, fileType);
                        }
                        break;

                    case Image:
                        // The arguments are positional and must match the indexes
                        // ImageDownloadTask reads: 0 URL, 1 stored encrypted text, 2 decrypted
                        // text, 3 type, 4 smsNo, 5 extension, 6 URL again; passing smsNo by value
                        // keeps a later message's overwrite of the field from reaching this task.
                        new ImageDownloadTask().execute(imgUrl, data, message, type, smsNo, fileType, imgUrl);
                        break;
                }
            } catch (Exception ex) {
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Survey handling, including sending it on, is left entirely to the repository.
     */
    private void onSurveyMessage(Context context, SurveyData survey) {
        repository.sendSurvey(survey);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into the app's private "profile" directory under a
     * timestamp-based name and returns its absolute path, or "" when there is no bitmap or writing
     * fails.
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        try {
            ContextWrapper cw = new ContextWrapper(context.getApplicationContext());
            File directory = cw.getDir("profile", Context.MODE_PRIVATE);
            if (!directory.exists()) {
                directory.mkdir();
            }

            String filename = "exampleapp" + "-" + ViewCache.DateConfig.currentTimestamp() + ".jpg";
            final File image = new File(directory, filename);

            // A failed download leaves no bitmap to write, so no file is opened for it.
            if (bitmap == null) {
                return "";
            }
            OutputStream outStream = new FileOutputStream(image);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
            return image.getAbsolutePath();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Opens a plain stream on the URL and decodes it; any exception, or data BitmapFactory cannot
     * decode, yields null, and because this is network I/O it must run off the main thread.
     */
    private Bitmap downloadImageBitmap(String sUrl) {
        Bitmap bitmap = null;
        try {
            InputStream inputStream = new URL(sUrl).openStream();   // Download Image from URL
            bitmap = BitmapFactory.decodeStream(inputStream);       // Decode Bitmap
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Performs the whole image path inside doInBackground (download, write, save record,
     * broadcast, notify), so onPostExecute has nothing left to do with the result.
     */
    final class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
        private long insertResult = -1;
        /**
         * Enclosing handler captured in the constructor and used to reach its repository, context
         * and helper methods.
         */
        private MqttCallbackHandler outerHandler;

        public ImageDownloadTask() {
            outerHandler = MqttCallbackHandler.this;
        }

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final Bitmap doInBackground(String... urls) {
            Bitmap bm = null;
            try {
                // A failed download still saves a record: bm is null, so imagePath is "" and the
                // entry is stored with an empty path and the URL.
                bm = outerHandler.downloadImageBitmap(urls[0]);
                String imagePath = outerHandler.saveBitmapToFile(bm);
                ViewCache.DateItem fileInfo = new ViewCache.DateItem();

                fileInfo.text = urls[1];
                fileInfo.path = imagePath;
                fileInfo.smsNo = urls[4];
                fileInfo.extension = urls[5];
                fileInfo.url = urls[6];

                insertResult = outerHandler.repository.saveFile(fileInfo);
                Intent displayIntent = new Intent("com.gallaren.messenger.DISPLAY_IMAGE");
                displayIntent.setPackage(outerHandler.repository.context.getPackageName());
                displayIntent.putExtra("message", urls[2]);
                outerHandler.repository.context.sendBroadcast(displayIntent);
                // The notification for an image carries the downloaded bitmap, which may be null.
                if (insertResult != 2) {
                    NotificationSender.showNotification(outerHandler.context, urls[2], bm, urls[3], urls[5]);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return bm;
        }

        @Override
        protected final void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Publishes the ack JSON built from smsNo, the client id and the current timestamp to Main/ACK
     * with QoS 1 and the retained flag; MqttActionCallback receives smsNo to report the outcome,
     * and if publishing throws, the ack is handed to the repository to be scheduled later.
     */
    private void sendAck(MqttAndroidClient client) {
        try {
            Gson g = new Gson();
            ResponseAckClient ack = new ResponseAckClient(smsNo, IMEI, ViewCache.DateConfig.currentTimestamp());
            String jsonack = g.toJson(ack, ack.getClass());
            final MqttMessage message = new MqttMessage(jsonack.getBytes());
            message.setQos(NotificationStore.getMqttDefaultQos());
            message.setRetained(true);
            client.publish("Main/ACK", jsonack.getBytes(), 1, true, null, new MqttActionCallback(context, ActionType.SendAck, clientHandle, smsNo));
        } catch (Exception e) {
            repository.scheduleAck(smsNo);
        } finally {
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        try {
            // Any completed delivery, not only an ack, empties the whole pendingList, so every
            // smsNo can be acknowledged again afterwards.
            if (TimeConstants.pendingList.size() != 0)
                TimeConstants.pendingList.clear();
        } catch (Exception e) {
        }
    }

}
