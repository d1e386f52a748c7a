/*
 * Clears queued main-thread work tied to a popup: a what-0 message carrying a PendingToken drops
 * every callback and message posted with that token, under lock, while its popup reference still
 * holds a value.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import java.lang.ref.Reference;

public final class MainHandler implements Handler.Callback {

    public static MainHandler instance;
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    public final Object lock = new Object();

    private boolean removePending(PendingToken token) {
        if (token.popup.get() != null) {
            this.handler.removeCallbacksAndMessages(token);
            return true;
        }
        return false;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what != 0) {
            // Other codes return false so the Handler's own handleMessage gets them.
            return false;
        }
        // Any other obj type here throws ClassCastException.
        PendingToken token = (PendingToken) msg.obj;
        synchronized (this.lock) {
            if (token != null) {
                this.removePending(token);
            }
        }
        return true;
    }

    public interface ListPopup {
        void hide();

        boolean isActive();

        ListView getListView();

        void reset();
    }

    static final class PendingToken {
        Reference<ListPopup> popup;
    }
}
