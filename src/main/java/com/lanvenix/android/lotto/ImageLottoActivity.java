/*
 * Lets the user pick an image from a web image search and hands it back to the calling activity as
 * a file path. onCreate sets up the image loader, empties the cache directory, builds a row of
 * tappable search-term links from a string-array resource and opens the search for the third term.
 * Tapping a link recolors it and loads that term's search. Long-pressing an image in the WebView
 * calls createShareImage, which fetches it through the shared ImageLoader, copies it to the
 * downloads folder, returns the path as "image_file_path" with RESULT_OK and finishes.
 */
package com.lanvenix.android.lotto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class ImageLottoActivity extends Activity {
	private WebView search_image_webView;
	private DisplayImageOptions options;
	private DisplayImageOptions.Builder image_opts_builder;
	final int MENU_CANCEL_IMAGE_ID = 0;
	final int MENU_SHARE_IMAGE_ID = 1;	
	final int MENU_COPY_URL_ID = 2;	
	final int MENU_SAVE_IMAGE_ID = 1;	
	final int MENU_VIEW_IMAGE_ID = 2;
	private FlowLayout image_search_tag_layout;
	private String[] search_image_strings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_lotto);
		setTitle(getString(R.string.select_image_to_share));
		bindWidget();
		// With numDays 0 the cutoff is the current moment, so every entry modified before now is
		// deleted, which in practice empties the cache directory.
		clearCacheFolder(getCacheDir(), 0);
		// Registering the WebView routes long presses to onCreateContextMenu, which is where an
		// image gets picked for sharing.
		registerForContextMenu(search_image_webView);
        //Enable Javascript for Browser
        search_image_webView.getSettings().setJavaScriptEnabled(true);
        search_image_webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings set = search_image_webView.getSettings();
        set.setJavaScriptEnabled(true);
        search_image_webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        search_image_webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                super.onFormResubmission(view, dontResend, resend);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading each navigated URL in this same WebView and returning true keeps link
                // clicks inside the activity instead of handing them to another app.
                view.loadUrl(url);
                Log.i("lottoapp", url);
                return true;
            }
        });
        WebSettings ws = search_image_webView.getSettings();
        ws.setJavaScriptEnabled(true);
        // Index 2 of this array is the default search term opened by openDefaultSearchImageWebView
        // and drawn highlighted by populateLinks.
        search_image_strings = getResources().getStringArray(R.array.items);
		ArrayList<String> stringList = new ArrayList<String>(
			    Arrays.asList(search_image_strings));
		// Clearing first means the layout holds exactly one link per array entry.
		image_search_tag_layout.removeAllViews();				
		populateLinks(image_search_tag_layout, stringList);		
		openDefaultSearchImageWebView();
	}
	
	private void openDefaultSearchImageWebView(){
		// Needs at least three entries in search_image_strings; the index is read before the try
		// block, so a shorter array throws out of onCreate.
		String link1 = "http://www.google.co.th/search?q=" + search_image_strings[2] + "&source=lnms&tbm=isch&sa=X&ei=Q71CU9KqHIq9iAfG0IGwDA&ved=0CAcQ_AUoAQ";
		try {
			byte[] utf8 = link1.getBytes("UTF8");
			String url = new String(utf8, "UTF8");
			search_image_webView.loadUrl(url);
		} catch (Exception e) {
		}		
	}
	
	/**
	 * Adds one underlined TextView per term, tagged with its own term; an empty collection adds
	 * nothing.
	 */
	private void populateLinks(final FlowLayout ll, ArrayList<String> collection) {
		if (collection.size() > 0) {
			int index = 0;
			for (String samItem : collection) {
				TextView txtSamItem = new TextView(this, null,
						android.R.attr.textColorLink);
				FlowLayout.LayoutParams ly = new FlowLayout.LayoutParams(
						FlowLayout.LayoutParams.WRAP_CONTENT,
						FlowLayout.LayoutParams.WRAP_CONTENT);				
				ly.setMargins(5, 5, 5, 5);
				txtSamItem.setLayoutParams(ly);
				SpannableString spanString = new SpannableString(samItem);
				spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
				txtSamItem.setText(spanString);
				// index is incremented before the test, so it counts from 1 and index == 3 marks
				// the third term, the same one opened by default, drawn red as the selected link.
				index++;
				if(index == 3){
					txtSamItem.setTextColor(Color.parseColor("#F43442"));
				}else{
					txtSamItem.setTextColor(Color.parseColor("#0064B7"));
				}				
				txtSamItem.setPadding(10, 0, 10, 0);
				txtSamItem.setTag(samItem);
				txtSamItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Resets every child to blue before painting the tapped one red, so only
						// one link shows as selected; every child of ll must be a TextView for the
						// cast.
						int count = ll.getChildCount();
						for (int i = 0; i < count; i++) {
						    TextView innertext = (TextView) ll.getChildAt(i);
						    innertext.setTextColor(Color.parseColor("#0064B7"));
						}
						TextView tv = (TextView) v;
						tv.setTextColor(Color.parseColor("#F43442"));							
						// The term comes from the view's tag, which populateLinks set to the
						// unchanged array string.
						String link = "http://www.google.co.th/search?q=" + tv.getTag() + "&source=lnms&tbm=isch&sa=X&ei=Q71CU9KqHIq9iAfG0IGwDA&ved=0CAcQ_AUoAQ";
						try {
							byte[] utf8 = link.getBytes("UTF8");
							String url = new String(utf8, "UTF8");
							search_image_webView.loadUrl(url);
						} catch (Exception e) {}	
					}
				});
				ll.addView(txtSamItem);
			}
		}
	}	
	
	/**
	 * Recursively deletes files and directories under dir older than numDays days and returns how
	 * many deletions succeeded; dir itself is never deleted.
	 */
	private int clearCacheFolder(final File dir, final int numDays) {
	    int deletedFiles = 0;
	    if (dir!= null && dir.isDirectory()) {
	        try {
	            for (File child:dir.listFiles()) {
	
	                //first delete subdirectories recursively
	                if (child.isDirectory()) {
	                    // The recursive count is added in, so a stale folder holding two stale
	                    // files contributes 3: two files plus the folder once it is empty.
	                    deletedFiles += clearCacheFolder(child, numDays);
	                }
	
	                //then delete the files and subdirectories in this dir
	                //only empty directories can be deleted, so subdirs have been done first
	                if (child.lastModified() < new Date().getTime() - numDays * 24 * 60 * 60 * 1000L) {
	                    if (child.delete()) {
	                        deletedFiles++;
	                    }
	                }
	            }
	        }
	        catch(Exception e) {
	            // Any failure, such as listFiles returning null, ends the scan and the partial
	            // count is returned.
	            Log.e("SiamGold", String.format("Failed to clean the cache, error %s", e.getMessage()));
	        }
	    }
	    return deletedFiles;
	}

	
	
	/**
	 * Builds the display options and initializes the ImageLoader singleton, which createShareImage
	 * relies on; this must run before any loadImage call.
	 */
	private void bindWidget(){
		//Options for image Loader
		if (options == null) {
			image_opts_builder = new DisplayImageOptions.Builder();
		}		
		image_opts_builder.resetViewBeforeLoading(true);
		image_opts_builder.cacheInMemory();
		// Disc caching is what lets onLoadingComplete find the downloaded file with
		// DiscCacheUtil.findInCache.
		image_opts_builder.cacheOnDisc();
		// RGB_565 takes 2 bytes per pixel, so a 700x700 bitmap needs 980,000 bytes instead of
		// 1,960,000 with ARGB_8888.
		image_opts_builder.bitmapConfig(Bitmap.Config.RGB_565);
		image_opts_builder.resetViewBeforeLoading();				
		options = image_opts_builder.build();		
		image_search_tag_layout = (FlowLayout)findViewById(R.id.image_search_tag_layout);
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
		.build();
		ImageLoader.getInstance().init(config);				
		search_image_webView = (WebView)findViewById(R.id.image_search_webView);
	}
	
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        // A press on an image, linked or not, starts the share flow directly; getExtra holds the
        // image's URL, or the whole data URI for an inline image. Other presses share nothing.
        WebView.HitTestResult result = search_image_webView.getHitTestResult();
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
            createShareImage (result.getExtra());            
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		 return false;
	}
	
	/**
	 * Loads the image at a 700x700 target size; the success and failure paths both copy a file to
	 * the same destination, so each share overwrites the previous image.
	 */
	public void createShareImage(final String _imageURL){
		ImageSize targetSize = new ImageSize(700, 700);
		ImageLoader.getInstance().loadImage(_imageURL, targetSize, options, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		        // The image may be an inline base64 JPEG data URI; decode it to a file. Any other
		        // failed image gives no result.
		        if (!imageUri.startsWith("data:image/jpeg;base64,"))
		            return;
		        FileOutputStream fos = null;
		        try {
		            // A decode or write failure is logged and gives no result either.
		            String imageDataBytes = imageUri.replace("data:image/jpeg;base64,", "");									
		            if (imageDataBytes != null) {
		                byte[] decodedString = Base64.decode(imageDataBytes, Base64.DEFAULT);
		                fos = openFileOutput("share_tmp.jpg", Context.MODE_PRIVATE);									
		                fos.write(decodedString);
		                fos.flush();
		                fos.close();									
		            }
		        } catch (Exception e) {
		           Log.i("lottoapp", e.getMessage());
		           return;
		        }
				// openFileOutput writes inside getFilesDir(), so this is the file written above.
				File orgFile = new File(getFilesDir() + "/share_tmp.jpg");
				File destFile = new File(GlobalConstants.DB_PATH+"/share_tmp_image.jpg");
				try {
					copy(orgFile, destFile);
					Intent intent = new Intent();
					intent.putExtra("image_file_path", destFile.getAbsolutePath());
					setResult(Activity.RESULT_OK, intent);							
					finish();
				} catch (Exception e) {
					Log.i("lottoapp", e.getMessage());
				}
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                try {
                	// The decoded bitmap goes unused; the file the loader cached on disc is
                	// copied, keeping the image's original encoded bytes.
                	File orgFile = DiscCacheUtil.findInCache(_imageURL, ImageLoader.getInstance().getDiscCache());
					File destFile = new File(GlobalConstants.DB_PATH+"/share_tmp_image.jpg");
					copy(orgFile, destFile);
	    			Intent intent = new Intent();
	    			intent.putExtra("image_file_path", destFile.getAbsolutePath());
	    			setResult(Activity.RESULT_OK, intent);							
	    			finish();
				} catch (Exception e) {}
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {}
		});
	}
	
	/**
	 * Copies src to dst in 1 KB chunks, overwriting dst; read returns -1 at end of stream, which
	 * ends the loop.
	 */
	public void copy(File src, File dst) throws IOException {
	    try (InputStream in = new FileInputStream(src);
	         OutputStream out = new FileOutputStream(dst)) {
	        // Transfer bytes from in to out
	        byte[] buf = new byte[1024];
	        int len;
	        while ((len = in.read(buf)) > 0) {
	            out.write(buf, 0, len);
	        }
	    }
	}
}
