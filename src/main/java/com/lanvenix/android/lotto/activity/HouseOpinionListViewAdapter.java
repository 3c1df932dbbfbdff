/*
 * Binds opinion feed entries to list rows. Each entry's fields are read by name through
 * CMXmlJsonConvertor.getValue and fill the comment, timestamp and like-count text. Picasso loads
 * the author's picture, cropped to a circle, with a default placeholder. Rows are recycled through
 * a ViewHolder stored in the view's tag. A trend icon is shown and chosen per entry only when the
 * adapter is built with isShowTrendIcon set to true.
 */
package com.lanvenix.android.lotto.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvenix.android.lotto.R;
import com.lanvenix.android.lotto.util.CircleTransform;
import com.lanvenix.feed.util.CMXmlJsonConvertor;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HouseOpinionListViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	public boolean mIsShownTrendIcon = false;
	public ArrayList<Object> feedDataList;
	private Context mContext;
	public String likeMsg;

	public HouseOpinionListViewAdapter(Context context, ArrayList<Object> _feedDataList, boolean isShowTrendIcon) {
		mInflater = LayoutInflater.from(context);
		feedDataList = _feedDataList;
		mContext = context;
		mIsShownTrendIcon = isShowTrendIcon;
		// The template is read once here, and getView substitutes each row's like count into it.
		likeMsg = context.getString(R.string.title_opinion_like);
	}

	@Override
	public int getCount() {
		// The feed is null when the server could not be reached; the list is then empty.
		return feedDataList == null ? 0 : feedDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return feedDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0. The fragments look rows up by position through getItem instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		if (convertView == null) {

			// A new row is inflated only when there is no recycled view. Recycled views reuse the
			// holder from their tag.
			convertView = mInflater.inflate(R.layout.item_listview_houseopinion, null);
			holder = new ViewHolder();

			holder.comment = (TextView) convertView.findViewById(R.id.item_listview_desc);
			holder.icon = (ImageView) convertView.findViewById(R.id.item_listview_authorIcon);
			holder.timestamp = (TextView) convertView.findViewById(R.id.timestamp);
			holder.likesTextView = (TextView) convertView.findViewById(R.id.likeBtn);

			// The trend icon is looked up only in this mode; otherwise holder.trendIcon stays
			// null. The check at the binding step reads the same flag, which is fixed at
			// construction, so the null field is never used.
			if (mIsShownTrendIcon) {
				holder.trendIcon = (ImageView) convertView.findViewById(R.id.item_listview_trend);
				holder.trendIcon.setVisibility(View.VISIBLE);
			}
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String fbID = CMXmlJsonConvertor.getValue(feedDataList.get(position), "fbID");
		String timestamp = CMXmlJsonConvertor.getValue(feedDataList.get(position), "timestamp");
		String comment = CMXmlJsonConvertor.getValue(feedDataList.get(position), "comment");
		String trend = CMXmlJsonConvertor.getValue(feedDataList.get(position), "trend");
		String likes = CMXmlJsonConvertor.getValue(feedDataList.get(position), "likes");

		if (mIsShownTrendIcon) {
			// "up", "down" and "general" each get their own drawable. Any other value, including
			// "neutral", falls through to icon_good.
			if (trend.equals("up"))
				holder.trendIcon.setImageResource(R.drawable.icon_jackpot);
			else if (trend.equals("down"))
				holder.trendIcon.setImageResource(R.drawable.icon_cry);
			else if (trend.equals("general"))
				holder.trendIcon.setImageResource(R.drawable.icon_comment);
			else
				holder.trendIcon.setImageResource(R.drawable.icon_good);
		}

		// The profile picture URL is built from the author's ID.
		String fbImageURL = "https://graph.facebook.com/" + fbID + "/picture?type=normal";

		holder.comment.setText(comment);
		holder.timestamp.setText(timestamp);
		// Every "x" in the template is replaced with the count. For example, a template of "x
		// likes" with likes "5" gives "5 likes".
		holder.likesTextView.setText(likeMsg.replace("x", likes));

		Picasso.with(mContext).load(fbImageURL).placeholder(R.drawable.user_default).transform(new CircleTransform()).into(holder.icon);

		return convertView;
	}

	public class ViewHolder {
		TextView title, comment, likesTextView, timestamp;
		ImageView icon, trendIcon;
	}
}
