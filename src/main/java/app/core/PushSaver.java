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
    public final int savePush(String receiveId, String title, String message, String link, String pushKey, long startTime, long endTime) {
        Time time = new Time(Time.getCurrentTimezone());
        time.setToNow();
        int day = time.monthDay;
        // Time.month is zero-based, so January is stored as 1.
        int month = time.month + 1;
        String persianDate = ViewCache.DateConfig.toPersianDate(time.year, month, day);
        // A null, empty or "0" key never removes anything, so each such push is inserted. A
        // repeated key marks the stored push unread, and the new one is not saved.
        if (pushKey != null && !pushKey.equals("") && !pushKey.equals("0")
                && this.appComponent.database.pushDao().getPushesBySmsNo(pushKey).size() != 0) {
            this.appComponent.database.pushDao().markUnreadBySmsNo(pushKey);
            return 2;
        }
        Push push = new Push(receiveId, title, message, link, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()), persianDate, "0", pushKey, startTime, endTime, "");
        this.appComponent.database.pushDao().insert(push);
        return 1;
    }
}
