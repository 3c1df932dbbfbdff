package com.lanvenix.android.lotto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomListDialog {

	/**
	 * Shows the labels in a list; picking row i puts labels[i] in the text view and values[i] in
	 * its tag.
	 */
	public static void showListViewDialog(Activity _activity, final TextView _textView, String _title,
			final ArrayList<String> _labels, final ArrayList<String> _values) {
		new AlertDialog.Builder(_activity).setTitle(_title)
				.setItems(_labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						_textView.setText(_labels.get(which));
						_textView.setTag(_values.get(which));
					}
				}).show();
	}
}
