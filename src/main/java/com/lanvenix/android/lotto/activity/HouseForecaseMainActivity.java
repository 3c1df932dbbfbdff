/*
 * Hosts four opinion tabs (general, up, down, neutral) in a ViewPager kept in step with the action
 * bar tabs, plus a box for sending a new opinion. Selecting a tab sets trendPrice and the box
 * hint; the send button posts the stored Facebook details, a Gmail address, that trend and the
 * comment on a background thread, then on the main thread clears the box and calls loadData on all
 * four fragments. Vote counts arrive as intent extras and are put into the tab titles. An ad is
 * requested unless the UPGRADE_STATUS preference is true.
 */
package com.lanvenix.android.lotto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lanvenix.android.lotto.CMAdmobUtil;
import com.lanvenix.android.lotto.GlobalConstants;
import com.lanvenix.android.lotto.R;
import com.lanvenix.android.lotto.util.CMPrefUtil;
import com.lanvenix.android.lotto.util.StringUtil;
import com.lanvenix.feed.util.ServerHandler;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HouseForecaseMainActivity extends ActionBarActivity implements ActionBar.TabListener {

    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;


    /**
     * Set by the pager adapter, either when it creates fragments or when it reattaches restored
     * ones; the send handler reloads through these references.
     */
    public HouseUpOpinionFragment upFragment;
    public HouseDownOpinionFragment downFragment;
    public HouseNeutralOpinionFragment neutralFragment;
    public HouseGeneralOpinionFragment generalFragment;


    /**
     * Indexed by tab position 0 to 3, so its length must match getCount and the order of the
     * fragments in getItem.
     */
    public int[] tabIcon = {
            R.drawable.icon_comment,
            R.drawable.icon_cry,
            R.drawable.icon_jackpot,
            R.drawable.icon_good,
    };

    /**
     * Read once in onCreate and later substituted into the tab titles.
     */
    private String count_up;
    private String count_down;
    private String count_neutral;


    private Button sendOpinionBtn;
    private EditText commentEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_forecase_main);


        // Widgets must be found before setWidgetEvent attaches a listener to the button.
        bindWidgets();
        setWidgetEvent();

        // The counts must be read before the tab loop below, because getPageTitle uses them.
        Intent intent =getIntent();
        count_up=intent.getStringExtra("count_up");
        count_down=intent.getStringExtra("count_down");
        count_neutral=intent.getStringExtra("count_neutral");

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // Swiping a page selects the matching tab; onTabSelected does the reverse, so the two stay
        // in step either way.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                actionBar.setSelectedNavigationItem(position);
            }
        });

        // One tab per page, taking its title from the adapter and its icon from tabIcon at the
        // same index.
        for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
            actionBar.addTab(
                    actionBar.newTab()
                            .setText(mSectionsPagerAdapter.getPageTitle(i))
                            .setTabListener(this)
                            .setIcon(tabIcon[i])
            );
        }
        
        createAdmob();
    }

    private AdView adView;
    public void createAdmob() {
        if(!GlobalConstants.getPrefBoolean("UPGRADE_STATUS", getApplicationContext())){
            // The AdView is looked up only once and reused on later calls.
            if (adView == null) adView = (AdView) findViewById(R.id.adView);
            CMAdmobUtil.requestAdmob(adView, this);
        }
    }
    
    private void bindWidgets() {
        sendOpinionBtn=(Button) findViewById(R.id.sendOpinionBtn);
        commentEditText=(EditText) findViewById(R.id.commentEditText);
        // This replaces the whole input type with just the no-suggestions flag.
        commentEditText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    private void setWidgetEvent() {
        sendOpinionBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
				// Read on the main thread at click time; any of these is null if the user has not
				// logged in, and is sent as is.
				final String fbID=CMPrefUtil.getString("FB_ID", null);
                final String fbName= CMPrefUtil.getString("FB_NAME", null);
				final String fbEmail=CMPrefUtil.getString("FB_EMAIL", null);
                final String gmail= StringUtil.getGmail(getApplicationContext());
                // Bound to the main thread, so the reply handling below can touch views.
                final Handler mHandler = new Handler();
				new Thread(new Runnable() {
				            public void run() {
				            	ArrayList<NameValuePair> dataList=new ArrayList<NameValuePair>();
				            	dataList.add(new BasicNameValuePair("token", "YOUR_API_TOKEN"));
				            	dataList.add(new BasicNameValuePair("fb_id", fbID));
				            	dataList.add(new BasicNameValuePair("fb_email", fbEmail));
				            	dataList.add(new BasicNameValuePair("fb_name", fbName));
				            	dataList.add(new BasicNameValuePair("gmail", gmail));
				            	// trendPrice is read when the thread runs, so it reflects
				            	// whichever tab is selected then; it is only set by onTabSelected.
				            	dataList.add(new BasicNameValuePair("trend", trendPrice));
                               String comment=commentEditText.getText().toString();
                                // An empty box still sends an opinion: for "" the
                                // default_opinon_message string is posted as the comment.
                                if(comment!=null&&!comment.equals(""))
				            	dataList.add(new BasicNameValuePair("comment", commentEditText.getText().toString()));
                                else
                                	dataList.add(new BasicNameValuePair("comment", getString(R.string.default_opinon_message)));
								// The server's reply text is kept to show to the user and log.
								final String result=ServerHandler.doPost("http://www.lotto-server.example/pro/cmcms_lotto/page/backEnd/submit_house_opinion.php",dataList);
								mHandler.post(new Runnable() {
				        		            public void run() {
				        		                // If a fragment field is still null or a reload
				        		                // throws, the catch shows the reply and the reloads
				        		                // after it are skipped.
				        		                try {
				        		                    commentEditText.setText("");
				        		                	generalFragment.loadData();
				        		            		upFragment.loadData();
				        		            		downFragment.loadData();
				        		            		neutralFragment.loadData();
				        		                }catch(Exception e) {
                                                    Toast.makeText(HouseForecaseMainActivity.this.getApplicationContext(), result, Toast.LENGTH_LONG).show();
				        		                }
				        		  				Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
				        		  				Log.i("LottoApp",result);
                                            }
				        		        });
				            } 
				        }).start();
            }
        });
    }
    
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * One of general, up, down or neutral, matching tab positions 0, 1, 2 and 3.
     */
    private String trendPrice;

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Keeps the pager in step when a tab is tapped.
        mViewPager.setCurrentItem(tab.getPosition());

            try {
                switch (tab.getPosition()) {
                    case 0:
                        trendPrice="general";
                        commentEditText.setHint(getString(R.string.hint_general));
                        break;
                    case 1:
                        trendPrice="up";
                        commentEditText.setHint(getString(R.string.hint_up));
                        break;
                    case 2:
                        trendPrice="down";
                        commentEditText.setHint(getString(R.string.hint_down));
                        break;
                    // Position 3, the last tab, falls here.
                    default:
                    	trendPrice="neutral";
                        commentEditText.setHint(getString(R.string.hint_neutral));
                        break;

                }
            }
            catch (Exception e){}

    }


    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    /**
     * Serves the four opinion fragments by position and labels each tab.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter{


        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int i) {


            // On the first call for any position all four fragments are created, so every field is
            // set as soon as one page is built; for example getItem(2) first creates all four and
            // then returns downFragment.
            if (generalFragment == null) {
                generalFragment = new HouseGeneralOpinionFragment();
            }

            if (upFragment == null) {
                upFragment = new HouseUpOpinionFragment();
            }

            if (downFragment == null) {
                downFragment = new HouseDownOpinionFragment();
            }
            if (neutralFragment == null) {
                neutralFragment = new HouseNeutralOpinionFragment();
            }



            switch (i) {
                case 0:
                    return generalFragment;
                case 1:
                    return upFragment;
                case 2:
                    return downFragment;
                default:
                    return neutralFragment;
            }

        }

        @Override
        public Object instantiateItem(ViewGroup container, int i) {
            // After a rotation the pager reuses the restored fragments without calling getItem, so the fields point at them.
            Fragment fragment = (Fragment) super.instantiateItem(container, i);
            if (fragment instanceof HouseGeneralOpinionFragment) generalFragment = (HouseGeneralOpinionFragment) fragment;
            if (fragment instanceof HouseUpOpinionFragment) upFragment = (HouseUpOpinionFragment) fragment;
            if (fragment instanceof HouseDownOpinionFragment) downFragment = (HouseDownOpinionFragment) fragment;
            if (fragment instanceof HouseNeutralOpinionFragment) neutralFragment = (HouseNeutralOpinionFragment) fragment;
            return fragment;
        }

        /**
         * Each title starts with a space, and every "x" in the string resource is replaced by the
         * count: with count_up "12" each "x" becomes "12". Positions outside 0 to 3 get null.
         */
        @Override
        public CharSequence getPageTitle(int i) {
            switch (i) {
                case 0:
                    return " "+getString(R.string.title_section0);
                case 1:
                    return " "+getString(R.string.title_section1).replace("x" , count_up);
                case 2:
                    return " "+getString(R.string.title_section2).replace("x" , count_down);
                case 3:
                    return " "+getString(R.string.title_section3).replace("x" , count_neutral);
            }
            return null;
        }


        @Override
        public int getCount() {
            // Must match the four cases in getItem and getPageTitle and the length of tabIcon.
            return 4;
        }



    }


}
