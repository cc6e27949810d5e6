/*
 * Fuel-expense summary screen. It loads every saved ExpenseRecord and, when there are at least
 * two, shows total cost, distance driven, fuel bought and average price, each counting up over two
 * seconds. Average consumption and cost per distance are computed in onCheckedChanged, in a plain
 * or a weighted form chosen by the radio group; the setting_calculate preference decides the
 * initial choice. refresh fills the fields that onCheckedChanged reads and registers the listener
 * before checking a button. With fewer than two records, only the empty view is shown.
 */
package com.solribex.car.Activity.CalculateActivity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solribex.car.R;
import com.solribex.car.model.ExpenseRecord;
import com.solribex.tool.Base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.List;

public class CalculateActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    TextView titleView;
    TextView totalView;
    TextView mileageView;
    TextView oilView;
    TextView calculateView;
    TextView averagePriceView;
    TextView spendView;
    TextView calculateTypeView;
    RadioGroup calculateTypeGroup;
    TextView emptyView;

    /**
     * Results of the last refresh; onCheckedChanged reuses them without reloading.
     */
    private List<ExpenseRecord> records;
    private float distance = 0.0f;
    private float costTotal = 0.0f;
    private float oilTotal = 0.0f;
    private float priceSum = 0.0f;
    private int count = 0;
    private float average = 0.0f;

    @Override
    public int getLayoutId() {
        return R.layout.activity_calculate_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before refresh touches them.
        bindViews();
        refresh();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.title_tv);
        totalView = (TextView) findViewById(R.id.total_tv);
        mileageView = (TextView) findViewById(R.id.mileage_tv);
        oilView = (TextView) findViewById(R.id.oil_tv);
        calculateView = (TextView) findViewById(R.id.calculate_tv);
        averagePriceView = (TextView) findViewById(R.id.average_price_tv);
        spendView = (TextView) findViewById(R.id.spend_tv);
        calculateTypeView = (TextView) findViewById(R.id.calculate_type_tv);
        emptyView = (TextView) findViewById(R.id.empty_tv);
        calculateTypeGroup = (RadioGroup) findViewById(R.id.calculate_type);
    }

    private void refresh() {
        records = ExpenseRecord.loadAll();
        // Two records are the minimum because distance is measured between the first and the last
        // mileage.
        if (records != null && records.size() > 1) {
            titleView.setVisibility(View.VISIBLE);
            totalView.setVisibility(View.VISIBLE);
            mileageView.setVisibility(View.VISIBLE);
            calculateView.setVisibility(View.VISIBLE);
            oilView.setVisibility(View.VISIBLE);
            averagePriceView.setVisibility(View.VISIBLE);
            spendView.setVisibility(View.VISIBLE);
            calculateTypeView.setVisibility(View.VISIBLE);
            calculateTypeGroup.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            // Registered before a button is checked below, so that checking fires onCheckedChanged
            // and fills the consumption and spend views.
            calculateTypeGroup.setOnCheckedChangeListener(this);

            // Example: mileages 200 then 1200 give a distance of 1000.
            distance = records.get(records.size() - 1).mileage - records.get(0).mileage;
            costTotal = 0;
            oilTotal = 0;
            priceSum = 0;
            count = 0;

            // Sums every record except the last, so quantities 40, 35 and 30 give oilTotal 75.
            // count is size − 1, which is at least 1, so priceSum / count below cannot divide by
            // zero.
            for (int i = 0; i < records.size() - 1; i++) {
                ExpenseRecord record = records.get(i);
                costTotal += record.total;
                oilTotal += record.quantity;
                priceSum += record.price;
                count++;
            }
            average = oilTotal / distance;
            // Each figure is rounded half-up to two decimals before animating; for example,
            // 123.456 becomes 123.46.
            animateValue(totalView, new BigDecimal(costTotal).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .floatValue(), R.string.calculate_total);
            animateValue(mileageView, new BigDecimal(distance).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .floatValue(), R.string.calculate_mileage);
            animateValue(oilView, new BigDecimal(oilTotal).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .floatValue(), R.string.calculate_oil);
            animateValue(averagePriceView, new BigDecimal(priceSum / count).setScale(2, BigDecimal.ROUND_HALF_UP)
                    .floatValue(), R.string.calculate_average_price);

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
            // A missing preference counts as true and selects the weighted average.
            if (pref.getBoolean("setting_calculate", true)) {
                ((RadioButton) calculateTypeGroup.findViewById(R.id.weighted_average)).setChecked(true);
            } else {
                ((RadioButton) calculateTypeGroup.findViewById(R.id.nomal_average)).setChecked(true);
            }

        } else {
            titleView.setVisibility(View.GONE);
            totalView.setVisibility(View.GONE);
            mileageView.setVisibility(View.GONE);
            calculateView.setVisibility(View.GONE);
            oilView.setVisibility(View.GONE);
            averagePriceView.setVisibility(View.GONE);
            spendView.setVisibility(View.GONE);
            calculateTypeView.setVisibility(View.GONE);
            calculateTypeGroup.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reset so that the weighted loop accumulates from zero on every switch.
        average = 0f;
        switch (checkedId) {
            case R.id.nomal_average:
                // No distance gives no consumption: 0 rather than Infinity or NaN.
                average = distance == 0 ? 0 : oilTotal / distance;
                // Consumption per 100 units of mileage: 75 fuel over a distance of 1000 gives
                // 0.075, shown as 7.50. Spend multiplies it by the average price.
                animateValue(calculateView, new BigDecimal(average * 100).setScale(2, BigDecimal.ROUND_HALF_UP)
                        .floatValue(), R.string.calculate_average);
                animateValue(spendView, new BigDecimal(average * (priceSum / count)).setScale(2, BigDecimal.ROUND_HALF_UP)
                        .floatValue(), R.string.calculate_spend);
                break;
            case R.id.weighted_average:
                // Example: mileages 0, 500 and 1000 with quantities 40 and 35 and oilTotal 75 give
                // 40/75 × 40/500 + 35/75 × 35/500 ≈ 0.0753, shown as 7.53.
                for (int i = 0; i < records.size(); i++) {
                    // A pair at the same mileage has no distance and is left out.
                    if (i + 1 < records.size() && records.get(i + 1).mileage != records.get(i).mileage) {
                        ExpenseRecord firstRecord = records.get(i);
                        ExpenseRecord secondRecord = records.get(i + 1);
                        // consumption per distance, weighted by this record's share of the total oil
                        average += firstRecord.quantity / oilTotal * (firstRecord.quantity / (secondRecord.mileage - firstRecord.mileage));
                    }
                }
                animateValue(calculateView, new BigDecimal(average * 100).setScale(2, BigDecimal.ROUND_HALF_UP)
                        .floatValue(), R.string.calculate_average);
                animateValue(spendView, new BigDecimal(average * (priceSum / count)).setScale(2, BigDecimal.ROUND_HALF_UP)
                        .floatValue(), R.string.calculate_spend);
                break;
        }
    }

    public void animateValue(TextView textView, float value, int resId) {
        // Counts from 0 to the value over 2000 ms and rewrites the text on each frame.
        ValueAnimator anim = ValueAnimator.ofFloat(0, value);
        anim.setDuration(2000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                String value = String.format("%.2f", (Float) animator.getAnimatedValue());
                String text = String.format(getString(resId), value);
                // The span covers the first occurrence of the formatted number in the filled-in
                // string, doubling its size and tinting it with the primary colour.
                int index = text.indexOf(String.valueOf(value));
                int endIndex = index + String.valueOf(value).length();

                SpannableString str = new SpannableString(text);
                str.setSpan(new RelativeSizeSpan(2.0f), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), index, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                textView.setText(str);
            }
        });
        anim.start();
    }

    public static void start(Context context) {
        // No extras are passed; the screen loads its data itself in onCreate.
        Intent intent = new Intent(context, CalculateActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen's resume and pause to MobclickAgent, matching each onResume call with
        // one in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
