package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.room.Room;

import com.gallaren.messenger.data.local.database.AppDatabase;

/**
 * The app's data manager: one shared instance, created by the first caller as
 * {@code new AppComponent(context)} and kept in {@link #instance}. It builds the Room database.
 */
public final class AppComponent {

    public static AppComponent instance;

    public final Context context;
    public final AppDatabase database;
    // The REST client; its api field is the Retrofit instance the screens create their services from.
    public final ApiClientProvider apiClient;

    public AppComponent(Context context) {
        this.context = context.getApplicationContext();
        // The MQTT callbacks read and write rows on the main thread.
        database = Room.databaseBuilder(this.context, AppDatabase.class, "messenger.db")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();
        apiClient = new ApiClientProvider(this.context);
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
