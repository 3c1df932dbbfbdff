/*
 * Shows the opinion feed filtered to the "up" trend in a pull-to-refresh list, and sends a like
 * when a row written by another user is tapped. loadData runs the feed request on a worker thread
 * and posts the result through a Handler to the main thread. There it installs a new
 * HouseOpinionListViewAdapter and hides the refresh spinner and the progress bar. Loads begin in
 * onCreateView and repeat on each swipe and after each like. The feed lives in a static field
 * shared by all instances of this fragment and replaced on every load.
 */
package com.lanvenix.android.lotto.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lanvenix.android.lotto.R;
import com.lanvenix.android.lotto.util.CMPrefUtil;
import com.lanvenix.feed.util.CMFeedJsonUtil;
import com.lanvenix.feed.util.CMXmlJsonConvertor;
import com.lanvenix.feed.util.ServerHandler;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Lists the "up" house opinions and lets the user like other people's opinions.
 */
public class HouseUpOpinionFragment extends Fragment {

	private ListView mListView;
	/**
	 * Assigned in onAttach, which runs before onCreateView, so it is available when the first
	 * load's result is posted to the adapter.
	 */
	protected ActionBarActivity mActivity;
	public static ArrayList<Object> feedDataList;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private ProgressBar progressbar;

	public HouseUpOpinionFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This layout must contain the listview, progressbar and swipe refresh layout ids read
		// below.
		View v = inflater.inflate(R.layout.fragment_house_up_opinions, container, false);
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
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				final Object item = parent.getItemAtPosition(position);
				// When no user ID is stored, myFBID is null. The equals check is then false, so
				// the like is still sent.
				final String fbID = CMXmlJsonConvertor.getValue(item, "fbID");
				String myFBID = CMPrefUtil.getString("FB_ID", null);
				if (fbID.equals(myFBID)) {
					Toast.makeText(getActivity(), getString(R.string.title_opinion_like_self), Toast.LENGTH_LONG).show();
				} else {
					// Built on the main thread, so the reload posted from the worker thread runs
					// there as well.
					final Handler mHandler = new Handler();
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
							// The like is identified by trend and author ID. The server response
							// is not read, and a full reload refreshes the shown counts.
							data.add(new BasicNameValuePair("token", "YOUR_API_TOKEN"));
							data.add(new BasicNameValuePair("trend", "up"));
							data.add(new BasicNameValuePair("fb_id", fbID));

							ServerHandler.doPost("http://backend.example/pro/cmcms_lotto/page/backEnd/submit_house_opinion_like.php", data);
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									loadData();
								}
							});
						}
					});
					thread.start();
				}
			}
		});
		loadData();
		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (ActionBarActivity) activity;
	}

	public void loadData() {
		// Every caller runs on the main thread, so the posted runnable updates views on the UI
		// thread.
		final Handler mHandler = new Handler();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
				data.add(new BasicNameValuePair("token", "YOUR_API_TOKEN"));
				data.add(new BasicNameValuePair("trend", "up"));

				feedDataList = CMFeedJsonUtil.feed("http://www.backend.example/pro/cmcms_lotto/page/backEnd/opinionFeed.php", data);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// The network call may return after the fragment is removed. The view
						// update only runs while the fragment is still added.
						if (isAdded()) {
							// Each load builds a fresh adapter. Trend icons stay hidden, since all
							// rows share the "up" trend.
							mListView.setAdapter(new HouseOpinionListViewAdapter(mActivity, feedDataList, false));
							mSwipeRefreshLayout.setRefreshing(false);
							progressbar.setVisibility(View.GONE);
						}
					}
				});
			}
		});
		thread.start();
	}
}
