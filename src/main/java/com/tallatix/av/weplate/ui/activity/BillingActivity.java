/*
 * Presents the subscription screen. If the user is already a member, it hides both plan buttons
 * and shows a dialog that can close the screen. Otherwise it shows a loading dialog, asks
 * BillingManager for month and year product details, and writes their prices into the labels and
 * the subscription clause. Tapping a plan launches the purchase through BillingManager, and the
 * purchase listener set in initData sets RESULT_OK and closes the screen once a purchase arrives.
 * errorSum adds up failed lookups from both price callbacks, so the retry dialog appears only
 * after both fail.
 */
package com.tallatix.av.weplate.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.AppUtils;
import com.tallatix.av.weplate.analytics.EventTracker;
import com.tallatix.av.weplate.billing.BillingManager;
import com.tallatix.av.weplate.ui.fragment.dialog.ErrorDialog;
import com.tallatix.av.weplate.ui.fragment.dialog.LoadingDialog;
import com.tallatix.av.weplate.ui.fragment.dialog.TwoButtonDialog;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.brimerex.video.editor.mvmaker.R;
import com.y.baselibs.ui.BaseActivity;

public class BillingActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    protected TextView tvTitle;

    @BindView(R.id.btn_year)
    protected LinearLayout btnYear;

    @BindView(R.id.btn_month)
    protected RelativeLayout btnMonth;

    /**
     * Running total of failed price lookups. Each failure adds -1, and the total goes back to 0
     * only when the retry dialog's action runs.
     */
    private int errorSum = 0;

    public static void startBillingActivity(Activity activity) {
        Intent intent = new Intent(activity, BillingActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Request code 1 lets the caller match the RESULT_OK that onPurchased sets.
     */
    public static void startBillingActivityForResult(Activity activity) {
        Intent intent = new Intent(activity, BillingActivity.class);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected int getLayoutId() {
        // The display event is logged each time the layout id is requested.
        EventTracker.track("ViewDisplay", "MemberDisplay", "");
        return R.layout.activity_billing;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // Only onPurchased acts. Errors, cancellations and unhandled purchases leave the screen
        // open and unchanged.
        BillingManager.setListener(new BillingManager.PurchaseListener() {
            @Override
            public void onError(String msg) {

            }

            @Override
            public void onPurchased(Purchase purchase) {
                // The result is set before finish so a caller started through
                // startBillingActivityForResult receives RESULT_OK.
                BillingActivity.this.setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onPurchaseUnhandled(Purchase purchase) {

            }

            @Override
            public void onCancel() {

            }
        });

        btnMonth.setOnClickListener(v -> {
            EventTracker.track("PRO", "Month", "");
            SkuDetails details = BillingManager.getSkuModel().getMonth().getSkuDetails();
            // When the stored month details are null, the tap does nothing and gives no feedback.
            if (details == null) {
                return;
            }

            int code = BillingManager.launchPurchase(getActivity(), details);
            // Any non-zero return from launchPurchase is shown raw; for example, a return of 3
            // shows "error code = 3".
            if (code != 0) {
                AppUtils.showShortToast("error code = " + code);
            }
        });

        btnYear.setOnClickListener(v -> {
            // The yearly plan is tracked under the FreeTrail label rather than a Year label.
            EventTracker.track("PRO", "FreeTrail", "");
            SkuDetails details = BillingManager.getSkuModel().getYear().getSkuDetails();
            if (details == null) {
                return;
            }

            int code = BillingManager.launchPurchase(getActivity(), details);
            if (code != 0) {
                AppUtils.showShortToast("error code = " + code);
            }
        });
    }

    @Override
    protected void attachPresenters(Bundle savedInstanceState) {
        // Members skip the price query entirely, so the price labels are never filled for them.
        if (BillingManager.isMember()) {
            showAlreadyVipDialog();
        } else {
            loadProductPrices();
        }

        // The toolbar string is a format string that takes the app name as its argument.
        String titleStr = String.format(getResources().getString(R.string.billing_toolbar),
                getResources().getString(R.string.app_name));
        tvTitle.setText(titleStr);
        // Fills the clause with an empty value until the year details call it again with
        // details.getPrice().
        showSubscriptionDetails("");
    }

    private void showAlreadyVipDialog() {
        // INVISIBLE rather than GONE keeps the buttons' layout space while making them unusable.
        findViewById(R.id.btn_month).setVisibility(View.INVISIBLE);
        findViewById(R.id.btn_year).setVisibility(View.INVISIBLE);
        TwoButtonDialog tipDialog = new TwoButtonDialog(new TwoButtonDialog.TwoButtonListener() {
            // The left button has no action. Only the right button closes the billing screen.
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {
                finish();
            }
        }, getResources().getString(R.string.tip_is_vip));
        tipDialog.show(getSupportFragmentManager(), getActivity().getLocalClassName());
    }

    private void loadProductPrices() {
        // The loading dialog is shown before the query, tagged with the activity's local class
        // name.
        LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.show(getSupportFragmentManager(), getActivity().getLocalClassName());
        BillingManager.querySkuDetails(new BillingManager.SkuDetailsCallback() {
            @Override
            public void onMonthDetails(SkuDetails details) {
                // A missing month product counts as one failure. It takes a second failure, from
                // the year callback, to bring up the retry dialog.
                if (details == null) {
                    handleBillingError(-1);
                    return;
                }
                AppUtils.showDialog((AppCompatActivity) getActivity());
                btnMonth.setVisibility(View.VISIBLE);
                String monthStr = getResources().getString(R.string.tip_month);
                TextView textView = findViewById(R.id.tv_month);
                // tip_month has one placeholder, which receives the formatted price string from
                // SkuDetails.
                textView.setText(String.format(monthStr, details.getPrice()));
            }

            @Override
            public void onYearDetails(SkuDetails details) {
                if (details == null) {
                    handleBillingError(-1);
                    return;
                }
                AppUtils.showDialog((AppCompatActivity) getActivity());
                btnYear.setVisibility(View.VISIBLE);
                String yearStr = getResources().getString(R.string.tip_year);
                TextView tvYear = findViewById(R.id.tv_year);
                tvYear.setText(String.format(yearStr, details.getPrice()));
                // Only the year price feeds the subscription clause, replacing the empty value set
                // in attachPresenters.
                showSubscriptionDetails(details.getPrice());
            }
        });
    }

    private void showSubscriptionDetails(String price) {
        String subscriptionDetailsStr = String.format(getResources().getString(R.string.tip_subscription_details), price);
        TextView tvClause = findViewById(R.id.tv_clause);
        tvClause.setText(subscriptionDetailsStr);
    }

    @OnClick(R.id.iv_back)
    void onBackClick() {
        finish();
    }

    @OnClick(R.id.btn_problems)
    void onProblemsClick() {
        /* Create the Intent */
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        /* Fill it with Data */
        emailIntent.setData(Uri.parse("mailto:" + getString(R.string.app_email)));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        // ACTION_SENDTO with a mailto: URI limits the handlers to email apps. Subject and body
        // start empty.
        startActivity(emailIntent);
    }

    @OnClick(R.id.btn_terms)
    void onTermsClick() {
        // Opens the terms page in WebViewActivity, using the localized title as the page title.
        WebViewActivity.start(getActivity(), getResources().getString(R.string.terms), "https://www.appmaker.example/terms-of-service/");
    }

    @OnClick(R.id.btn_privacy)
    void onPrivacyClick() {
        WebViewActivity.start(getActivity(), getResources().getString(R.string.privacy), "https://www.appmaker.example/privacy");
    }

    // Shows the retry dialog once both price queries have failed
    private void handleBillingError(int billingResult) {
        // Example: month fails, so errorSum becomes -1 and the method returns; year fails, so it
        // becomes -2 and the dialog shows. With only one failure the sum stays at -1 and nothing
        // is shown.
        errorSum += billingResult;
        if (errorSum != -2) {
            return;
        }

        AppUtils.showDialog((AppCompatActivity) getActivity());

        ErrorDialog dialog = new ErrorDialog(() -> {
            // The reset comes before the retry so the next pair of failures again sums to exactly
            // -2.
            errorSum = 0;
            loadProductPrices();
        });
        dialog.showSafely(getFragmentActivity(), "ErrorDialog");
    }
}
