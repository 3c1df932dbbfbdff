/*
 * Shows stored number-check results as list rows. The constructor and reloadHistoryData load two
 * things from PreferenceUtils: a Hashtable of JSON strings and a key array. The row count comes
 * from the table's size, but each row looks up its key by position in the array and then fetches
 * that key's JSON from the table. So the array must hold at least as many keys as the table has
 * entries. Each JSON string is parsed through LottoUtils into a CheckingResultBean, and getView
 * also reads the row's date from the key text after the '+'.
 */
package com.lanvenix.android.lotto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvenix.android.lotto.R;
import com.lanvenix.android.lotto.beans.CheckingResultBean;
import com.lanvenix.android.lotto.util.CMLog;
import com.lanvenix.android.lotto.util.LottoUtils;
import com.lanvenix.android.lotto.util.PreferenceUtils;
import com.lanvenix.android.lotto.util.StringUtil;

import java.util.Hashtable;

public class HistoryAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private String[] allkey;
    private Hashtable<String, String> resultHash;
    private CheckingResultBean checkBn;

    public HistoryAdapter(Context _context) {
        mContext = _context;
        mInflater = LayoutInflater.from(mContext);
        reloadHistoryData();
        allkey = PreferenceUtils.getKey(mContext);
    }

    @Override
    public int getCount() {
        // A null table gives an empty list rather than an exception.
        return resultHash != null ? resultHash.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        CheckingResultBean bean = null;

        try {
            // Any failure returns null: a position past the key array, a key missing from the
            // table, or JSON that does not parse.
            bean = LottoUtils.getCheckResultFromJsonString(resultHash.get(allkey[position]));
        } catch (Exception e) {
        }

        return bean;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, so the adapter gives no stable ids.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {

            ViewHolder holder;

            // A layout is inflated only for a new row, and its three views are cached in the tag.
            // Recycled rows take the holder back instead of calling findViewById again.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.history_content, null);

                holder = new ViewHolder();
                holder.numberText = (TextView) convertView.findViewById(R.id.number);
                holder.dateText = (TextView) convertView.findViewById(R.id.date);
                holder.imageView = (ImageView) convertView.findViewById(R.id.image);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // checkBn is a field that each call overwrites, so it holds only the row drawn last.
            checkBn = LottoUtils.getCheckResultFromJsonString(resultHash.get(allkey[position]));

            // key format is "<something>+<date>"
            String day = StringUtil.DateUtil.convertSimpleDateFormat(allkey[position].split("\\+")[1]);

            holder.numberText.setText(checkBn.getNumber());
            holder.dateText.setText(day);

            // Only the exact result "incorrect" gets the incorrect icon and the first opaque ARGB
            // text colour. Any other value is drawn as correct. A null result throws and lands in
            // the catch below.
            if (checkBn.getResult().equals("incorrect")) {
                holder.imageView.setImageResource(R.drawable.incorrect);
                holder.numberText.setTextColor(0xff600814);
            } else {
                holder.imageView.setImageResource(R.drawable.correct);
                holder.numberText.setTextColor(0xff193401);
            }

        } catch (Exception e) {
            // A bad key, such as one with no '+', or bad JSON is only logged. On a recycled view
            // the row then keeps whatever the previous row showed.
            CMLog.log("LottoApp", e.getMessage());
        }

        return convertView;
    }

    public class ViewHolder {

        public TextView numberText;
        public TextView dateText;
        public ImageView imageView;
    }

    /**
     * Call this to refresh both the table and the key array together, so that they stay paired by
     * position.
     */
    public void reloadHistoryData() {

        resultHash = PreferenceUtils.getCheckingResult(mContext);
        allkey = PreferenceUtils.getKey(mContext);
    }
}
