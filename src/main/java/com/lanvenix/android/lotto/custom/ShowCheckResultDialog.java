/*
 * Shows one CheckingResultBean in an AlertDialog. onCreate sets the layout, finds the views, wires
 * the close icon to dismiss, and then fills everything in. If the bean has a first prize, it is
 * shown together with a similarity percentage between that prize and the checked number. The
 * result string picks one of two layouts, and price and reward are filled only for a win. The
 * public isCorrect flag records which layout was chosen.
 */
package com.lanvenix.android.lotto.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvenix.android.lotto.LevenshteinDistance;
import com.lanvenix.android.lotto.R;
import com.lanvenix.android.lotto.beans.CheckingResultBean;

import java.text.DecimalFormat;

public class ShowCheckResultDialog extends AlertDialog {

    /**
     * Stays false until checkResultToShow runs in onCreate, so read it only after the dialog has
     * been shown.
     */
    public boolean isCorrect = false;
    private CheckingResultBean mCheckResultBn;
    private TextView number;
    private TextView price;
    private TextView reward;
    private TextView firstPrizeTextView;
    private TextView similarityTextView;
    public ImageView mMainImageView;
    public ImageView mMainImageView_win;
    private ImageView closeButton;
    private LinearLayout correctLayout;
    private LinearLayout incorrectLayout;
    public ImageView camera_imageview;
    public ImageView photo_imageview;

    public ShowCheckResultDialog(Context context, CheckingResultBean _checkResultBn) {
        super(context);
        this.mCheckResultBn = _checkResultBn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be set before bindWidget, because findViewById returns null without
        // it. Binding in turn has to come before the listener and the fill step that use those
        // fields.
        setContentView(R.layout.checkresultdialog);

        bindWidget();
        setWidgetListener();
        checkResultToShow();
    }

    private void bindWidget() {

        number = (TextView) findViewById(R.id.number);

        price = (TextView) findViewById(R.id.price);
        reward = (TextView) findViewById(R.id.reward);
        mMainImageView = (ImageView) findViewById(R.id.main_imageview);
        mMainImageView_win = (ImageView) findViewById(R.id.main_correct_imageview);
        closeButton = (ImageView) findViewById(R.id.closeButton);
        firstPrizeTextView = (TextView) findViewById(R.id.firstPrizeTextView);
        similarityTextView = (TextView) findViewById(R.id.similarityTextView);
        correctLayout = (LinearLayout) findViewById(R.id.correct);
        incorrectLayout = (LinearLayout) findViewById(R.id.incorrect);
    }

    private void setWidgetListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void checkResultToShow() {

        String numberStr = mCheckResultBn.getNumber();
        String priceStr = mCheckResultBn.getPrice();
        String resultStr = mCheckResultBn.getResult();
        String rewardStr = mCheckResultBn.getReward();

        // Any exception in the first-prize block is ignored, so the number and the result layouts
        // below are still filled.
        try {
            String firstPrize = mCheckResultBn.getFirst_prize();

            // A null or empty first prize hides its text view, and the similarity text is then
            // left as it is.
            if (firstPrize != null && !firstPrize.equals("")) {
                firstPrizeTextView.setVisibility(View.VISIBLE);
                // A similarity of 0.5 becomes 50.00 after the "0.00" format, and Html.fromHtml
                // renders it bold as 50.00%.
                double similarity = LevenshteinDistance.similarity(firstPrize, numberStr);
                DecimalFormat df = new DecimalFormat("0.00");
                firstPrizeTextView.setText(getContext().getString(R.string.you_get_nothing) + firstPrize);
                similarityTextView.setText(Html.fromHtml(getContext().getString(R.string.similarity) + " <b>" + df.format((similarity * 100)) + "%</b>"));
            } else {
                firstPrizeTextView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }

        number.setText(numberStr);

        // resultStr must be non-null. "incorrect" shows the losing layout, and any other value
        // counts as a win that fills price and reward.
        if (resultStr.equals("incorrect")) {
            isCorrect = false;
            incorrectLayout.setVisibility(View.VISIBLE);
            correctLayout.setVisibility(View.GONE);

        } else {
            incorrectLayout.setVisibility(View.GONE);
            correctLayout.setVisibility(View.VISIBLE);

            isCorrect = true;

            price.setText(priceStr);
            reward.setText(rewardStr);
        }
    }
}
