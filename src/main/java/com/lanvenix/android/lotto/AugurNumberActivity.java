/*
 * Shows a number-reading screen built from Intent extras: a birth-date line, a zodiac sign picked
 * from a start month and day, and two numbers derived from a solution value and a day's good and
 * bad numbers. onCreate reads the extras into fields, then binds views before any method that
 * writes to them runs. The share path copies a text to the clipboard, renders the root layout to a
 * JPEG on external storage and hands that file to a chooser. A slide-down in-layout toast is
 * hidden by a delayed runnable that the animation callbacks schedule and cancel. An upgrade banner
 * is shown or hidden from a stored preference.
 */
package com.lanvenix.android.lotto;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvenix.android.lotto.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Acts as the click listener for the back, share and upgrade views and as the listener for the
 * toast's slide animation.
 */
public class AugurNumberActivity extends Activity implements View.OnClickListener, Animation.AnimationListener {
	private ImageView mBackButton, mShareImage, mUpgradeButton ;
	private TextView mHeaderTextView, mSolveNum1, mSolveNum2, mResultText, mZodiacText, mBirthDateText, mToastMessage ;
	private ProgressBar mProcessbar ;
	private LinearLayout mLinearLayoutToast, mLinearLayout_upgrade ;
	private Animation animSideDown;
	/**
	 * mFirst posts mFadingOutFirstHandler, which hides the toast layout; both are created in
	 * bindWidget, not here.
	 */
	private Handler mFirst ;
	private Runnable mFadingOutFirstHandler ;
	public boolean searchButtonClick = true ; 
	public static Activity thisInfoNumber ;
	private Bundle bundle ;
	/**
	 * Filled from Intent extras in onCreate, where a missing extra reads as 0; setData may shift
	 * mSolutionDate by one before it is shown.
	 */
	private int mStartMonth, mStartDay , mSolutionDate, mGoodNumOfDay, mBadNumOfDay;
	private ImageView mZodiacImage ;
	private String mDayName ;
	private String mBirthDate ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_augur_number);
		// Keeps a static handle to the current instance so other screens can reach it; each new
		// instance replaces the previous one, and onDestroy lets it go.
		thisInfoNumber = this ;
		mBirthDate = getIntent().getStringExtra("birthDate") ;
		mDayName = getIntent().getStringExtra("dayName") ;
		// A missing month or day becomes 0, and a month outside 1 to 12 makes setZodiac set
		// nothing, so the layout's own image and text stay.
		mStartMonth = getIntent().getIntExtra("startMonth", 0);
		mStartDay = getIntent().getIntExtra("startDay", 0) ;
		mSolutionDate = getIntent().getIntExtra("solutionDate", 0) ;
		mGoodNumOfDay = getIntent().getIntExtra("goodNumOfDay", 0) ;
		mBadNumOfDay = getIntent().getIntExtra("badNumOfDay", 0) ;
		// bindWidget has to run first: every call after it uses view fields it assigns and would
		// throw a NullPointerException on null views otherwise.
		bindWidget() ;
		setWidgetListener() ;
		setData() ;
		setZodiac();
		checkUpgradeStatus();
	}
	
	/**
	 * Hides the upgrade banner when the stored UPGRADE_STATUS flag is true and shows it otherwise,
	 * so each new instance reflects the flag as stored now.
	 */
	private void checkUpgradeStatus(){
		boolean _isUpgraded = GlobalConstants.getPrefBoolean("UPGRADE_STATUS", getApplicationContext()) ;
		
		if (_isUpgraded == true) {
			mLinearLayout_upgrade.setVisibility(View.GONE);
		}else{
			mLinearLayout_upgrade.setVisibility(View.VISIBLE);
		}
	}
	
	private void setZodiac() {
		// Each month switches to the next sign from its own start day
		
		if (mStartMonth == 1) {
			if(mStartDay < 14){
				mZodiacImage.setImageResource(R.drawable.zodiac_sagittarius);
				mZodiacText.setText(getString(R.string.zodiac_sagittarius) );
			}else{
				mZodiacImage.setImageResource(R.drawable.zodiac_capricorn);
				mZodiacText.setText(getString(R.string.zodiac_capricorn) );
			}
		}else if (mStartMonth == 2) {
			if(mStartDay < 13){
				mZodiacImage.setImageResource(R.drawable.zodiac_capricorn);
				mZodiacText.setText(getString(R.string.zodiac_capricorn) );
			}else{
				mZodiacImage.setImageResource(R.drawable.zodiac_aquarius);
				mZodiacText.setText(getString(R.string.zodiac_aquarius) );
			}
		}else if (mStartMonth == 3) {
			if(mStartDay < 14){
				mZodiacImage.setImageResource(R.drawable.zodiac_aquarius);
				mZodiacText.setText(getString(R.string.zodiac_aquarius) );
			}else{
				mZodiacImage.setImageResource(R.drawable.zodiac_pisces);
				mZodiacText.setText(getString(R.string.zodiac_pisces) );
			}
		}else if (mStartMonth == 4) {
			if(mStartDay < 15){
				mZodiacImage.setImageResource(R.drawable.zodiac_pisces);
				mZodiacText.setText(getString(R.string.zodiac_pisces) );
			}else{
				mZodiacImage.setImageResource(R.drawable.zodiac_aries);
				mZodiacText.setText(getString(R.string.zodiac_aries) );
			}
		}else if (mStartMonth == 5) {
			if(mStartDay < 15){
				mZodiacImage.setImageResource(R.drawable.zodiac_aries);
				mZodiacText.setText(getString(R.string.zodiac_aries) );
			}else{
				mZodiacImage.setImageResource(R.drawable.zodiac_taurus);
				mZodiacText.setText(getString(R.string.zodiac_taurus) );
			}
		}else if (mStartMonth == 6) {
			if(mStartDay < 15){
				mZodiacImage.setImageResource(R.drawable.zodiac_taurus);
				mZodiacText.setText(getString(R.string.zodiac_taurus) );
			}else{
				mZodiacImage.setImageResource(R.drawable.zodiac_gemini);
				mZodiacText.setText(getString(R.string.zodiac_gemini) );
			}
		}else if (mStartMonth == 7) {
			if(mStartDay < 16){
				mZodiacImage.setImageResource(R.drawable.zodiac_gemini);
				mZodiacText.setText(getString(R.string.zodiac_gemini) );
			}else{
				mZodiacImage.setImageResource(R.drawable.zodiac_cancer);
				mZodiacText.setText(getString(R.string.zodiac_cancer) );
			}
		}else if (mStartMonth == 8) {
			if(mStartDay < 17){
				mZodiacImage.setImageResource(R.drawable.zodiac_cancer);
				mZodiacText.setText(getString(R.string.zodiac_cancer) );
			}else{
				mZodiacImage.setImageResource(R.drawable.zodiac_leo);
				mZodiacText.setText(getString(R.string.zodiac_leo) );
			}
		}else if (mStartMonth == 9) {
			if(mStartDay < 16){
				mZodiacImage.setImageResource(R.drawable.zodiac_leo);
				mZodiacText.setText(getString(R.string.zodiac_leo) );
			}else{
				mZodiacImage.setImageResource(R.drawable.zodiac_virgo);
				mZodiacText.setText(getString(R.string.zodiac_virgo) );
			}
		}else if (mStartMonth == 10) {
			if(mStartDay < 17){
				mZodiacImage.setImageResource(R.drawable.zodiac_virgo);
				mZodiacText.setText(getString(R.string.zodiac_virgo) );
			}else{
				mZodiacImage.setImageResource(R.drawable.zodiac_libra);
				mZodiacText.setText(getString(R.string.zodiac_libra) );
			}
		}else if (mStartMonth == 11) {
			if(mStartDay < 16){
				mZodiacImage.setImageResource(R.drawable.zodiac_libra);
				mZodiacText.setText(getString(R.string.zodiac_libra) );
			}else{
				mZodiacImage.setImageResource(R.drawable.zodiac_scorpio);
				mZodiacText.setText(getString(R.string.zodiac_scorpio) );
			}
		}else if (mStartMonth == 12) {
			if(mStartDay < 16){
				mZodiacImage.setImageResource(R.drawable.zodiac_scorpio);
				mZodiacText.setText(getString(R.string.zodiac_scorpio) );
			}else{
				mZodiacImage.setImageResource(R.drawable.zodiac_sagittarius);
				mZodiacText.setText(getString(R.string.zodiac_sagittarius) );
			}
		}
		
	}
	
	//=======================================================================
		//ANIMATION DECLARE
		//=======================================================================
		private void toastShow(String _message){
			mToastMessage.setText(_message);			
			mLinearLayoutToast.setVisibility(View.VISIBLE) ;			
			mLinearLayoutToast.startAnimation(animSideDown) ;
		}

	
	private void bindWidget(){
		//=======================================================================
			//ANIMATION
			//=======================================================================
			animSideDown = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.slide_down) ;
			animSideDown.setAnimationListener(this) ;			
			
			mFirst = new Handler();
			mFadingOutFirstHandler = new Runnable() { 
		    	   @Override
		    	   public void run() { 
		    	       
		    	       // The finished slide is cleared before the layout goes GONE so it does not
		    	       // stay attached to the hidden view.
		    	       mLinearLayoutToast.clearAnimation() ;
		    	       mLinearLayoutToast.setVisibility(View.GONE) ;	         
		    	   }
		    };
		    
		    mLinearLayout_upgrade = (LinearLayout) findViewById(R.id.linearLayout_upgrade);
		    mUpgradeButton =  (ImageView) findViewById(R.id.upgradeButton);
			mLinearLayoutToast = (LinearLayout) findViewById(R.id.linearLayout_toast);
			mToastMessage  = (TextView) findViewById(R.id.toastMessage);	
		
		mBackButton = (ImageView) findViewById(R.id.back_button) ;	
		mHeaderTextView = (TextView) findViewById(R.id.headerTextView) ;	
		mHeaderTextView.setText(getString(R.string.augur_num_head));
		mProcessbar = (ProgressBar) findViewById(R.id.ProcessbarIcon) ;	
		mShareImage = (ImageView) findViewById(R.id.shareImage) ;	
		mZodiacImage = (ImageView) findViewById(R.id.zodiacImage) ;	
		mZodiacText = (TextView) findViewById(R.id.zodiacText) ;	
		mBirthDateText = (TextView) findViewById(R.id.birthDateText) ;	
		mSolveNum1 = (TextView) findViewById(R.id.solveNum1) ;	
		mSolveNum2 = (TextView) findViewById(R.id.solveNum2) ;	
		mResultText = (TextView) findViewById(R.id.resultText) ;	
		
		//set Click Listener
		mBackButton.setOnClickListener(this);
		mShareImage.setOnClickListener(this);
		mUpgradeButton.setOnClickListener(this);
	}
	
	/**
	 * Moves mSolutionDate off the bad number first, then off the good number, and shows it beside
	 * the good number. For example solution 7, bad 7, good 3 becomes 6 and shows 6 and 3; solution
	 * 3, good 3, bad 9 becomes 4 and shows 4 and 3.
	 */
	private void setData() {
		mBirthDateText.setText(mDayName + " " + getString(R.string.augur_num_date) + " " + mBirthDate);
		
		if (mSolutionDate == mBadNumOfDay) {
			mSolutionDate -= 1;
		}
		
		if (mSolutionDate == mGoodNumOfDay) {
			mSolutionDate += 1;
		}
		
		mSolveNum1.setText(mSolutionDate + "");
		mSolveNum2.setText(mGoodNumOfDay + "");
		
	}
	
	private void setWidgetListener(){
		// A long press closes the screen too; returning false leaves the event unconsumed.
		mBackButton.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				AugurNumberActivity.this.finish();
				return false;
			}
		});
		
		mLinearLayout_upgrade.setOnTouchListener(new View.OnTouchListener() {
		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
			});
			
			mLinearLayout_upgrade.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
			case R.id.back_button:
				finish() ;
				break; 
			case R.id.shareImage:
				share() ;
				break;
			case R.id.upgradeButton:
				Toast.makeText(getApplicationContext(), "upgrade", Toast.LENGTH_LONG).show();
				// UpgradeActivity is started from the application context and this screen is not
				// finished, so back returns here.
				startActivity(new Intent(this.getApplicationContext(), UpgradeActivity.class)) ;
				break;
		
		}
	
	}
	
	private void share() {
		
		try {
			// The clipboard text is set before the image steps, so it stays copied even if writing
			// the file fails.
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("label", getString(R.string.download_cmthailotto));
			
			Toast.makeText(getApplicationContext(), "The description is added to ClipBoard", Toast.LENGTH_LONG).show();
			
			clipboard.setPrimaryClip(clip);
			
			View rootLayout = findViewById(R.id.rootlayout);
						
			// The shared picture is taken from the root layout view through
			// Utils.loadBitmapFromView.
			Bitmap bitmap = Utils.loadBitmapFromView(getApplicationContext(), rootLayout);
		
			// The current time in milliseconds gives each share its own file name, so earlier
			// images are not overwritten.
			String mPath = Environment.getExternalStorageDirectory() + File.separator + "berded_"+System.currentTimeMillis() + ".jpeg";
	
			
			File imageFile = new File(mPath);
			 
            OutputStream fout = new FileOutputStream(imageFile);
            try {
                // JPEG quality 90 on the 0 to 100 scale Bitmap.compress uses.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fout); 
                // The stream is flushed and closed before the chooser starts so the receiving app
                // reads a complete file; it is closed when writing fails too.
                fout.flush();
            } finally {
                fout.close();
            }
            
            Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/jpg");
			Uri uri = Uri.parse("file://" + mPath);
			share.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(share, "Share Image"));

	
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		};
		
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Each completed slide schedules the hide 2000 ms later through mFirst.
		if(animation == animSideDown){
			mFirst.postDelayed(mFadingOutFirstHandler, 2000) ;
		}		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {
		// Dropping the pending hide here means a toast shown again within the 2000 ms is not cut
		// short by the earlier timer.
		if(animation == animSideDown){				
			mFirst.removeCallbacks(mFadingOutFirstHandler) ;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only when the handle still points here, so a newer instance that already
		// replaced it keeps its own handle.
		if (thisInfoNumber == this)
			thisInfoNumber = null;
	}

}
