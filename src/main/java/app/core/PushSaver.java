package app.core;

import android.text.format.Time;
import android.view.View;

import com.gallaren.messenger.data.local.database.model.Push;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stores received push messages through the push DAO.
 */
public final class PushSaver {

    private AppComponent appComponent;

    public PushSaver() {
    }

    /**
     * Returns "UNKNOWN" when the view id has no resource entry name, for example a view created
     * without an id.
     */
    public static String getViewName(View view) {
        try {
            return view.getContext().getResources().getResourceEntryName(view.getId());
        } catch (Exception unused) {
            return "UNKNOWN";
        }
    }

    public PushSaver(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    /**
     * Marks the stored push with the same key unread and returns 2, otherwise stores a new push and returns 1.
     */
    public final int savePush(String message, String siteUrl, String messageType, String channel, String smsNo, long messageDate, long messagePrice) {
        Time time = new Time(Time.getCurrentTimezone());
        time.setToNow();
        int day = time.monthDay;
        // Time.month is zero-based, so January is stored as 1.
        int month = time.month + 1;
        String persianDate = ViewCache.DateConfig.toPersianDate(time.year, month, day);
        // A null, empty or "0" key never removes anything, so each such push is inserted. A
        // repeated key marks the stored push unread, and the new one is not saved.
        if (smsNo != null && !smsNo.equals("") && !smsNo.equals("0")
                && this.appComponent.database.pushDao().getPushesBySmsNo(smsNo).size() != 0) {
            this.appComponent.database.pushDao().markUnreadBySmsNo(smsNo);
            return 2;
        }
        Push push = new Push(message, siteUrl, messageType, channel, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()), persianDate, "0", smsNo, messageDate, messagePrice, "");
        this.appComponent.database.pushDao().insert(push);
        return 1;
    }
}
