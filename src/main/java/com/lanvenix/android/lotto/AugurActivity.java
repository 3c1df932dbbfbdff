/*
 * Screen that gathers a blood type, a gender and a date, turns them into a single-digit score plus
 * a good and a bad number for the weekday, and opens AugurNumberActivity with the results. The
 * date starts at the next 1st or 16th and can be changed through a date picker. Its weekday
 * decides whether a day name is filled in at once or a Wednesday noon/night choice must be made
 * first. Each completed input calls autoSendData, which launches only once all four values are
 * present, so the result screen can open from the picker, the Wednesday choice or the main button.
 * A slide-down banner shows validation messages and hides itself two seconds after its animation
 * ends.
 */
package com.lanvenix.android.lotto;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AugurActivity extends Activity implements View.OnClickListener, Animation.AnimationListener, DatePickerDialog.OnDateSetListener {

    // Local variable
    private ImageView mBackButton;
    private TextView mHeaderTextView, mAugurBloodText, mAugurGenderText, mAugurBirthText, mAugurDayEditText;
    private ProgressBar mProcessbar;
    private LinearLayout mLinearLayoutToast;
    private TextView mToastMessage;
    private Animation animSideDown;
    private Handler mFirst;
    private Runnable mFadingOutFirstHandler;
    private String[] array_blood_to_sumNumber;
    private String mHaedName, dayOfTheWeek;
    private Bundle bundle;
    private Button mAugurButton;
    private ArrayList<String> bloodAdapter = new ArrayList<String>();
    private ArrayList<String> bloodParameterAdapter = new ArrayList<String>();
    private ArrayList<String> genderAdapter = new ArrayList<String>();
    private ArrayList<String> genderParameterAdapter = new ArrayList<String>();
    private LinearLayout mAugurWednesday;
    private LinearLayout mAugurWednesdayNoon;
    private LinearLayout mAugurWednesdayNight;
    private ImageView mWednesdayNoonButton;
    private ImageView mWednesdayNightButton;
    private LinearLayout mLayoutDay;
    /**
     * Eight digits of the shown date, filled by formulaFromBirthDate.
     */
    private int[] mBirthDateArray;
    /**
     * Reduced digit sum, then shifted by blood type and floored at 0; sent as the solutionDate
     * extra.
     */
    private int solutionDate;
    /**
     * Holds 0 (Sunday) to 6 (Saturday) from Date.getDay. The starting 9 matches no branch in
     * formulaFromDay, so no day name is set until a date is parsed.
     */
    private int dayOfTheWeekNum = 9;
    private int startYear;
    private int startMonth;
    private int startDay;
    /**
     * Set by formulaFromDay from the weekday (and the Wednesday slot) and sent unchanged as
     * extras; both stay 0 until a weekday is resolved.
     */
    private int goodNumOfDay = 0;
    private int BadNumOfDay = 0;
    private Thread mEyesThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_augur);

        bindWidget();

        String[] array_blood = getResources().getStringArray(R.array.blood_array);
        String[] array_blood_parameter = getResources().getStringArray(R.array.blood_parameter);
        array_blood_to_sumNumber = getResources().getStringArray(R.array.blood_to_sumNumber);
        String[] array_gender = getResources().getStringArray(R.array.gender_array);
        String[] array_gender_parameter = getResources().getStringArray(R.array.gender_parameter);

        // Label and parameter lists are filled in step, so index i in both refers to the same
        // choice. The parameter array must be at least as long as the label array or this loop
        // throws.
        for (int i = 0; i < array_blood.length; i++) {
            bloodAdapter.add(array_blood[i]);
            bloodParameterAdapter.add(array_blood_parameter[i]);
        }

        for (int i = 0; i < array_gender.length; i++) {
            genderAdapter.add(array_gender[i]);
            genderParameterAdapter.add(array_gender_parameter[i]);
        }

        mAugurBloodText.setText(getString(R.string.augur_select));
        // An empty tag marks nothing chosen; autoSendData and the main button read the tag, not
        // the text, to decide whether a value was picked.
        mAugurBloodText.setTag("");

        mAugurGenderText.setText(getString(R.string.augur_select));
        mAugurGenderText.setTag("");

        setWidgetListener();

    }

    /**
     * Each call restarts the slide-down. onAnimationStart cancels any pending hide and
     * onAnimationEnd schedules a new one, so back-to-back messages each get a full two seconds.
     */
    private void toastShow(String _message) {

        mToastMessage.setText(_message);

        mLinearLayoutToast.setVisibility(View.VISIBLE);
        mLinearLayoutToast.startAnimation(animSideDown);
    }

    private void bindWidget() {

        animSideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        animSideDown.setAnimationListener(this);

        mFirst = new Handler();
        // Hides the banner; posted by onAnimationEnd and cancelled by onAnimationStart.
        mFadingOutFirstHandler = new Runnable() {
            @Override
            public void run() {
                mLinearLayoutToast.clearAnimation();
                mLinearLayoutToast.setVisibility(View.GONE);
            }
        };

        mLinearLayoutToast = (LinearLayout) findViewById(R.id.linearLayout_toast);
        mToastMessage = (TextView) findViewById(R.id.toastMessage);
        mBackButton = (ImageView) findViewById(R.id.back_button);
        mHeaderTextView = (TextView) findViewById(R.id.headerTextView);
        mProcessbar = (ProgressBar) findViewById(R.id.ProcessbarIcon);
        mAugurBloodText = (TextView) findViewById(R.id.augur_bloodEditText);
        mAugurGenderText = (TextView) findViewById(R.id.augur_genderEditText);
        mAugurBirthText = (TextView) findViewById(R.id.augur_date_of_birthEditText);
        mAugurButton = (Button) findViewById(R.id.augurButton);
        mLayoutDay = (LinearLayout) findViewById(R.id.LayoutDay);
        mAugurDayEditText = (TextView) findViewById(R.id.augur_day_EditText);
        mAugurWednesday = (LinearLayout) findViewById(R.id.augur_Wednesday);
        mAugurWednesdayNoon = (LinearLayout) findViewById(R.id.augur_WednesdayNoon);
        mAugurWednesdayNight = (LinearLayout) findViewById(R.id.augur_WednesdayNight);
        mWednesdayNoonButton = (ImageView) findViewById(R.id.WednesdayNoonButton);
        mWednesdayNightButton = (ImageView) findViewById(R.id.WednesdayNightButton);

        // Kept hidden until updateStartDateDisplay shows a date; onPause hides it again.
        mLayoutDay.setVisibility(View.INVISIBLE);

        mBackButton.setOnClickListener(this);
        mAugurBloodText.setOnClickListener(this);
        mAugurGenderText.setOnClickListener(this);
        mAugurBirthText.setOnClickListener(this);
        mAugurButton.setOnClickListener(this);
        mAugurWednesdayNoon.setOnClickListener(this);
        mAugurWednesdayNight.setOnClickListener(this);

        mAugurButton.setBackgroundResource(R.drawable.eyes);
        final AnimationDrawable eyesAnimation = (AnimationDrawable) mAugurButton.getBackground();
        // Restart the eyes animation every 3 seconds, until onDestroy interrupts the thread
        mEyesThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!Thread.interrupted()) {
                    try {
                        Thread.sleep(3000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                eyesAnimation.stop();
                                eyesAnimation.start();
                            }
                        });
                    } catch (InterruptedException e) {
                        // Thread.sleep clears the interrupt flag when it throws. Without this
                        // return the while check would see no interrupt, and the loop would keep
                        // running after onDestroy.
                        return;
                    }
                }
            }
        });
        mEyesThread.start();

    }

    private void setWidgetListener() {


        mBackButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                finish();
                // Returning false leaves the long press unconsumed, so the ordinary click can
                // follow and also reach finish.
                return false;
            }
        });




        Calendar c = Calendar.getInstance();
        startYear = c.get(Calendar.YEAR);
        startMonth = c.get(Calendar.MONTH);
        startDay = c.get(Calendar.DAY_OF_MONTH);

        // Move to the next draw date (the 16th or the 1st of next month)
        if(startDay > 1 && startDay <= 16){
            startDay = 16;
        }else{
            startDay = 1;
            startMonth += 1;
        }

        // startMonth is 0-based, so December (11) plus one gives 12, which wraps to January of the
        // next year.
        if(startMonth == 12) {
            startMonth = 0;
            startYear += 1;
        }

        SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");

        Date dt1 = null;
        try {
            // The text is built with a 1-based month to match the dd/MM/yyyy pattern, and getDay
            // gives 0 for Sunday through 6 for Saturday. If parsing fails, dayOfTheWeekNum keeps
            // its earlier value.
            dt1 = format1.parse(String.valueOf(startDay) + "/" + String.valueOf(startMonth + 1) + "/" + String.valueOf(startYear));
            dayOfTheWeekNum = dt1.getDay();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        updateStartDateDisplay();

    }

    public void showStartDateDialog(View v) {
        DialogFragment dialogFragment = new StartDatePicker();
        dialogFragment.show(AugurActivity.this.getFragmentManager(), "start_date_picker");
    }

    /**
     * Public and static, as the framework's FragmentManager requires; the picked date goes to the
     * activity's onDateSet, which writes the date fields and recomputes the weekday before sending.
     */
    public static class StartDatePicker extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AugurActivity activity = (AugurActivity) getActivity();
            // The picker opens on the activity's current date fields, which setWidgetListener set
            // to the next draw date; the activity itself is passed as the listener.
            DatePickerDialog dialog = new DatePickerDialog(activity, activity, activity.startYear, activity.startMonth, activity.startDay);
            return dialog;
        }
    }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // The month arrives 0-based from the picker and is stored that way; only display,
            // parsing and the extra add 1.
            startYear = year;
            startMonth = monthOfYear;
            startDay = dayOfMonth;

            SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");

            Date dt1 = null;
            try {
                dt1 = format1.parse(String.valueOf(startDay) + "/" + String.valueOf(startMonth + 1) + "/" + String.valueOf(startYear));
                dayOfTheWeekNum = dt1.getDay();
                dayOfTheWeek = DateFormat.format("EEEE", dt1) + String.valueOf(dayOfTheWeekNum);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            updateStartDateDisplay();

            // Re-enables the field that onClick disabled while the picker opened.
            mAugurBirthText.setEnabled(true);

            // Sends at once if blood type and gender are already known. For a Wednesday the day
            // name is still empty here, so sending waits for the noon or night choice.
            autoSendData();

        }

    public void updateStartDateDisplay() {

        // Pads day and month to two digits, so for four-digit years the text is dd/MM/yyyy with 8
        // digits once slashes are removed; formulaFromBirthDate relies on this.
        int startMonthShow = startMonth + 1;
        String month = String.valueOf(startMonthShow);
        String day = String.valueOf(startDay);

        if(startMonthShow < 10) month = "0" + startMonthShow;
        if(startDay < 10) day = "0" + startDay;

        mAugurBirthText.setText(day + "/" + month + "/" + startYear);
        mLayoutDay.setVisibility(View.VISIBLE);

        // Wednesday (3) clears the day name and shows the noon/night choice instead. The main
        // button reads this empty text as a Wednesday slot not yet chosen.
        if (dayOfTheWeekNum == 3) {
            mAugurDayEditText.setText("");
            mAugurDayEditText.setVisibility(View.INVISIBLE);
            mAugurWednesday.setVisibility(View.VISIBLE);
        } else {
            mAugurDayEditText.setText("");
            // With an empty slot argument, this sets the day name for every weekday except
            // Wednesday.
            formulaFromDay("");
            mAugurDayEditText.setVisibility(View.VISIBLE);
            mAugurWednesday.setVisibility(View.INVISIBLE);
        }
    }

    public void formulaFromBirthDate() {

        // Depends on the shown text being dd/MM/yyyy; fewer than 8 digits makes charAt throw.
        String userDateNum = mAugurBirthText.getText().toString().replaceAll("/", "");

        mBirthDateArray = new int[8];

        for (int i = 0; i < 8; i++) {
            mBirthDateArray[i] = Integer.parseInt(String.valueOf(userDateNum.charAt(i)));
        }

        int sum = 0;
        for (int i = 0; i < 8; i++) {
            sum += mBirthDateArray[i];
        }

        // Reduce the digit sum by adding its first two digits, at most twice
        solutionDate = sum;
        // A sum of 8 digits is at most 72, so two passes always leave one digit. For example,
        // digits summing to 47 give 4+7=11, then 1+1=2, while a sum of 9 is left as it is.
        for (int i = 0; i < 2; i++) {
            if (String.valueOf(solutionDate).length() > 1) {
                String num1 = String.valueOf(solutionDate).substring(0, 1);
                String num2 = String.valueOf(solutionDate).substring(1, 2);
                solutionDate = Integer.parseInt(num1) + Integer.parseInt(num2);
            }
        }
    }

    /**
     * Each weekday maps to a fixed good and bad number, and Wednesday also needs the noon or night
     * slot. With any other slot string Wednesday matches no branch, leaving the text and both
     * numbers unchanged.
     */
    public void formulaFromDay(String _wednesday) {

        if (dayOfTheWeekNum == 0) {
            mAugurDayEditText.setText(getString(R.string.augur_Sunday));
            goodNumOfDay = 1;
            BadNumOfDay = 6;
        } else if (dayOfTheWeekNum == 1) {
            mAugurDayEditText.setText(getString(R.string.augur_Monday));
            goodNumOfDay = 2;
            BadNumOfDay = 1;
        } else if (dayOfTheWeekNum == 2) {
            mAugurDayEditText.setText(getString(R.string.augur_Tuesday));
            goodNumOfDay = 9;
            BadNumOfDay = 2;
        } else if (dayOfTheWeekNum == 3 && _wednesday.equals("noon")) {
            mAugurDayEditText.setText(getString(R.string.augur_WednesdayNoon));
            goodNumOfDay = 4;
            BadNumOfDay = 3;
        } else if (dayOfTheWeekNum == 3 && _wednesday.equals("night")) {
            mAugurDayEditText.setText(getString(R.string.augur_WednesdayNight));
            goodNumOfDay = 7;
            BadNumOfDay = 5;
        } else if (dayOfTheWeekNum == 4) {
            mAugurDayEditText.setText(getString(R.string.augur_Thursday));
            goodNumOfDay = 5;
            BadNumOfDay = 7;
        } else if (dayOfTheWeekNum == 5) {
            mAugurDayEditText.setText(getString(R.string.augur_Friday));
            goodNumOfDay = 6;
            BadNumOfDay = 8;
        } else if (dayOfTheWeekNum == 6) {
            mAugurDayEditText.setText(getString(R.string.augur_Saturday));
            goodNumOfDay = 8;
            BadNumOfDay = 4;
        }
    }

    public void autoSendData() {
        // Reads all four inputs and does nothing if any is empty, so it can safely be called after
        // every input change.
        String mBlood = mAugurBloodText.getTag().toString().trim();
        String mGender = mAugurGenderText.getTag().toString();
        String mBirth = mAugurBirthText.getText().toString();
        String mDayName = mAugurDayEditText.getText().toString();

        if (!mBlood.equals(null) && !mBlood.equals(""))
            if (!mGender.equals(null) && !mGender.equals(""))
                if (!mBirth.equals(null) && !mBirth.equals(""))
                    if (!mDayName.equals(null) && !mDayName.equals("")) {

                        // Recomputed from the displayed date on every send, so blood-type shifts
                        // never build up across sends.
                        formulaFromBirthDate();


                        // Shifts the score by blood-type code, then floors it at 0. For example, a
                        // reduced sum of 2 with ab gives 0, and with b gives 4; any other code
                        // leaves it unchanged.
                        if (mBlood.equals("a")) {
                            solutionDate += 1;
                        }else if(mBlood.equals("b")) {
                            solutionDate += 2;
                        }else if(mBlood.equals("ab")) {
                            solutionDate -= 2;
                        }else if(mBlood.equals("o")) {
                            solutionDate -= 1;
                        }

                        if (solutionDate < 0)
                            solutionDate = 0;

                        Intent myIntent = new Intent(getApplicationContext(), AugurNumberActivity.class);
                        myIntent.putExtra("birthDate", mBirth);
                        myIntent.putExtra("dayName", mDayName);
                        // The extra month is 1-based while the field stays 0-based.
                        myIntent.putExtra("startMonth", startMonth + 1);
                        myIntent.putExtra("startDay", startDay);
                        myIntent.putExtra("solutionDate", solutionDate);
                        myIntent.putExtra("goodNumOfDay", goodNumOfDay);
                        myIntent.putExtra("badNumOfDay", BadNumOfDay);

                        // Blood type and gender are reset before leaving, so on return both must
                        // be chosen again; onPause clears the date as well.
                        mAugurBloodText.setText(getString(R.string.augur_select));
                        mAugurBloodText.setTag("");

                        mAugurGenderText.setText(getString(R.string.augur_select));
                        mAugurGenderText.setTag("");

                        startActivity(myIntent);

                    }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                finish();
                break;

            case R.id.augur_bloodEditText:

                CustomListDialog.showListViewDialog(AugurActivity.this, mAugurBloodText, getString(R.string.augur_blood),
                        bloodAdapter, bloodParameterAdapter);

                break;

            case R.id.augur_genderEditText:
                CustomListDialog.showListViewDialog(AugurActivity.this, mAugurGenderText, getString(R.string.augur_gender) + " (Sex)",
                        genderAdapter, genderParameterAdapter);
                break;

            case R.id.augur_date_of_birthEditText:
                // Disabled for 200 ms so a quick second tap cannot open a second picker; onDateSet
                // and onResume also re-enable it.
                v.setEnabled(false);

                showStartDateDialog(v);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAugurBirthText.setEnabled(true);
                    }
                }, 200);

                break;

            case R.id.augur_WednesdayNoon:

                // Setting the day name and hiding the choice completes the Wednesday case, so
                // autoSendData can send.
                formulaFromDay("noon");
                mAugurDayEditText.setVisibility(View.VISIBLE);
                mAugurWednesday.setVisibility(View.INVISIBLE);

                autoSendData();
                break;
            case R.id.augur_WednesdayNight:

                formulaFromDay("night");
                mAugurDayEditText.setVisibility(View.VISIBLE);
                mAugurWednesday.setVisibility(View.INVISIBLE);

                autoSendData();
                break;

            case R.id.augurButton:
                // Disabled while checking. Every failure branch re-enables it, and after a
                // successful send onResume re-enables it when the user returns.
                v.setEnabled(false);

                String mBlood = mAugurBloodText.getTag().toString().trim();
                String mGender = mAugurGenderText.getTag().toString();
                String mBirth = mAugurBirthText.getText().toString();
                String mDayName = mAugurDayEditText.getText().toString();

                if (!mBlood.equals(null) && !mBlood.equals("")) {
                    if (!mGender.equals(null) && !mGender.equals("")) {
                        if (!mBirth.equals(null) && !mBirth.equals("")) {
                            // Blood type, gender and date are set but the day name is empty, which
                            // happens only on a Wednesday before noon or night was picked.
                            if (mAugurDayEditText.getText().toString().equals("")) {

                                mAugurButton.setEnabled(true);
                                toastShow(getString(R.string.toast_not_Wednesday));

                            } else {

                                autoSendData();

                            }
                        } else {
                            mAugurButton.setEnabled(true);
                            toastShow(getString(R.string.toast_not_birth));
                        }

                    } else {
                        mAugurButton.setEnabled(true);
                        toastShow(getString(R.string.toast_not_gender));
                    }

                } else {
                    toastShow(getString(R.string.toast_not_blood));
                    mAugurButton.setEnabled(true);
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Either input may have been left disabled by onClick when this screen was covered.
        mAugurBirthText.setEnabled(true);
        mAugurButton.setEnabled(true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the eyes thread; without this the loop would keep posting animation restarts after
        // the screen is gone.
        mEyesThread.interrupt();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Clears the date and day so a new date must be picked after returning; the blood and
        // gender tags are untouched here.
        mAugurBirthText.setText("");
        mAugurBirthText.setTag("");
        mAugurDayEditText.setText("");
        mLayoutDay.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == animSideDown) {
            // Starts the two-second countdown to hiding the banner once it has finished sliding
            // in.
            mFirst.postDelayed(mFadingOutFirstHandler, 2000);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (animation == animSideDown) {
            // Cancels a hide left over from the previous message so the new one is not hidden
            // early.
            mFirst.removeCallbacks(mFadingOutFirstHandler);
        }
    }
}
