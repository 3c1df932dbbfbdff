/*
 * Builds and drives an in-app panel that promotes seven apps plus a store search button.
 * setMoreApp must run first, after the activity has set a layout holding the panel's view ids. It
 * caches those views, gives each slot a package name and an icon, and wires click handlers that
 * either launch the installed app or open its store details page. showMoreApp then toggles the
 * panel and refreshes each slot's install badge with the same PackageManager check the handlers
 * use, and both methods work through the static mContext activity.
 */
package com.lanvenix.android.lotto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Each of the seven slots is a set of four members sharing a number: a clickable layout, an icon,
 * an install badge and a package name. Slot N's handler and badge read only the members with that
 * number.
 */
public class CustomMoreApp {

    private RelativeLayout mMoerAppRelativeLayout;

    private LinearLayout mMoerAppLayoutTop;

    /**
     * Static, so every instance shares it: the activity last passed to setMoreApp is the one all
     * handlers and showMoreApp use to find views, query packages and start activities.
     */
    public static Activity mContext;

    private RelativeLayout mApp_1_Layout;

    private RelativeLayout mApp_2_Layout;

    private RelativeLayout mApp_3_Layout;

    private RelativeLayout mApp_4_Layout;

    private RelativeLayout mApp_5_Layout;

    private RelativeLayout mApp_6_Layout;

    private RelativeLayout mApp_7_Layout;

    private ImageView mApp_1;

    private ImageView mApp_2;

    private ImageView mApp_3;

    private ImageView mApp_4;

    private ImageView mApp_5;

    private ImageView mApp_6;

    private ImageView mApp_7;

    private ImageView mApp_8;

    private ImageView mApp_1_install;

    private ImageView mApp_2_install;

    private ImageView mApp_3_install;

    private ImageView mApp_4_install;

    private ImageView mApp_5_install;

    private ImageView mApp_6_install;

    private ImageView mApp_7_install;

    /**
     * Package names are read when a handler fires or showMoreApp runs, not when the listeners are
     * set. Changing one after setMoreApp therefore redirects both the click and the badge check
     * for that slot.
     */
    private String mPackageApp_1;

    private String mPackageApp_2;

    private String mPackageApp_3;

    private String mPackageApp_4;

    private String mPackageApp_5;

    private String mPackageApp_6;

    private String mPackageApp_7;

    /**
     * Must run before showMoreApp, whose first line reads mMoerAppRelativeLayout. Any id missing
     * from the current layout leaves its field null, and the next call on that field throws
     * NullPointerException.
     */
    public void setMoreApp(Activity _activity) {

	mContext = _activity;

	mMoerAppRelativeLayout = (RelativeLayout) mContext.findViewById(R.id.moerAppRelativeLayout);
	mMoerAppLayoutTop = (LinearLayout) mContext.findViewById(R.id.moerAppLayoutTop);
	// Starts hidden, so the first showMoreApp call opens it.
	mMoerAppRelativeLayout.setVisibility(View.GONE);

	mApp_1_Layout = (RelativeLayout) mContext.findViewById(R.id.app_1_Layout);
	mApp_2_Layout = (RelativeLayout) mContext.findViewById(R.id.app_2_Layout);
	mApp_3_Layout = (RelativeLayout) mContext.findViewById(R.id.app_3_Layout);
	mApp_4_Layout = (RelativeLayout) mContext.findViewById(R.id.app_4_Layout);
	mApp_5_Layout = (RelativeLayout) mContext.findViewById(R.id.app_5_Layout);
	mApp_6_Layout = (RelativeLayout) mContext.findViewById(R.id.app_6_Layout);
	mApp_7_Layout = (RelativeLayout) mContext.findViewById(R.id.app_7_Layout);

	mApp_1 = (ImageView) mContext.findViewById(R.id.app_1);
	mApp_2 = (ImageView) mContext.findViewById(R.id.app_2);
	mApp_3 = (ImageView) mContext.findViewById(R.id.app_3);
	mApp_4 = (ImageView) mContext.findViewById(R.id.app_4);
	mApp_5 = (ImageView) mContext.findViewById(R.id.app_5);
	mApp_6 = (ImageView) mContext.findViewById(R.id.app_6);
	mApp_7 = (ImageView) mContext.findViewById(R.id.app_7);
	mApp_8 = (ImageView) mContext.findViewById(R.id.app_8);

	mApp_1_install = (ImageView) mContext.findViewById(R.id.app_1_install);
	mApp_2_install = (ImageView) mContext.findViewById(R.id.app_2_install);
	mApp_3_install = (ImageView) mContext.findViewById(R.id.app_3_install);
	mApp_4_install = (ImageView) mContext.findViewById(R.id.app_4_install);
	mApp_5_install = (ImageView) mContext.findViewById(R.id.app_5_install);
	mApp_6_install = (ImageView) mContext.findViewById(R.id.app_6_install);
	mApp_7_install = (ImageView) mContext.findViewById(R.id.app_7_install);

	// Slot N's layout, icon, badge and package all belong to one app, so reordering one list
	// without the others pairs icons with the wrong store page.
	mPackageApp_1 = "com.lanvenix.droidslator.dictbundle";
	mPackageApp_2 = "com.lanvenix.droidslator.jp";
	mPackageApp_3 = "com.lanvenix.toeic";
	mPackageApp_4 = "com.lanvenix.android.cmcms.berded";
	mPackageApp_5 = "com.lanvenix.cmwebservice";
	mPackageApp_6 = "com.lanvenix.android.siamgold";
	mPackageApp_7 = "com.lanvenix.guanteenquestion";

	mApp_1.setImageResource(R.drawable.cmapp_cmdict_selector);
	mApp_2.setImageResource(R.drawable.cmapp_jpdict_selector);
	mApp_3.setImageResource(R.drawable.cmapp_toeic_selector);
	mApp_4.setImageResource(R.drawable.cmapp_berded_selector);
	mApp_5.setImageResource(R.drawable.cmapp_oil_selector);
	mApp_6.setImageResource(R.drawable.cmapp_siamgold_normal);
	mApp_7.setImageResource(R.drawable.cmapp_gteen_selector);

	mApp_1_Layout.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {

		// A null launch intent means the package is not installed or has no launcher activity, and
		// either way the slot falls back to the store page. showMoreApp's badge test uses the same
		// rule.
		Intent LaunchIntent = mContext.getPackageManager().getLaunchIntentForPackage(mPackageApp_1);

		if (LaunchIntent != null) {
		    LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    mContext.startActivity(LaunchIntent);
		} else {
		    Intent i = new Intent(Intent.ACTION_VIEW);
		    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    // The market: URI is handed to whatever app handles that scheme. If none is installed,
		    // startActivity throws ActivityNotFoundException.
		    i.setData(Uri.parse("market://details?id=" + mPackageApp_1));
		    mContext.startActivity(i);
		}
	    }
	});

	// Slots 2 to 7 repeat slot 1's handler, each with its own package field, so any change to the
	// launch-or-store logic has to be made in all seven.
	mApp_2_Layout.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {

		Intent LaunchIntent = mContext.getPackageManager().getLaunchIntentForPackage(mPackageApp_2);

		if (LaunchIntent != null) {
		    LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    mContext.startActivity(LaunchIntent);
		} else {
		    Intent i = new Intent(Intent.ACTION_VIEW);
		    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    i.setData(Uri.parse("market://details?id=" + mPackageApp_2));
		    mContext.startActivity(i);
		}
	    }
	});

	mApp_3_Layout.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {

		Intent LaunchIntent = mContext.getPackageManager().getLaunchIntentForPackage(mPackageApp_3);

		if (LaunchIntent != null) {
		    LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    mContext.startActivity(LaunchIntent);
		} else {
		    Intent i = new Intent(Intent.ACTION_VIEW);
		    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    i.setData(Uri.parse("market://details?id=" + mPackageApp_3));
		    mContext.startActivity(i);
		}
	    }
	});

	mApp_4_Layout.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {

		Intent LaunchIntent = mContext.getPackageManager().getLaunchIntentForPackage(mPackageApp_4);

		if (LaunchIntent != null) {
		    LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    mContext.startActivity(LaunchIntent);
		} else {
		    Intent i = new Intent(Intent.ACTION_VIEW);
		    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    i.setData(Uri.parse("market://details?id=" + mPackageApp_4));
		    mContext.startActivity(i);
		}
	    }
	});

	mApp_5_Layout.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {

		Intent LaunchIntent = mContext.getPackageManager().getLaunchIntentForPackage(mPackageApp_5);

		if (LaunchIntent != null) {
		    LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    mContext.startActivity(LaunchIntent);
		} else {
		    Intent i = new Intent(Intent.ACTION_VIEW);
		    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    i.setData(Uri.parse("market://details?id=" + mPackageApp_5));
		    mContext.startActivity(i);
		}
	    }
	});

	mApp_6_Layout.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {

		Intent LaunchIntent = mContext.getPackageManager().getLaunchIntentForPackage(mPackageApp_6);

		if (LaunchIntent != null) {
		    LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    mContext.startActivity(LaunchIntent);
		} else {
		    Intent i = new Intent(Intent.ACTION_VIEW);
		    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    i.setData(Uri.parse("market://details?id=" + mPackageApp_6));
		    mContext.startActivity(i);
		}
	    }
	});

	mApp_7_Layout.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {

		Intent LaunchIntent = mContext.getPackageManager().getLaunchIntentForPackage(mPackageApp_7);

		if (LaunchIntent != null) {
		    LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    mContext.startActivity(LaunchIntent);
		} else {
		    Intent i = new Intent(Intent.ACTION_VIEW);
		    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    i.setData(Uri.parse("market://details?id=" + mPackageApp_7));
		    mContext.startActivity(i);
		}
	    }
	});

	// The eighth button has no package or badge. It always opens a publisher search in the store,
	// without the installed check or the NEW_TASK flag the slot handlers use.
	mApp_8.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {

		Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://search?q=pub:\"LanveNix Co., Ltd.\""));
		mContext.startActivity(goToMarket);

	    }
	});

	// Tapping the top strip only hides the panel, leaving the badges as the last showMoreApp call
	// set them.
	mMoerAppLayoutTop.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View v) {
		mMoerAppRelativeLayout.setVisibility(View.GONE);
	    }
	});
    }

    /**
     * Toggles the panel and recomputes every badge, even on the call that hides it. An app
     * installed or removed while the panel was closed therefore shows correctly the next time it
     * opens.
     */
    public void showMoreApp() {
	// Anything other than VISIBLE, so GONE or INVISIBLE, counts as closed. For example, the first
	// call after setMoreApp sees GONE and opens the panel, and the second call closes it.
	if (mMoerAppRelativeLayout.getVisibility() != View.VISIBLE) {
	    mMoerAppRelativeLayout.setVisibility(View.VISIBLE);
	} else {
	    mMoerAppRelativeLayout.setVisibility(View.GONE);
	}

	// The badge shows only when there is no launch intent, the same case in which the click
	// handler goes to the store instead of launching the app.
	Intent intent_app_1 = mContext.getPackageManager().getLaunchIntentForPackage(mPackageApp_1);
	if (intent_app_1 != null) {
	    mApp_1_install.setVisibility(View.GONE);
	} else {
	    mApp_1_install.setVisibility(View.VISIBLE);
	}

	Intent intent_app_2 = mContext.getPackageManager().getLaunchIntentForPackage(mPackageApp_2);
	if (intent_app_2 != null) {
	    mApp_2_install.setVisibility(View.GONE);
	} else {
	    mApp_2_install.setVisibility(View.VISIBLE);
	}

	Intent intent_app_3 = mContext.getPackageManager().getLaunchIntentForPackage(mPackageApp_3);
	if (intent_app_3 != null) {
	    mApp_3_install.setVisibility(View.GONE);
	} else {
	    mApp_3_install.setVisibility(View.VISIBLE);
	}

	Intent intent_app_4 = mContext.getPackageManager().getLaunchIntentForPackage(mPackageApp_4);
	if (intent_app_4 != null) {
	    mApp_4_install.setVisibility(View.GONE);
	} else {
	    mApp_4_install.setVisibility(View.VISIBLE);
	}

	Intent intent_app_5 = mContext.getPackageManager().getLaunchIntentForPackage(mPackageApp_5);
	if (intent_app_5 != null) {
	    mApp_5_install.setVisibility(View.GONE);
	} else {
	    mApp_5_install.setVisibility(View.VISIBLE);
	}

	Intent intent_app_6 = mContext.getPackageManager().getLaunchIntentForPackage(mPackageApp_6);
	if (intent_app_6 != null) {
	    mApp_6_install.setVisibility(View.GONE);
	} else {
	    mApp_6_install.setVisibility(View.VISIBLE);
	}

	Intent intent_app_7 = mContext.getPackageManager().getLaunchIntentForPackage(mPackageApp_7);
	if (intent_app_7 != null) {
	    mApp_7_install.setVisibility(View.GONE);
	} else {
	    mApp_7_install.setVisibility(View.VISIBLE);
	}

    }

}
