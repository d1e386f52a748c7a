/*
 * Shows one survey question passed in the launching intent, builds check boxes, radio buttons or a
 * text field for its answer type, and sends the answer to the server. onCreate reads the stored
 * answer for the survey from the local database and blocks until it arrives; a non-empty stored
 * answer locks the inputs and the submit button. RadioCheckListener calls collectRadioAnswer on
 * each radio change, and collectCheckBoxAnswers and submitAnswers take the activity the same way,
 * so all of them share the answers map keyed by question text. submitAnswers signs each request,
 * subscribes on the view model's io scheduler and observes on its ui scheduler, while
 * handleSubmitResult turns a server response code into a message. The view model keeps the survey
 * data and a weak reference back to this activity.
 */
package app.core;

import androidx.appcompat.app.AppCompatActivity;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gallaren.messenger.data.remote.restApi.model.Enum.SurveyAnswerType;
import com.gallaren.messenger.data.remote.restApi.model.SurveyRequest;
import com.gallaren.messenger.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import retrofit2.Retrofit;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.flowable.FlowableCreate;
import io.reactivex.internal.operators.flowable.FlowableInternalHelper;
import io.reactivex.internal.operators.flowable.FlowableMap;
import io.reactivex.internal.operators.flowable.FlowableObserveOn;
import io.reactivex.internal.operators.flowable.FlowableOnErrorReturn;
import io.reactivex.internal.operators.flowable.FlowableSubscribeOn;

/**
 * Implements SurveyView, whose showProgress, showConnectionError and handleSubmitResult callbacks
 * are overridden below.
 */
public class SurveyActivity extends AppCompatActivity implements SurveyView {

    /**
     * Set in onCreate; holds the survey data, repository, schedulers, user, secret key and
     * disposables that onCreate and submitAnswers read.
     */
    SurveyAnswerViewModel viewModel;


    private Toolbar toolbar;
    /**
     * Package-private because the static helpers read its text as the key under which answers are
     * stored.
     */
    TextView questionText;
    private RadioGroup radioGroup;

    private LinearLayout checkBoxContainer;
    private Button submitButton;
    /**
     * Holds the progress dialog from showProgress or an error dialog from submitAnswers, whichever
     * was assigned last; showConnectionError and handleSubmitResult dismiss that one.
     */
    SweetAlertDialog progressDialog;
    /**
     * Visible only for string-type questions; its text is read at submit time, not through a
     * listener.
     */
    MaterialEditText answerEditText;


    /**
     * Filled in option order during onCreate; collectCheckBoxAnswers walks it in that order, so
     * the joined answer follows option order, not click order.
     */
    final ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Filled in option order during onCreate and scanned by collectRadioAnswer on every change.
     */
    final ArrayList<RadioButton> radioButtons = new ArrayList<>();
    /**
     * Question text to answer text, in insertion order. Every key is read from questionText, which
     * onCreate sets once, so in practice it holds at most one entry.
     */
    final LinkedHashMap<String, String> answers = new LinkedHashMap<>();


    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.survey_activity);

        // Forces right-to-left layout for the whole window, whatever the device locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        // The provider returns the same view model across configuration changes, so surveyData and
        // the disposables outlive a recreated activity.
        viewModel = new ViewModelProvider(this).get(SurveyAnswerViewModel.class);

        // A weak reference, so the longer-lived view model does not keep a destroyed activity
        // alive; submitAnswers reaches showProgress through it.
        viewModel.activity = new WeakReference<>(this);

        toolbar = findViewById(R.id.toolbar);
        submitButton = findViewById(R.id.submit_button);
        questionText = findViewById(R.id.question_title);
        checkBoxContainer = findViewById(R.id.checkbox_container);
        radioGroup = findViewById(R.id.radio_group);
        answerEditText = findViewById(R.id.edit_text_answer);


        Window window = getWindow();

        // Colouring the status bar needs the draw-system-bar-backgrounds flag and a
        // non-translucent status bar, both from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.mdtp_dark_gray));
        }


        setSupportActionBar(toolbar);


        // Non-null here because setSupportActionBar was just called with the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        String title = getString(R.string.survey_title);


        toolbar.setTitle("title");

        // Applies the app font to the toolbar's title view, found by a placeholder title
        for (int i = 0; i < toolbar.getChildCount(); ++i) {
            View child = toolbar.getChildAt(i);

            if (child instanceof TextView) {
                TextView titleView = (TextView) child;

                if (titleView.getText().equals("title")) {
                    titleView.setTypeface(Typeface.createFromAsset(this.getApplication().
                            getAssets(), "fonts/IRANSansMobile_FaNum_.ttf"));

                }

            }

            toolbar.setTitle(title);
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setSubtitleTextColor(Color.WHITE);
        }


        toolbar.setNavigationOnClickListener(new NavigationListener2(this));


        // Any exception while building the question is printed and closes the screen, which
        // would otherwise lack the survey or some of its inputs.
        try {
            // Both fonts are loaded inside the try, so a missing font asset also ends in the catch
            // and closes the screen.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/IRANSansMobile_FaNum_.ttf");
            Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/IRANSansMobile_FaNum_Bold.ttf");
            questionText.setTypeface(boldTypeface);

            // Expects a Serializable SurveyData under the extra key data; without it surveyData is
            // null, and reading its options below throws NullPointerException, which the catch
            // turns into finish.
            viewModel.surveyData = (SurveyData) getIntent().getSerializableExtra("data");

            questionText.setText(viewModel.surveyData != null ? viewModel.surveyData.question.text : "");

            List<String> optionsList = viewModel.surveyData.question.options;

            // Loads the stored answer of this survey on the io scheduler and waits for it
            String surveyId = viewModel.surveyData.surveyId;
            // The DAO stream is used as a raw Flowable, so the mapped element is cast to String
            // below.
            Flowable answerStream = viewModel.repository.database.pushSurveyDao().getAnswers(surveyId);
            Scheduler ioScheduler = viewModel.schedulers.io();
            // Mirrors RxJava's own argument check, failing before anything subscribes.
            if (ioScheduler == null) {
                throw new NullPointerException("scheduler is null");
            }
            // False only for FlowableCreate sources, the same flag Flowable.subscribeOn(Scheduler)
            // passes, so downstream requests are rescheduled onto io for every other source.
            boolean requestOnScheduler = !(answerStream instanceof FlowableCreate);
            // Subscribing on io runs the database query off the main thread, even though the main
            // thread then waits for it.
            FlowableSubscribeOn subscribedAnswer = new FlowableSubscribeOn<>(answerStream, ioScheduler, requestOnScheduler);
            SurveyAnswerMapper answerMapper = new SurveyAnswerMapper(viewModel);

            final String[] storedAnswer = new String[1];

            // blockingFirst holds the main thread until the first element arrives; a stream that
            // completes empty throws NoSuchElementException, and a null answer fails on the equals
            // call below, both ending in the catch.
            storedAnswer[0] = (String) new FlowableMap<>(subscribedAnswer, answerMapper).blockingFirst();

            //lock submit button
            if (!storedAnswer[0].equals("")) {
                // Disabling alone keeps the button's look, so it is also painted the same grey as
                // the option dividers.
                submitButton.setEnabled(false);
                submitButton.setBackgroundColor(0xFFBDBDBD);
            }


            // The type is a numeric string compared with the enum's number; a non-numeric type
            // throws NumberFormatException into the catch, and a number matching none of the three
            // branches shows no input.
            if (Integer.parseInt(viewModel.surveyData.question.type) == SurveyAnswerType.Survey_CheckBox.getNumVal()) {

                checkBoxContainer.setVisibility(View.VISIBLE);

                // The stored answer is split on ';' and each part trimmed, which undoes the '; '
                // join of collectCheckBoxAnswers: 'Red; Blue' gives 'Red' and ' Blue', and both
                // match their boxes after trim.
                String[] answers = new String[0];

                if (!storedAnswer[0].equals(""))
                    answers = storedAnswer[0].split(";");


                for (String option : optionsList) {

                    // Each option arrives encrypted and is decrypted with the view model's key;
                    // one that decrypts to blank text gets no check box.
                    option = StringCipher.decrypt(option, viewModel.secretKey);

                    if (!option.trim().equals("")) {

                        CheckBox checkBox = new CheckBox(SurveyActivity.this);
                        // The trimmed text is both what collectCheckBoxAnswers stores and what
                        // stored parts are matched against.
                        checkBox.setText(option.trim());
                        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        checkBox.setTypeface(typeface);
                        checkBox.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        checkBox.setPadding(20, 20, 20, 20);


                        checkBoxContainer.addView(checkBox);

                        // One-pixel divider after each check box.
                        View v = new View(SurveyActivity.this);

                        v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

                        v.setBackgroundColor(0xFFBDBDBD);

                        checkBoxContainer.addView(v);


                        // A stored answer is restored before the listener is attached, so checking
                        // boxes here does not rewrite answers, and the boxes are disabled so the
                        // user cannot change them.
                        if (!storedAnswer[0].equals("")) {

                            checkBox.setEnabled(false);

                            for (String part : answers) {
                                if (checkBox.getText().equals(part.trim()))
                                    checkBox.setChecked(true);

                            }

                        }

                        checkBoxes.add(checkBox);

                        // Attached last, after any restored checks, so only user changes reach
                        // collectCheckBoxAnswers.
                        checkBox.setOnCheckedChangeListener(new CheckBoxListener(this));


                    }

                }

            } else if (Integer.parseInt(viewModel.surveyData.question.type) == SurveyAnswerType.Survey_RadioBox.getNumVal()) {

                // Buttons go straight into the RadioGroup, which keeps at most one of them
                // checked.
                radioGroup.setVisibility(View.VISIBLE);


                String[] answers = new String[0];

                if (!storedAnswer[0].equals(""))
                    answers = storedAnswer[0].split(";");


                for (String option : optionsList) {

                    // Same decryption and blank filtering as for check boxes.
                    option = StringCipher.decrypt(option, viewModel.secretKey);

                    if (!option.trim().equals("")) {

                        RadioButton radioButton = new RadioButton(SurveyActivity.this);
                        radioButton.setText(option.trim());
                        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        radioButton.setTypeface(typeface);
                        radioButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        radioButton.setPadding(20, 20, 20, 20);

                        // Restored checks are set before the button joins the group and before its
                        // listener exists, so they do not reach collectRadioAnswer.
                        if (!storedAnswer[0].equals("")) {
                            radioButton.setEnabled(false);

                            for (String part : answers) {

                                if (radioButton.getText().equals(part.trim())) {

                                    radioButton.setChecked(true);
                                }

                            }

                        }


                        radioGroup.addView(radioButton);

                        radioButtons.add(radioButton);


                        // Both the newly checked and the newly unchecked button fire this, so
                        // collectRadioAnswer runs twice per change and the later run sees the
                        // final state.
                        radioButton.setOnCheckedChangeListener(new RadioCheckListener(this));


                    }


                }

            } else if (Integer.parseInt(viewModel.surveyData.question.type) == SurveyAnswerType.Survey_String.getNumVal()) {

                // No listener is attached; submitAnswers reads and trims the typed text when
                // submit is pressed.
                answerEditText.setVisibility(View.VISIBLE);

                answerEditText.setTypeface(typeface);

                if (!storedAnswer[0].equals("")) {
                    answerEditText.setText(storedAnswer[0]);
                    answerEditText.setEnabled(false);
                    // With the field locked, the soft keyboard is kept hidden.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }


            }


        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }


        // Attached once the question is built.
        submitButton.setOnClickListener(new SubmitClickListener(this));


    }


    @Override
    public final void showProgress() {

        // Replaces whatever progressDialog held, so later dismissals act on this new dialog.
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        // A touch outside cannot close it while the request runs.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitleText("\u0644\u0637\u0641\u0627\u064b \u0634\u06a9\u06cc\u0628\u0627 \u0628\u0627\u0634\u06cc\u062f...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

    }

    @Override
    public final void showConnectionError() {
        // Needs progressDialog to be set, as it is once submitAnswers has called showProgress;
        // while it is still null this throws NullPointerException.
        progressDialog.dismissWithAnimation();
        ErrorReporter.Dialogs
                .showMessage(this, "\u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u067e\u06cc\u0627\u0645 \u0631\u0633\u0627\u0646 \u0645\u0634\u06a9\u0644\u06cc \u0628\u0648\u062c\u0648\u062f \u0622\u0645\u062f\u0647 \u0627\u0633\u062a \u060c \u0644\u0637\u0641\u0627\u064b \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f");

    }


    /**
     * Branches on the trimmed response: "1" saves the answer and closes, "-1" shows the same text
     * as showConnectionError, "1028" and "1016" show titled error dialogs, and any other value
     * shows one more message.
     */
    @Override
    public final void handleSubmitResult(String response, String questionGuid, String answer) {

        // Dismissed before branching, so every outcome removes the dialog; like
        // showConnectionError it needs progressDialog to be set.
        progressDialog.dismissWithAnimation();

        if (response.trim().equals("1")) {

            // Stores the submitted answer locally in the background
            String trimmedAnswer = answer.trim();
            // fromCallable runs SaveSurveyResultTask once per subscription, here on the io
            // scheduler.
            Flowable saveStream = Flowable.fromCallable(new SaveSurveyResultTask(viewModel, questionGuid, trimmedAnswer));
            Scheduler ioScheduler = viewModel.schedulers.io();
            if (ioScheduler == null) {
                throw new NullPointerException("scheduler is null");
            }
            // The emitted value is ignored, and with ON_ERROR_MISSING a failed save goes to
            // RxJava's global error handler; the returned Disposable is not added to the view
            // model's disposables.
            new FlowableSubscribeOn<>(saveStream, ioScheduler, true).subscribe(Functions.emptyConsumer(),
                    Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE);

            ErrorReporter.Dialogs.showMessage(this,
                    "\u062b\u0628\u062a \u0646\u0638\u0631 \u0634\u0645\u0627 \u060c \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0646\u062c\u0627\u0645 \u0634\u062f");

            // Closes the screen while the save continues on the io scheduler.
            finish();

        } else if (response.trim().equals("-1")) {

            ErrorReporter.Dialogs
                    .showMessage(this, "\u062f\u0631 \u0628\u0631\u0642\u0631\u0627\u0631\u06cc \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u067e\u06cc\u0627\u0645 \u0631\u0633\u0627\u0646 \u0645\u0634\u06a9\u0644\u06cc \u0628\u0648\u062c\u0648\u062f \u0622\u0645\u062f\u0647 \u0627\u0633\u062a \u060c \u0644\u0637\u0641\u0627\u064b \u062a\u0646\u0638\u06cc\u0645\u0627\u062a \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f");

        } else if (response.trim().equals("1028")) {
            ErrorReporter.Dialogs.showDialog(this, SweetAlertDialog.ERROR_TYPE, "\u062e\u0637\u0627", "\u0628\u0647 \u0645\u0646\u0638\u0648\u0631 \u0631\u0639\u0627\u06cc\u062a \u062a\u0645\u0647\u06cc\u062f\u0627\u062a \u0627\u0645\u0646\u06cc\u062a\u06cc\u060c \u062b\u0628\u062a \u0646\u0638\u0631 \u062f\u0631 \u0627\u06cc\u0646 \u0628\u062e\u0634 \u062f\u0631 \u0631\u0648\u0632 \u062c\u0627\u0631\u06cc \u063a\u06cc\u0631 \u0641\u0639\u0627\u0644 \u06af\u0631\u062f\u06cc\u062f."
            );
        }

        else if (response.trim().equals("1016")) {
            ErrorReporter.Dialogs.showDialog(this, SweetAlertDialog.ERROR_TYPE, "\u062e\u0637\u0627", "\u0646\u0638\u0631 \u0634\u0645\u0627 \u062b\u0628\u062a \u0646\u0634\u062f\u060c \u0627\u0632 \u06a9\u0627\u0631\u06a9\u062a\u0631 \u0647\u0627\u06cc \u063a\u06cc\u0631 \u0645\u062c\u0627\u0632 \u0627\u0633\u062a\u0641\u0627\u062f\u0647 \u0634\u062f\u0647 \u0627\u0633\u062a."
            );
        }

        else ErrorReporter.Dialogs
                .showMessage(this, "\u0639\u0645\u0644\u06cc\u0627\u062a \u0627\u0646\u062c\u0627\u0645 \u0646\u0634\u062f \u060c \u0644\u0637\u0641\u0627\u064b \u062f\u0648\u0628\u0627\u0631\u0647 \u062a\u0644\u0627\u0634 \u06a9\u0646\u06cc\u062f");


    }


    /**
     * Stores the checked options, joined by "; ", as the answer to the current question.
     */
    static void collectCheckBoxAnswers(SurveyActivity activity) {
        // Each checked box appends its text and '; ': checking A and C of A, B, C builds 'A; C; ',
        // and cutting the last two characters gives 'A; C'.
        String checkedTexts = "";

        for (CheckBox box : activity.checkBoxes) {
            if (box.isChecked()) {
                checkedTexts = checkedTexts + box.getText().toString() + "; ";
            }
        }

        // Longer than 2 only when at least one box was checked, since the boxes never carry blank
        // text.
        if (checkedTexts.length() > 2) {
            String joined = checkedTexts.substring(0, checkedTexts.length() - 2);
            String question = activity.questionText.getText().toString();
            activity.answers.put(question, joined);
            return;
        }
        String question = activity.questionText.getText().toString();
        // With nothing checked, the question leaves answers, so submit shows the no-answer error.
        activity.answers.remove(question);
    }


    /**
     * Stores the checked radio option as the answer to the current question.
     */
    static void collectRadioAnswer(SurveyActivity activity) {
        // Keeps the text of the last checked button in list order; inside the RadioGroup at most
        // one is checked.
        String answer = "";

        for (RadioButton radioButton : activity.radioButtons) {
            if (radioButton.isChecked()) {
                answer = radioButton.getText().toString();
            }
        }

        // Both branches store the answer under the question text, so an empty answer is stored too
        // and keeps answers non-empty for submitAnswers.
        if (answer.length() > 0) {
            String question = activity.questionText.getText().toString();
            activity.answers.put(question, answer);
        } else {
            String question = activity.questionText.getText().toString();
            activity.answers.put(question, answer);
        }
    }


    /**
     * Sends every collected answer to the server, or shows an error when no answer was given.
     */
    static void submitAnswers(SurveyActivity activity) {
        // For text questions the trimmed field text is put into answers at submit time; blank text
        // leaves answers unchanged, so an empty map falls through to the error dialog at the end.
        if (Integer.parseInt(activity.viewModel.surveyData.question.type) == SurveyAnswerType.Survey_String.getNumVal()
                && !activity.answerEditText.getText().toString().trim().equals("")) {
            String question = activity.questionText.getText().toString();
            String typedAnswer = activity.answerEditText.getText().toString().trim();
            activity.answers.put(question, typedAnswer);
        }

        if (activity.answers.size() != 0) {
            // Sends one request per entry whose question text is non-empty; an entry with empty
            // question text shows the error dialog instead.
            for (String question : activity.answers.keySet()) {
                if (!question.equals("")) {
                    SurveyAnswerViewModel model = activity.viewModel;
                    String answer = activity.answers.get(question);

                    // Without a network connection a warning dialog is shown and this entry is
                    // skipped, so no request is made and no progress dialog appears.
                    if (!model.isNetworkConnected()) {
                        ErrorReporter.Dialogs.showDialog(model.context, SweetAlertDialog.WARNING_TYPE, "\u062e\u0637\u0627\u06cc \u0627\u062a\u0635\u0627\u0644",
                                "\u0644\u0637\u0641\u0627\u064b \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0645\u062a\u0635\u0644 \u0634\u0648\u06cc\u062f");
                        continue;
                    }

                    String key;
                    try {
                        // The key is a hash of the phone number followed by the password and
                        // decrypts the stored OTP code; if hashing throws, the trace is printed
                        // and an empty key is used.
                        key = HashUtil.hashKey(model.user.getPhonenumber() + model.user.getPassword());
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                        key = "";
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        key = "";
                    }

                    String otp = StringCipher.decrypt(model.user.getOtpCode(), key);
                    String phoneNumber = model.user.getPhonenumber();
                    // Written into the shared surveyData before sending, so it stays there
                    // whatever the request's outcome.
                    model.surveyData.answer = answer.trim();

                    try {
                        String surveyAnswer = model.surveyData.answer;
                        String answerType = model.surveyData.question.type;
                        String questionId = model.surveyData.questionId;
                        String token = model.repository.device.getDeviceId();
                        // The nonce is the current date-time text with spaces removed, and the
                        // signature hashes the decrypted OTP followed by that nonce, tying each
                        // signature to its nonce.
                        String nonce = Common.Util.getDateTime().replace(" ", "");
                        String signature = HashUtil.hash(otp + nonce);

                        // The type string is parsed to short; a non-numeric or out-of-range type
                        // throws NumberFormatException, which neither catch clause here handles.
                        SurveyRequest request = new SurveyRequest(token, signature, nonce, phoneNumber, questionId, surveyAnswer,
                                Short.parseShort(answerType));

                        CompositeDisposable disposables = model.disposables;
                        Retrofit client = model.repository.apiClient.api;
                        // Builds a SurveyApi proxy whose calls go through the REST client, after
                        // create has validated the interface.
                        Flowable response = client.create(SurveyApi.class)
                                .submitSurvey(request);

                        Scheduler ioScheduler = model.schedulers.io();
                        if (ioScheduler == null) {
                            throw new NullPointerException("scheduler is null");
                        }
                        // Same rescheduling rule as the database read in onCreate.
                        boolean requestOnScheduler = !(response instanceof FlowableCreate);
                        FlowableSubscribeOn subscribed = new FlowableSubscribeOn<>(response, ioScheduler, requestOnScheduler);

                        Scheduler uiScheduler = model.schedulers.ui();
                        int bufferSize = Flowable.bufferSize();
                        if (uiScheduler == null) {
                            throw new NullPointerException("scheduler is null");
                        }
                        ObjectHelper.verifyPositive(bufferSize, "bufferSize");
                        // Results are delivered on the ui scheduler with the default buffer size,
                        // and errors are not delayed behind queued items; verifyPositive rejects a
                        // non-positive size, as observeOn itself does.
                        FlowableObserveOn observed = new FlowableObserveOn<>(subscribed, uiScheduler, false, bufferSize);

                        ResponseCodeMapper mapper = ResponseCodeMapper.INSTANCE;
                        if (mapper == null) {
                            throw new NullPointerException("mapper is null");
                        }
                        // ResponseCodeMapper maps each API response before it reaches the
                        // consumer.
                        FlowableMap mapped = new FlowableMap<>(observed, mapper);

                        ErrorCodeSupplier errorSupplier = ErrorCodeSupplier.INSTANCE;
                        if (errorSupplier == null) {
                            throw new NullPointerException("valueSupplier is null");
                        }
                        // onErrorReturn replaces any upstream error with the item from
                        // ErrorCodeSupplier, so SubmitResultConsumer receives failures as a normal
                        // item; the subscription joins the view model's CompositeDisposable, so
                        // clearing that cancels a request still in flight.
                        disposables.add(new FlowableOnErrorReturn(mapped, errorSupplier)
                                .subscribe(new SubmitResultConsumer(model), Functions.ON_ERROR_MISSING,
                                        Functions.EMPTY_ACTION, FlowableInternalHelper.RequestMax.INSTANCE));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }

                    // Shown through the weak reference set in onCreate, after subscribing, and
                    // also when hashing inside the try threw, since both catches fall through to
                    // here.
                    model.activity.get().showProgress();
                    continue;
                }

                // Reached for an entry with empty question text; this error dialog replaces
                // progressDialog.
                activity.progressDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                activity.progressDialog.setCanceledOnTouchOutside(false);
                activity.progressDialog.setTitleText("\u062e\u0637\u0627");
                activity.progressDialog.setContentText("\u067e\u0627\u0633\u062e \u0646\u0638\u0631\u0633\u0646\u062c\u06cc \u0645\u0634\u062e\u0635 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a");
                activity.progressDialog.setCanceledOnTouchOutside(false);
                activity.progressDialog.setConfirmText("\u0628\u0633\u062a\u0646");
                activity.progressDialog.showCancelButton(false);
                activity.progressDialog.show();
            }
            // Returns after the loop so the empty-map dialog below is not shown as well.
            return;
        }

        // Shown when answers is empty, for example with nothing checked or blank text; the cancel
        // button is hidden, so confirm is the only way out.
        activity.progressDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.setTitleText("\u062e\u0637\u0627");
        activity.progressDialog.setContentText("\u067e\u0627\u0633\u062e \u0646\u0638\u0631\u0633\u0646\u062c\u06cc \u0645\u0634\u062e\u0635 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a");
        activity.progressDialog.setCanceledOnTouchOutside(false);
        activity.progressDialog.setConfirmText("\u0628\u0633\u062a\u0646");
        activity.progressDialog.showCancelButton(false);
        activity.progressDialog.show();
    }


}
