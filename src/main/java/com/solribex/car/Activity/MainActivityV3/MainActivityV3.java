/*
 * Main screen that shows the stored expense records with a title row at position 0 (id -1) and a
 * weather line filled from WeatherResponse events on EventBus. The weather comes from the saved
 * area code, or else from the first location fix, which asks by city or by province. Other
 * EventBus events reload the list or ask for the weather again. A long press deletes a record
 * after confirmation, and a firm press peeks at it. The menu switches the rows between compact and
 * detailed display through the adapter.
 */
package com.solribex.car.Activity.MainActivityV3;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.meizu.forcetouch.PeekAndPop.PeekAndPopHelper;
import com.solribex.car.Activity.CalculateActivity.CalculateActivity;
import com.solribex.car.Activity.DetailActivity.DetailActivity;
import com.solribex.car.Activity.SettingsActivity.SettingsActivity;
import com.solribex.car.Activity.TimeFormActivity.TimeFormActivity;
import com.solribex.car.R;
import com.solribex.car.model.CityData;
import com.solribex.car.model.ExpenseRecord;
import com.solribex.car.request.WeatherRequest;
import com.solribex.car.response.WeatherCallback;
import com.solribex.car.response.WeatherResponse;
import com.solribex.car.response.WeatherResult;
import com.solribex.car.util.AppSettings;
import com.solribex.car.util.LocationHelper;
import com.solribex.tool.Base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The hub: the weather line and the list of expense records, with a menu to add records, open the
 * statistics, the monthly chart and the settings, and switch the list's display.
 */
public class MainActivityV3 extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, LocationHelper.LocationCallback, PeekAndPopHelper.PeekAndPopListener {

    private ListView listView;
    private TextView weatherView;
    private RecordListAdapter adapter;
    /**
     * Starts false, so rows begin compact; it also picks the preselected entry of the display
     * dialog.
     */
    private boolean showDetails;
    /**
     * Kept so that the next requestWeather and onLocation can stop the helper that is waiting.
     */
    private LocationHelper locationHelper;

    /** The record that the delete dialog asks about. */
    private long pendingDeleteId = -1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivityV3.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        weatherView = (TextView) findViewById(R.id.weather_tv);
        listView = (ListView) findViewById(R.id.record_list);
        adapter = new RecordListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        // TYPE_ACTIVITY matches peek(), which starts DetailActivity as the peeked screen.
        PeekAndPopHelper.PeekAndPopConfig config = new PeekAndPopHelper.PeekAndPopConfig();
        config.mPeekType = PeekAndPopHelper.PeekAndPopConfig.TYPE_ACTIVITY;
        PeekAndPopHelper.enablePeekAndPop(listView, config, this);

        // Registration comes before requestWeather, so a WeatherResponse posted for this request
        // finds a subscriber; an ordinary EventBus post made before registering is not delivered
        // later.
        EventBus.getDefault().register(this);
        loadRecords();
        requestWeather();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from reaching a destroyed screen and stops the default
        // EventBus from keeping a reference to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * ExpenseRecord.loadAll gives records oldest first; a blank record with id -1 goes in front as
     * the title row. For example, 3 stored records give 4 adapter items, and position 0 is the
     * title row. Every click path skips id -1.
     */
    private void loadRecords() {
        List<ExpenseRecord> records = ExpenseRecord.loadAll();
        ExpenseRecord titleRow = new ExpenseRecord();
        titleRow.id = -1;
        records.add(0, titleRow);
        adapter.replaceItems(records);
    }

    /** The saved area's weather; without one, the weather where the first location fix is. */
    private void requestWeather() {
        // This text stays until onWeather replaces it with the weather line or the failure text.
        weatherView.setText(R.string.weather_loading);
        String areaCode = AppSettings.getAreaCode(this);
        // A missing code skips the lookup, and a code with no matching area also gives null, so
        // both cases fall through to location.
        CityData area = areaCode == null ? null : CityData.getByAreaCode(areaCode);
        if (area != null) {
            new WeatherRequest(this).requestByCity(area.name);
        } else {
            // A fresh helper each time (stop() drops a helper's client for good); the one still waiting stops first.
            if (locationHelper != null) {
                locationHelper.stop();
            }
            locationHelper = new LocationHelper(this, this);
            locationHelper.start(null);
        }
    }

    @Override
    public void onLocation(AMapLocation location) {
        // Stopping on the first fix keeps later fixes from sending more requests; onLocation
        // relies on requestWeather having set the helper.
        locationHelper.stop();
        WeatherRequest request = new WeatherRequest(getApplicationContext());
        // A fix whose city is null or empty is asked for by province instead.
        if (location.getCity() != null && location.getCity().length() > 0) {
            request.requestByCity(location.getCity());
        } else {
            request.requestByProvince(location.getProvince());
        }
    }

    /** A record was saved or deleted. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecordChanged(WeatherResult event) {
        loadRecords();
    }

    /** A setting changed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingChanged(WeatherCallback event) {
        requestWeather();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeather(WeatherResponse response) {
        // WeatherTask posts a response on error too, so a failed call or an error body ends here
        // with the failure text rather than leaving the loading text.
        if (response.isSuccess()) {
            // Four values fill the weather_line format in this order: condition, temperature,
            // humidity and the car-wash brief.
            weatherView.setText(getString(R.string.weather_line, response.getNow().getCondText(),
                    response.getNow().getTemperature(), response.getNow().getHumidity(),
                    response.getSuggestion().getCarWashBrief()));
        } else {
            weatherView.setText(R.string.weather_failed);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's getItemId returns the position, so the record id is read from the item
        // itself.
        long recordId = adapter.getItem(position).id;
        if (recordId != -1) {
            DetailActivity.start(this, recordId);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Set before the dialog opens and read by handleDialogClick. The title row returns false
        // so the press is not consumed.
        pendingDeleteId = adapter.getItem(position).id;
        if (pendingDeleteId == -1) {
            return false;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.delete_or_not)
                .setPositiveButton(R.string.ensure_delete, DialogClickHandler.create(this))
                .setNegativeButton(R.string.cancel, null)
                .show();
        return true;
    }

    /** The delete dialog's answer. */
    void handleDialogClick(DialogInterface dialog, int which) {
        // Only the positive button deletes; the list is then reloaded so the row disappears.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ExpenseRecord.deleteById(pendingDeleteId);
            loadRecords();
        }
    }

    /** The display dialog's choice: 0 compact, 1 detailed. */
    void onDialogClick(DialogInterface dialog, int which) {
        // which is the index chosen in R.array.display_modes; any index other than 1 gives compact
        // rows.
        showDetails = which == 1;
        adapter.setShowDetails(showDetails);
        // Rebinds the visible rows so the new mode shows without reloading the records.
        adapter.notifyDataSetChanged();
        // A single-choice dialog does not close on a pick by itself, so it is dismissed here.
        dialog.dismiss();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add:
                // -1 is passed as the record id, the same value that marks the title row.
                DetailActivity.start(this, -1);
                return true;
            case R.id.action_calculate:
                CalculateActivity.start(this);
                return true;
            case R.id.action_chart:
                TimeFormActivity.start(this);
                return true;
            case R.id.action_settings:
                SettingsActivity.start(this);
                return true;
            case R.id.action_display:
                new AlertDialog.Builder(this)
                        .setTitle(R.string.display_title)
                        .setSingleChoiceItems(R.array.display_modes, showDetails ? 1 : 0, DialogClickDelegate.create(this))
                        .show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /** A firm press on a row peeks at that record. */
    @Override
    public boolean peek(MotionEvent ev, PeekAndPopHelper.PeekAndPopConfig config) {
        int[] origin = new int[2];
        listView.getLocationOnScreen(origin);
        // pointToPosition needs coordinates relative to the list, so the list's screen origin is
        // subtracted from the raw touch. For example, a raw touch at (300, 500) on a list placed
        // at (0, 200) becomes (300, 300).
        int position = listView.pointToPosition((int) ev.getRawX() - origin[0], (int) ev.getRawY() - origin[1]);
        // INVALID_POSITION comes from a press outside any row, such as below the last one; the
        // title row is refused as well.
        if (position == AdapterView.INVALID_POSITION || adapter.getItem(position).id == -1) {
            return false;
        }
        PeekAndPopHelper.prepareForActivityPeek(this);
        DetailActivity.start(this, adapter.getItem(position).id);
        return true;
    }

    @Override
    public boolean pop(View view) {
        // Returns false and does no pop handling of its own; the remaining listener callbacks are
        // empty.
        return false;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onPulldownViewChanged() {
    }

    @Override
    public void onPeekMenuItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
