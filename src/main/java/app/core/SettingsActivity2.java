/*
 * Shows a right-to-left preference screen of tag checkboxes, used either to pick tags into
 * TagSelection's static lists or, when a push id is given, to edit that push's tags. onCreate
 * reads the pushId extra, sets up the toolbar, status bar and floating button, and installs
 * SettingsFragment. The fragment starts loading all tags from the database and checks boxes from
 * TagSelection or from the push's stored tags. Static helpers that take the activity and views as
 * arguments build the add-tag dialog, color picker, tag insert and new checkbox. They need the
 * static sharedPrefs, preferenceScreen and pushId already set by both onCreate methods.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.gallaren.messenger.R;

import com.gallaren.messenger.data.local.database.model.Tag;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.flowable.FlowableInternalHelper;


public class SettingsActivity2 extends PermissionActivity {

    /**
     * Passed to SettingsFragment; it supplies the disposables, schedulers and database used by
     * every asynchronous chain in this class.
     */
    SettingsViewModel viewModel;

    private SettingsFragment settingsFragment;
    private Toolbar toolbar;
    private FloatingActionButton fab;

    /**
     * Static so the static helpers and the fragment can reach it; set in onCreate, so any use
     * before onCreate sees null.
     */
    static SharedPreferences sharedPrefs;
    /**
     * Set by SettingsFragment.onCreate; addTagPreference appends to this screen and
     * onResetConfirmed searches it.
     */
    static PreferenceScreen preferenceScreen;

    /**
     * Push id from the intent; the string "0" means selection mode with no push, and any other
     * value is parsed as an integer id.
     */
    static String pushId;

    @Override
    public final Boolean needsPermissions() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Forces right-to-left layout for the whole window whatever the device locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        // Scoped to this activity, so the same SettingsViewModel instance survives configuration
        // changes.
        viewModel = new ViewModelProvider(this).get(SettingsViewModel.class);

        Intent intent = getIntent();

        // Callers must supply this extra, because pushId.equals(...) below dereferences it with no
        // default.
        pushId = intent.getStringExtra("pushId");

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        toolbar = findViewById(R.id.toolbar7);
        fab = findViewById(R.id.floatingActionButton6);

        setSupportActionBar(toolbar);
        // The toolbar stays registered as the support action bar but is hidden from view.
        toolbar.setVisibility(View.GONE);

        // The floating button appears only when a push is being edited.
        if (pushId.equals("0")) {
            fab.setVisibility(View.GONE);
        }
        else {
            fab.setVisibility(View.VISIBLE);
        }


        fab.setOnClickListener(new FabClickListener(this));

        // These calls dereference getSupportActionBar(), which is non-null only because
        // setSupportActionBar ran above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // A marker title is set briefly so the toolbar's title view can be found and given the custom font.
        CharSequence title = toolbar.getTitle();
        toolbar.setTitle("title");
        // Scans only the toolbar's direct children for the TextView showing the marker; that view
        // gets the font, which is loaded straight from assets rather than through FontCache.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                if (textView.getText().equals("title")) {
                    textView.setTypeface(Typeface.createFromAsset(getApplication().getAssets(),
                            "fonts/IRANSansMobile_FaNum_.ttf"));
                }
            }
        }
        // Restores the real title once the font is applied, so the marker text is never left
        // showing.
        toolbar.setTitle(title);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setSubtitleTextColor(Color.WHITE);

        {
            Window window = getWindow();
            // setStatusBarColor needs API 21, and it only takes effect with system bar backgrounds
            // enabled and translucent status cleared.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.brand));
            }
        }

        // Goes through the framework fragment manager because SettingsFragment extends
        // android.preference.PreferenceFragment.
        settingsFragment = new SettingsFragment(viewModel);
        getFragmentManager().beginTransaction().replace(R.id.preferences_container, settingsFragment).commit();
    }

    /**
     * With a push, back does not finish here, because the save runs asynchronously and
     * FinishWithResultConsumer gets the result. Without one, the checked tags go to TagSelection and
     * the activity finishes with result 111 and message -1.
     */
    @Override
    public void onBackPressed() {
        // Snapshot of every stored preference key, taken before either branch; keys are matched
        // against the fragment's checkbox preferences, whose keys are tag ids for tags added here.
        Map<String, ?> storedPrefs = sharedPrefs.getAll();
        if (!pushId.equals("0")) {
            // Save the selection on the io scheduler, then handle the result on the ui scheduler.
            CompositeDisposable disposables = settingsFragment.viewModel.disposables;
            // fromCallable runs PushTagSyncTask with this snapshot once per subscription.
            Flowable<Object> saveSelection = Flowable.fromCallable(new PushTagSyncTask(settingsFragment, storedPrefs));
            ZeroFunction fallback = ZeroFunction.INSTANCE;
            if (fallback == null) {
                throw new NullPointerException("valueSupplier is null");
            }
            // An error thrown by the save is replaced by the fallback's value, so the ui consumer
            // still runs.
            Flowable<Object> withFallback = saveSelection.onErrorReturn(fallback);
            Scheduler io = settingsFragment.viewModel.schedulerProvider.io();
            if (io == null) {
                throw new NullPointerException("scheduler is null");
            }
            // The true flag makes downstream requests also travel through the io scheduler.
            Flowable<Object> subscribed = withFallback.subscribeOn(io, true);
            Scheduler ui = settingsFragment.viewModel.schedulerProvider.ui();
            int bufferSize = Flowable.bufferSize();
            if (ui == null) {
                throw new NullPointerException("scheduler is null");
            }
            // delayError false with the default buffer size is what plain observeOn(ui) would use.
            ObjectHelper.verifyPositive(bufferSize, "bufferSize");
            // Kept in the view model's CompositeDisposable so it can be disposed with the other
            // chains; RequestMax asks for unbounded items.
            disposables.add(subscribed.observeOn(ui, false, bufferSize)
                    .subscribe(new FinishWithResultConsumer(settingsFragment), Functions.ON_ERROR_MISSING,
                            Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE));
            return;
        }

        // Both lists are cleared and refilled together, so tags and selectedTags stay
        // index-aligned: the title at each position belongs to the key at the same position.
        if (TagSelection.selectedTags != null) {
            TagSelection.tags.clear();
            TagSelection.selectedTags.clear();
        }

        // Example: stored keys "5" and "9" with only "9" checked leave selectedTags ["9"] and tags
        // holding the title of box "9".
        for (String key : storedPrefs.keySet()) {
            Preference pref = settingsFragment.findPreference(key);
            if (pref instanceof CheckBoxPreference) {
                CheckBoxPreference checkBoxPref = (CheckBoxPreference) pref;
                if (checkBoxPref.isChecked() && TagSelection.selectedTags != null) {
                    TagSelection.selectedTags.add(checkBoxPref.getKey());
                    TagSelection.tags.add(checkBoxPref.getTitle());
                }
            }
        }

        // The fragment's activity is this activity while the fragment is attached.
        SettingsActivity2 activity = (SettingsActivity2) settingsFragment.getActivity();
        Integer message = -1;
        Intent intent = new Intent();
        intent.putExtra("message", message);
        // Uses the same result code 111 as finishWithResult; only the message extra differs.
        activity.setResult(111, intent);
        // Goes through a helper because calling onBackPressed here would re-enter this override.
        activity.callSuperOnBackPressed();
    }

    /**
     * Ends the activity by the inherited back behavior after setting result 111 with the given
     * message; a null message puts a null extra.
     */
    public final void finishWithResult(Integer message) {
        Intent intent = new Intent();
        intent.putExtra("message", message);
        setResult(111, intent);
        super.onBackPressed();
    }

    /**
     * The argument must be a non-null Boolean, or the cast or unboxing throws. True unchecks each
     * checkbox on the static preferenceScreen whose key is stored in sharedPrefs. The method
     * returns true either way.
     */
    private static boolean onResetConfirmed(Object selection) {
        if ((Boolean) selection) {
            Map<String, ?> items = sharedPrefs.getAll();
            for (String key : items.keySet()) {
                Preference pref = preferenceScreen.findPreference(key);
                if (pref instanceof CheckBoxPreference) {
                    ((CheckBoxPreference) pref).setChecked(false);
                }
            }
        }

        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation finishes directly, skipping onBackPressed, so neither the push save nor
        // the TagSelection update runs.
        finish();
        return false;
    }

    /**
     * Views are looked up after setContentView; the color button's background later carries the
     * chosen color into saveTag.
     */
    static void showAddTagDialog(SettingsActivity2 activity) {
        AppCompatDialog dialog = new AppCompatDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_tag);
        TextView tagDescText = dialog.findViewById(R.id.tag_desc_text);
        Button cancelButton = dialog.findViewById(R.id.cancel_button);
        Button saveButton = dialog.findViewById(R.id.save_button);
        ImageButton colorButton = dialog.findViewById(R.id.color_button);
        dialog.show();
        colorButton.setOnClickListener(new ButtonClickListener2(colorButton));
        saveButton.setOnClickListener(new SaveTagClickListener(activity, colorButton, tagDescText, dialog));
        cancelButton.setOnClickListener(new CancelTagClickListener(activity, dialog));
    }

    /**
     * The picker gets a listener holding the color button, so the chosen color can be applied to
     * that button.
     */
    static void showColorPicker(ImageButton colorButton, View view) {
        ColorPickerDialog picker = new ColorPickerDialog(view.getContext());
        picker.setTitle(R.string.choose_color);
        picker.colorListener = new ColorPickedListener(colorButton);
        picker.show();
    }

    static void saveTag(SettingsActivity2 activity, ImageButton colorButton, TextView tagDescText, AppCompatDialog dialog) {
        Drawable background = colorButton.getBackground();
        // A background that is not a ColorDrawable gives color 0.
        int color = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
        // A blank or whitespace-only description just closes the dialog, and no tag is inserted.
        if (tagDescText.getText().toString().trim().equals("")) {
            dialog.dismiss();
            return;
        }
        Tag tag = new Tag();
        // Keeps only the RGB bits as six uppercase hex digits; example: 0xFF3366CC becomes
        // "#3366CC", and color 0 becomes "#000000".
        tag.setTagColor(String.format("#%06X", Integer.valueOf(color & 0xFFFFFF)));
        tag.setTagDesc(tagDescText.getText().toString().trim());

        // Insert the tag on the io scheduler and add its preference on the ui scheduler.
        CompositeDisposable disposables = activity.viewModel.disposables;
        // The emitted Long is passed to TagInsertedConsumer together with the activity, dialog and
        // tag.
        Single<Long> insertTag = activity.viewModel.appComponent.database.tagDao().insertTag(tag);
        Scheduler io = activity.viewModel.schedulerProvider.io();
        if (io == null) {
            throw new NullPointerException("scheduler is null");
        }
        Single<Long> subscribed = insertTag.subscribeOn(io);
        Scheduler ui = activity.viewModel.schedulerProvider.ui();
        if (ui == null) {
            throw new NullPointerException("scheduler is null");
        }
        // A failed insert goes to ON_ERROR_MISSING rather than to a handler here.
        disposables.add(subscribed.observeOn(ui)
                .subscribe(new TagInsertedConsumer(activity, dialog, tag), Functions.ON_ERROR_MISSING));
    }

    /**
     * Dismisses the dialog, then hides the soft keyboard from whichever view holds focus; with no
     * focused view the keyboard is left alone.
     */
    static void cancelTagDialog(SettingsActivity2 activity, AppCompatDialog dialog) {
        dialog.dismiss();
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Turns an inserted tag into an unchecked checkbox keyed by the tag id as a string (id 12
     * gives key "12"). It appends the box to the static preferenceScreen, then closes the dialog
     * and keyboard as cancelTagDialog does.
     */
    static void addTagPreference(SettingsActivity2 activity, AppCompatDialog dialog, Tag tag, Long tagId) {
        CheckBoxPreference preference = new CheckBoxPreference(activity);
        // A 45 by 45 square icon; its paint keeps its default color unless the tag color is
        // neither "0" nor empty.
        ShapeDrawable icon = new ShapeDrawable(new RectShape());
        icon.setIntrinsicHeight(45);
        icon.setIntrinsicWidth(45);
        icon.setBounds(new Rect(30, 30, 30, 30));
        preference.setKey(String.valueOf(tagId));
        preference.setTitle(tag.getTagDesc());
        if (!tag.getTagColor().equals("0") && !tag.getTagColor().equals("")) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as one without the leading #.
            icon.getPaint().setColor(Color.parseColor(tag.getTagColor()));
        }
        preference.setIcon(icon);
        preference.setChecked(false);
        // Only in push mode does the new checkbox report its changes to TagChangeListener.
        if (!pushId.equals("0")) {
            preference.setOnPreferenceChangeListener(TagChangeListener.INSTANCE);
        }
        preferenceScreen.addPreference(preference);
        dialog.dismiss();
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * View.setBackgroundColor leaves a ColorDrawable background, which saveTag reads back as the
     * tag color.
     */
    static void applyColor(ImageButton colorButton, int color) {
        colorButton.setBackgroundColor(color);
    }

    /**
     * Gives package-level access to the private onResetConfirmed.
     */
    static boolean resetSelection(Object selection) {
        return onResetConfirmed(selection);
    }

    /**
     * Holds the activity's view model from its constructor and fills the static preferenceScreen;
     * the ValidFragment lint check is suppressed for that constructor argument.
     */
    @SuppressLint("ValidFragment")
    public static final class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

        final SettingsViewModel viewModel;

        public SettingsFragment(SettingsViewModel viewModel) {
            this.viewModel = viewModel;
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View view = super.onCreateView(inflater, container, savedInstanceState);

            if (view != null) {
                // Clears the list's padding so preference rows reach the edges of the container.
                ListView list = view.findViewById(android.R.id.list);
                list.setPadding(0, 0, 0, 0);
            }

            TextView title = view.findViewById(android.R.id.title);
            if (title != null) {
                // Lets a long screen title wrap instead of being cut to one line.
                title.setSingleLine(false);
            }

            return view;
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // XML preferences come first; the tag list from the database arrives later on the ui
            // scheduler and is handed to TagPreferenceFiller.
            addPreferencesFromResource(R.xml.preferences);
            // Published to the static field so the static helpers can add to and search this
            // screen.
            preferenceScreen = getPreferenceScreen();

            // Load all tags on the io scheduler and deliver them on the ui scheduler.
            CompositeDisposable disposables = viewModel.disposables;
            // take(1) completes after the first list, so later database changes are not delivered
            // again.
            Flowable<java.util.List<Tag>> allTags = viewModel.appComponent.database.tagDao().getAllTags().take(1);
            Scheduler io = viewModel.schedulerProvider.io();
            if (io == null) {
                throw new NullPointerException("scheduler is null");
            }
            // Requests are routed through io only when the source is not a FlowableCreate, the
            // same rule Flowable.subscribeOn(Scheduler) applies.
            boolean nonScheduledRequests = !(allTags instanceof io.reactivex.internal.operators.flowable.FlowableCreate);
            Flowable<java.util.List<Tag>> subscribedTags = allTags.subscribeOn(io, nonScheduledRequests);
            Scheduler ui = viewModel.schedulerProvider.ui();
            int bufferSize = Flowable.bufferSize();
            if (ui == null) {
                throw new NullPointerException("scheduler is null");
            }
            ObjectHelper.verifyPositive(bufferSize, "bufferSize");
            disposables.add(subscribedTags.observeOn(ui, false, bufferSize)
                    .subscribe(new TagPreferenceFiller(this), Functions.ON_ERROR_MISSING,
                            Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE));


            // Selection mode runs synchronously on the preferences present now: all stored
            // checkboxes are cleared, then the ones in selectedTags are checked again.
            if (pushId.equals("0")) {
                Map<String, ?> items = sharedPrefs.getAll();
                for (String key : items.keySet()) {
                    Preference pref = findPreference(key);
                    if (pref instanceof CheckBoxPreference) {
                        ((CheckBoxPreference) pref).setChecked(false);
                    }
                }

                // selectedTags must be non-null here. Each entry's toString is compared with every
                // checkbox key; example: entry "7" checks the box keyed "7".
                for (int i = 0; i <= TagSelection.selectedTags.size() - 1; i++) {
                    for (String key : items.keySet()) {
                        Preference pref = findPreference(key);
                        if (pref instanceof CheckBoxPreference) {
                            CheckBoxPreference checkBoxPref = (CheckBoxPreference) pref;
                            {
                                if (checkBoxPref.getKey().equals(TagSelection.selectedTags.get(i).toString()))
                                    checkBoxPref.setChecked(true);
                            }
                        }
                    }
                }
            }
            else {
                // Load the push on the io scheduler and deliver it on the ui scheduler.
                CompositeDisposable pushDisposables = viewModel.disposables;
                // Any pushId other than "0" must be a decimal integer, or Integer.valueOf throws
                // NumberFormatException.
                Integer id = Integer.valueOf(pushId);
                Single<java.util.List<com.gallaren.messenger.data.local.database.model.PushTag>> loadPush = viewModel.appComponent.database.pushTagDao().getByPushId(id);
                Scheduler pushIo = viewModel.schedulerProvider.io();
                if (pushIo == null) {
                    throw new NullPointerException("scheduler is null");
                }
                Single<java.util.List<com.gallaren.messenger.data.local.database.model.PushTag>> subscribedPush = loadPush.subscribeOn(pushIo);
                Scheduler pushUi = viewModel.schedulerProvider.ui();
                if (pushUi == null) {
                    throw new NullPointerException("scheduler is null");
                }
                // The push's PushTag rows are delivered on the ui scheduler to TagCheckUpdater
                // along with this fragment.
                pushDisposables.add(subscribedPush.observeOn(pushUi)
                        .subscribe(new TagCheckUpdater(this), Functions.ON_ERROR_MISSING));
            }
        }

        /**
         * Same rule as the activity's version, but it searches this fragment's own preferences;
         * the argument must be a non-null Boolean.
         */
        final boolean onResetConfirmed(Object selection) {
            if ((Boolean) selection) {
                Map<String, ?> items = sharedPrefs.getAll();
                for (String key : items.keySet()) {
                    Preference pref = findPreference(key);
                    if (pref instanceof CheckBoxPreference) {
                        ((CheckBoxPreference) pref).setChecked(false);
                    }
                }
            }

            return true;
        }

        @Override
        public final void onPause() {
            // Registration is paired with onResume, so the listener is attached only while the
            // fragment is resumed.
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public final void onResume() { super.onResume();
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setResult(RESULT_OK);
    }

    /**
     * Lets code holding a SettingsActivity2 run the inherited back behavior without going through
     * the override.
     */
    private void callSuperOnBackPressed() {
        super.onBackPressed();
    }
}
