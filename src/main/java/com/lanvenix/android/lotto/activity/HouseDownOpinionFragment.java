/*
 * Shows the opinions whose trend is "down" in a pull-to-refresh list and lets the user like
 * someone else's opinion. loadData fetches the feed on a background thread into the static
 * feedDataList, then posts to the main thread to bind a fresh HouseOpinionListViewAdapter. Tapping
 * a row sends a like for that row's fbID unless it equals the stored FB_ID, then reloads.
 * HouseForecaseMainActivity also calls loadData after it submits a new opinion.
 */
package com.lanvenix.android.lotto.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lanvenix.android.lotto.R;
import com.lanvenix.android.lotto.util.CMPrefUtil;
import com.lanvenix.feed.util.ServerHandler;
import com.lanvenix.feed.util.CMFeedJsonUtil;
import com.lanvenix.feed.util.CMXmlJsonConvertor;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HouseDownOpinionFragment extends Fragment {

    private ListView mListView;
    private ProgressBar progressbar;
    /**
     * Static, so every instance of this fragment shares one list; each loadData replaces it
     * wholesale.
     */
    public static ArrayList<Object> feedDataList;



    private SwipeRefreshLayout mSwipeRefreshLayout;
    public HouseDownOpinionFragment(){}

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the same layout as the other opinion fragments, so the listview, progressbar and
        // swipe layout ids must exist in it.
        View v=inflater.inflate(R.layout.fragment_house_up_opinions, container, false);

        mListView = (ListView) v.findViewById(R.id.listview);
        progressbar = (ProgressBar) v.findViewById(R.id.progressbar);

        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The author id is read from the row through the key "fbID". If the user never
                // logged in, myFBID is null, equals returns false, and the like is sent.
                final String fbID= CMXmlJsonConvertor.getValue(parent.getItemAtPosition(position), "fbID");
				String myFBID=CMPrefUtil.getString("FB_ID", null);
                if(fbID.equals(myFBID)){
                	Toast.makeText(getActivity(), getString(R.string.title_opinion_like_self), Toast.LENGTH_LONG).show();
                }else{
	                // Created on the main thread, where click callbacks run, so the reload posted
	                // through it runs there too.
	                final Handler mHandler = new Handler();
					new Thread(new Runnable() {
					            public void run() {
					            	ArrayList<NameValuePair> data=new ArrayList<NameValuePair>();
					            	data.add(new BasicNameValuePair("token", "YOUR_API_TOKEN"));
					            	// The trend sent with a like is fixed to "down" here, whereas
					            	// the general tab sends each row's own trend.
					            	data.add(new BasicNameValuePair("trend", "down"));
					            	data.add(new BasicNameValuePair("fb_id", fbID));
									ServerHandler.doPost("http://lotto-server.example/pro/cmcms_lotto/page/backEnd/submit_house_opinion_like.php",data);
				                	// The reply of doPost is ignored; the list reloads whether or
				                	// not the like was accepted.
				                	mHandler.post(new Runnable() {
				        		            public void run() {
				        		            	loadData();
				        		            }
				        		        });
					            } 
					        }).start();
				}
            }
        });

        loadData();
        return v;
    }

    /**
     * Fetches the "down" feed off the main thread and rebinds the list. It is called from
     * onCreateView, the swipe listener, the like handler and the host activity, each on the main
     * thread, which the Handler below depends on.
     */
    public void loadData() {
        final Handler mHandler = new Handler();
        new Thread(new Runnable() {
            public void run() {
            	ArrayList<NameValuePair> data=new ArrayList<NameValuePair>();
            	data.add(new BasicNameValuePair("token", "YOUR_API_TOKEN"));
            	data.add(new BasicNameValuePair("trend", "down"));
                HouseDownOpinionFragment.feedDataList = CMFeedJsonUtil.feed("http://www.lotto-server.example/pro/cmcms_lotto/page/backEnd/opinionFeed.php",data);
                mHandler.post(new Runnable() {
                    public void run() {
                        // The fragment may have been detached while the request ran; without this
                        // check getActivity and the views could be used after detach.
                        if (HouseDownOpinionFragment.this.isAdded()) {
                            progressbar.setVisibility(View.GONE);
                            // A new adapter is built on each load instead of updating the old one;
                            // the general tab passes true as the last argument.
                            mListView.setAdapter(new HouseOpinionListViewAdapter(getActivity(), feedDataList, false));
                            // Also stops the spinner on the first load, when no swipe started it.
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        }).start();
    }



}
