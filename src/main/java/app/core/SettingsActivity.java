/*
 * A notification settings screen: the activity hosts a preference fragment that fills seven
 * switches from the SettingsUpdater view model's loadSettings stream and counts every user change
 * in the activity's changeCount. On back, if the count is nonzero, the activity takes one settings
 * emission, passes it through SettingUpdateUseCase, shows the reply's message and then leaves. If
 * the count is zero, it leaves at once. Click and change handlers show an error and turn a switch
 * back on when SMS and push both read off, or when master, alarm and vibrate all read off. Both
 * classes share one view model instance; the fragment's load is held in the view model's
 * disposables and the activity's send in its own.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gallaren.messenger.R;
import com.gallaren.messenger.data.remote.restApi.model.PayamResanResponse;
import com.gallaren.messenger.ui.UiComponent.SwitchPreferenceCompat;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.flowable.FlowableInternalHelper;
import io.reactivex.internal.operators.flowable.FlowableObserveOn;
import io.reactivex.internal.operators.flowable.FlowableTimeInterval;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.Timed;

/**
 * Implements EventListener so that reports sent to onEvent are shown as error dialogs.
 */
public class SettingsActivity extends PermissionActivity implements EventListener {


    private Toolbar toolbar;

    /**
     * Holds only the settings send started in onBackPressed; it is recreated on each onCreate.
     */
    private CompositeDisposable disposables;
    private SettingsUpdater viewModel;
    // number of switches changed since the screen was opened
    private int changeCount = 0;

    @Override
    public final Boolean needsPermissions() {
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // ViewModelProvider returns the instance kept across configuration changes, and the
        // fragment gets this same object through its constructor.
        viewModel = new ViewModelProvider(this).get(SettingsUpdater.class);
        // Set on every onCreate so that, after recreation, the view model points at the current
        // activity; the weak reference does not keep the activity alive.
        viewModel.weakView = new WeakReference<>(this);
        disposables = new CompositeDisposable();
        // Forces right-to-left layout for the whole window, whatever the device locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // a marker title is set to find the title view and change its font
        CharSequence oldTitle = toolbar.getTitle();
        toolbar.setTitle("title");
        // Looks for the toolbar child whose text equals the marker, and restores the saved title
        // and white text colours once the search is done.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            final View v = toolbar.getChildAt(i);
            if (v instanceof TextView) {
                final TextView tv = (TextView) v;
                // getText returns a CharSequence, so this matches only when it is a String equal
                // to the marker; a styled title would not match and would keep its font.
                if (tv.getText().equals("title")) {

                    // The loop does not break, so every child whose text matches gets the asset
                    // font.
                    tv.setTypeface(Typeface.createFromAsset(getApplication().getAssets(), "fonts/IRANSansMobile_FaNum_.ttf"));
                }
            }
        }
        toolbar.setTitle(oldTitle);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setSubtitleTextColor(Color.WHITE);
        // Routes the navigation icon through onBackPressed, so the up arrow also sends pending
        // changes.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });

        Window window = getWindow();
        // setStatusBarColor needs API 21 or later, and it takes effect only when system bar
        // backgrounds are drawn and the translucent status flag is off, hence the two flag changes
        // first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }

        // Uses the platform FragmentManager because the fragment is an
        // android.preference.PreferenceFragment; replace puts a new fragment in the container on
        // each onCreate.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, new NotificationSettingsFragment(this.viewModel));
        fragmentTransaction.commit();
    }


    @Override
    public void onBackPressed() {
        // changeCount counts every switch change, on or off, so any change is sent.
        if (changeCount != 0) {
            // settings were changed: send them and leave once the result arrives
            final SweetAlertDialog progress = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
            // Cancelable, so the user can dismiss the spinner; that does not dispose the
            // subscription, which still shows the message and leaves when the reply arrives.
            progress.setCancelable(true);
            progress.setTitleText("لطفاً شکیبا باشید...");
            progress.show();
            try {
                // take(1) uses only the first settings emission; flatMap hands it to
                // SettingUpdateUseCase without delaying errors, with maximum concurrency and
                // prefetch both set to the default buffer size.
                Flowable settingsUpdate = viewModel.loadSettings().take(1).flatMap(new SettingUpdateUseCase(viewModel), false, Flowable.bufferSize(), Flowable.bufferSize());
                // Lines from here to the FlowableObserveOn build what observeOn does: the
                // scheduler must be non-null and the buffer size positive, or the stream is never
                // built.
                Scheduler observeScheduler = viewModel.schedulerProvider.ui();
                int bufferSize = Flowable.bufferSize();
                if (observeScheduler == null) {
                    throw new NullPointerException("scheduler is null");
                }
                ObjectHelper.verifyPositive(bufferSize, "bufferSize");
                FlowableObserveOn observed = new FlowableObserveOn<>(settingsUpdate, observeScheduler, false, bufferSize);
                // The time-interval stage wraps each item with the seconds since the previous one,
                // and map(Timed::value) unwraps it at once, so the subscriber sees the update
                // result itself.
                TimeUnit unit = TimeUnit.SECONDS;
                Scheduler timeScheduler = Schedulers.computation();
                if (unit == null) {
                    throw new NullPointerException("timeUnit is null");
                }
                if (timeScheduler == null) {
                    throw new NullPointerException("scheduler is null");
                }
                // RequestMax requests items without limit; an error from the load or update goes
                // to ON_ERROR_MISSING rather than to a handler on this screen.
                disposables.add(new FlowableTimeInterval<Object>(observed, unit, timeScheduler).map(Timed::value).subscribe(result -> {
                    // The update result must be a PayamResanResponse, or the cast throws.
                    PayamResanResponse response = (PayamResanResponse) result;
                    ErrorReporter.Dialogs.showMessage(getApplicationContext(), response.getResponseString());
                    progress.cancel();
                    // Calls the parent's back handling directly; calling this.onBackPressed would
                    // find changeCount still nonzero, because nothing resets it, and start a
                    // second send.
                    SettingsActivity.super.onBackPressed();
                }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE));

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // Nothing changed, so nothing is sent and the screen closes at once.
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes the pending send, so its callback cannot run after the activity is
        // destroyed.
        if (disposables.size() != 0) {
            disposables.clear();
        }
    }

    /**
     * The event type is passed as the dialog type, and the dialog is built on the application
     * context rather than the activity.
     */
    @Override
    public final void onEvent(String title, String message, int type) {
        ErrorReporter.Dialogs.errorDialog(getApplicationContext(), type, title, message);
    }

    /**
     * The suppression is needed because the fragment gets its view model through a constructor
     * argument instead of a no-argument constructor.
     */
    @SuppressLint("ValidFragment")
    public static final class NotificationSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {
        private final SettingsUpdater viewModel;
        /**
         * Looked up in onCreate; every listener below reads these fields, so none may run before
         * onCreate has assigned them.
         */
        private SwitchPreferenceCompat soundSwitch, ringtoneSwitch;
        SwitchPreferenceCompat masterSwitch, pushSwitch, alarmSwitch, vibrateSwitch, smsSwitch;

        public NotificationSettingsFragment(SettingsUpdater viewModel) {

            this.viewModel = viewModel;
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = super.onCreateView(inflater, container, savedInstanceState);
            if (view != null) {
                // Removes the padding around the preference list.
                ListView list = view.findViewById(android.R.id.list);
                list.setPadding(0, 0, 0, 0);
            }
            // Lets the title view, when one exists in the fragment's root, wrap across lines.
            TextView title = view.findViewById(android.R.id.title);
            if (title != null)
                title.setSingleLine(false);
            return view;
        }

        @Override
        public final void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The seven keys come from string resources, and each must name a
            // SwitchPreferenceCompat in the inflated XML, or the casts below throw.
            addPreferencesFromResource(R.xml.notification_settings);
            soundSwitch = (SwitchPreferenceCompat) findPreference(getString(R.string.keySound));
            ringtoneSwitch = (SwitchPreferenceCompat) findPreference(getString(R.string.ringtoneSound));
            smsSwitch = (SwitchPreferenceCompat) findPreference(getString(R.string.smsNotif));
            pushSwitch = (SwitchPreferenceCompat) findPreference(getString(R.string.pushNotif));
            masterSwitch = (SwitchPreferenceCompat) findPreference(getString(R.string.masterNotif));
            alarmSwitch = (SwitchPreferenceCompat) findPreference(getString(R.string.masterAlarmNotif));
            vibrateSwitch = (SwitchPreferenceCompat) findPreference(getString(R.string.masterVibrateNotif));

            // Each loadSettings emission is mapped to NotificationSettings and copied into the
            // switches, so a later emission overwrites earlier values; errors go to
            // LoadSettingsErrorConsumer. The subscription lives in the view model's container, not
            // the activity's.
            viewModel.disposables.add(viewModel.loadSettings().map(NotificationSettings::new).subscribe((settings) -> {
                // Runs before the loaded values are applied, so it tests the master switch's
                // previous state: if master was off, alarm and vibrate are disabled while master
                // stays enabled.
                if (!masterSwitch.isChecked()) {
                    masterSwitch.setEnabled(true);
                    alarmSwitch.setEnabled(false);
                    vibrateSwitch.setEnabled(false);
                }

                masterSwitch.setChecked(settings.isNotification());
                alarmSwitch.setChecked(settings.isAlarm());
                vibrateSwitch.setChecked(settings.isVibrate());
                soundSwitch.setChecked(settings.isSound());
                ringtoneSwitch.setChecked(settings.isRingtoneOn());
                smsSwitch.setChecked(settings.isNotifyWithSms());
                pushSwitch.setChecked(settings.isNotifyWithPush());

            }, LoadSettingsErrorConsumer.instance, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE));


            // Master clicks go to this fragment's own onPreferenceClick, which does the group
            // check for master.
            masterSwitch.setOnPreferenceClickListener(this);
            // If master and vibrate both read off, alarm is turned back on with an error, so one
            // of the three stays on.
            alarmSwitch.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    if (!masterSwitch.isChecked()) {
                        if (!vibrateSwitch.isChecked()) {
                            ErrorReporter.Dialogs.errorDialog(getActivity(), SweetAlertDialog.ERROR_TYPE, "خطای ورود اطلاعات", "به صورت همزمان نمیتوانید دریافت پیامک و دریافت از طریق پیام رسان را غیرفعال نمایید");
                            alarmSwitch.setChecked(true);
                        }
                    }
                    return true;
                }
            });
            // Same check for vibrate: with master and alarm both off, vibrate is turned back on.
            vibrateSwitch.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    if (!masterSwitch.isChecked() && !alarmSwitch.isChecked()) {
                        ErrorReporter.Dialogs.errorDialog(getActivity(), SweetAlertDialog.ERROR_TYPE, "خطای ورود اطلاعات", "به صورت همزمان نمیتوانید دریافت پیامک و دریافت از طریق پیام رسان را غیرفعال نمایید");
                        vibrateSwitch.setChecked(true);
                    }

                    return true;
                }
            });
            // SMS and push form a pair; if both read off after the click, the clicked switch is
            // turned back on.
            pushSwitch.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    if (!smsSwitch.isChecked() && !pushSwitch.isChecked()) {
                        ErrorReporter.Dialogs.errorDialog(getActivity(), SweetAlertDialog.ERROR_TYPE, "خطای ورود اطلاعات", "به صورت همزمان نمیتوانید دریافت پیامک و دریافت از طریق پیام رسان را غیرفعال نمایید");
                        pushSwitch.setChecked(true);
                    }

                    return true;
                }
            });

            smsSwitch.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public final boolean onPreferenceClick(Preference preference) {
                    if (!smsSwitch.isChecked() && !pushSwitch.isChecked()) {
                        ErrorReporter.Dialogs.errorDialog(getActivity(), SweetAlertDialog.ERROR_TYPE, "خطای ورود اطلاعات", "به صورت همزمان نمیتوانید دریافت پیامک و دریافت از طریق پیام رسان را غیرفعال نمایید");
                        smsSwitch.setChecked(true);
                    }

                    return true;
                }
            });
            // Each listener class hands the new value to this fragment; AlarmChangeListener calls
            // onAlarmChange, and the sound switch uses it too.
            smsSwitch.setOnPreferenceChangeListener(new SmsChangeListener(this));
            pushSwitch.setOnPreferenceChangeListener(new PushChangeListener(this));
            soundSwitch.setOnPreferenceChangeListener(new AlarmChangeListener(this));
            ringtoneSwitch.setOnPreferenceChangeListener(new RingtoneChangeListener(this));
            masterSwitch.setOnPreferenceChangeListener(new MasterChangeListener(this));
            alarmSwitch.setOnPreferenceChangeListener(new AlarmChangeListener(this));
            vibrateSwitch.setOnPreferenceChangeListener(new VibrateChangeListener(this));
        }

        /**
         * newValue must be a Boolean. Both branches count the change and accept it; the first also
         * turns SMS back on with an error when SMS and push both read off.
         */
        final boolean onSmsChange(Object newValue) {
            if (!smsSwitch.isChecked() && !pushSwitch.isChecked()) {
                ErrorReporter.Dialogs.errorDialog(getActivity(), SweetAlertDialog.ERROR_TYPE, "خطای ورود اطلاعات", "به صورت همزمان نمیتوانید دریافت پیامک و دریافت از طریق پیام رسان را غیرفعال نمایید");
                smsSwitch.setChecked(true);
                updateChangeCount((Boolean) newValue);
                return true;
            }
            updateChangeCount((Boolean) newValue);
            return true;
        }

        /**
         * Three outcomes. SMS and push both off: push is turned back on, and the change is counted
         * and accepted. SMS off and master going off: an error shows, and returning false rejects
         * the value without counting it. Otherwise alarm and vibrate follow master and are enabled
         * only when it goes on. Example: SMS off, push on, master switched off gives the second
         * case.
         */
        final boolean onMasterChange(Object newValue) {
            if (!smsSwitch.isChecked() && !pushSwitch.isChecked()) {
                ErrorReporter.Dialogs.errorDialog(getActivity(), SweetAlertDialog.ERROR_TYPE, "خطای ورود اطلاعات", "به صورت همزمان نمیتوانید دریافت پیامک و دریافت از طریق پیام رسان را غیرفعال نمایید");
                pushSwitch.setChecked(true);
                updateChangeCount((Boolean) newValue);
                return true;
            }
            if (!smsSwitch.isChecked() && !(Boolean) newValue) {
                ErrorReporter.Dialogs.errorDialog(getActivity(), SweetAlertDialog.ERROR_TYPE, "خطای ورود اطلاعات", "به صورت همزمان نمیتوانید دریافت پیامک و دریافت از طریق پیام رسان را غیرفعال نمایید");
                return false;
            }
            masterSwitch.setChecked((Boolean) newValue);
            alarmSwitch.setChecked((Boolean) newValue);
            vibrateSwitch.setChecked((Boolean) newValue);
            masterSwitch.setEnabled(true);
            alarmSwitch.setEnabled((Boolean) newValue);
            vibrateSwitch.setEnabled((Boolean) newValue);

            updateChangeCount((Boolean) newValue);

            return true;
        }

        /**
         * This and the handlers below only count the change and accept it; each one casts newValue
         * to Boolean, so a non-Boolean value throws.
         */
        final boolean onAlarmChange(Object newValue) {
            updateChangeCount((Boolean) newValue);
            return true;
        }

        final boolean onVibrateChange(Object newValue) {
            updateChangeCount((Boolean) newValue);
            return true;
        }

        final boolean onRingtoneChange(Object newValue) {
            updateChangeCount((Boolean) newValue);
            return true;
        }

        final boolean onSoundChange(Object newValue) {
            updateChangeCount((Boolean) newValue);
            return true;
        }

        final boolean onPushChange(Object newValue) {
            updateChangeCount((Boolean) newValue);
            return true;
        }

        /**
         * Adds 1 for every change, on or off, so on, on, off gives 3. The fragment must be
         * attached to a SettingsActivity, or the cast fails.
         */
        private void updateChangeCount(boolean isChecked) {
            // The count only ever goes up, so turning a switch on and back off leaves 2 and
            // onBackPressed still sends.
            int count = ((SettingsActivity) getActivity()).changeCount;
            ((SettingsActivity) (getActivity())).changeCount = count + 1;
        }

        @Override
        public final void onPause() {
            super.onPause();
            // Unregistering here pairs with registering in onResume, so this listener is attached
            // only while the fragment is resumed; its callback body is empty.
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public final void onResume() {
            super.onResume();
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
            // With no value stored under AlarmRingtonePref, the system default notification sound
            // is used for the summary.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String storedRingtone = prefs.getString("AlarmRingtonePref", Settings.System.DEFAULT_NOTIFICATION_URI.toString());
            Uri alarmUri = Uri.parse(storedRingtone);
            String alarmName = RingtoneManager.getRingtone(getActivity(), alarmUri).getTitle(getActivity());
            // An empty stored string gives the silent label; any other value shows that ringtone's
            // title. The preference with this key must be a RingtonePreference, or the cast
            // throws.
            alarmName = "".equals(storedRingtone) ? getString(R.string.pref_ringtone_silent) : alarmName;
            ((RingtonePreference) findPreference("AlarmRingtonePref")).setSummary(alarmName);
        }

        @Override
        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        }

        @Override
        public final boolean onPreferenceClick(Preference preference) {
            // Master click check: with alarm and vibrate both off, master is turned back on and an
            // error is shown.
            if (!alarmSwitch.isChecked()) {
                if (!vibrateSwitch.isChecked()) {
                    ErrorReporter.Dialogs.errorDialog(getActivity(), SweetAlertDialog.ERROR_TYPE, "خطای ورود اطلاعات", "به صورت همزمان نمیتوانید دریافت پیامک و دریافت از طریق پیام رسان را غیرفعال نمایید");
                    masterSwitch.setChecked(true);
                }
            }
            return true;
        }
    }

}
