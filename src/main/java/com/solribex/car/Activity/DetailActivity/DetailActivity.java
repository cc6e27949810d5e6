/*
 * Creates or edits one ExpenseRecord: an "id" extra of -1 starts a new record, and any other id
 * loads the stored one. Type values are 1-based positions in the R.array.type names. Type 1 shows
 * mileage, price and quantity and, when AppSettings enables it, recomputes quantity from total and
 * price. The type pop-up, date picker and save menu item all write into the shared record, which
 * saveRecord validates and saves. Saving and deleting both post a WeatherResult on the default
 * EventBus and finish the activity, and after the first layout the container bounds go to
 * PeekAndPopHelper.
 */
package com.solribex.car.Activity.DetailActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.solribex.car.R;
import com.solribex.car.weather.OptionItem;
import com.solribex.car.util.AppSettings;
import com.solribex.car.util.DatePickerHelper;
import com.solribex.car.widget.popup.OptionPopupWindow;
import com.solribex.car.model.ExpenseRecord;
import com.solribex.car.response.WeatherResult;
import com.solribex.tool.Base.BaseActivity;
import com.solribex.tool.util.DateUtils;
import com.meizu.forcetouch.PeekAndPop.PeekAndPopHelper;
import com.umeng.analytics.MobclickAgent;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DetailActivity extends BaseActivity implements View.OnClickListener,OptionPopupWindow.OnItemClickListener,DatePickerDialog.OnDateSetListener {

    TextInputLayout totalLayout;
    TextInputLayout priceLayout;
    TextInputLayout mileageLayout;
    TextInputLayout typeLayout;
    TextInputLayout numLayout;
    TextInputLayout dateLayout;
    TextInputLayout remarkLayout;

    Button deleteButton;

    View rootView;
    RelativeLayout containerLayout;


    /**
     * Read from the "id" extra; -1 marks a new record, for which the delete button is hidden.
     */
    private long recordId;

    /**
     * 记录类型
     */
    private int recordType = 1;

    /**
     * Filled in initData and changed by the type, date and save handlers before record.save().
     */
    private ExpenseRecord record;

    /**
     * 记录类型名称
     */
    private String[] typeNames;

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViews();

        swipeBackEnabled = true;

        // Must load before initData, which reads typeNames[recordType - 1] for a new record.
        typeNames = getResources().getStringArray(R.array.type);

        initData();

        // Bounds are only valid after layout. The listener removes itself, so the peek config is
        // sent once.
        containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                containerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                PeekAndPopHelper.PeekAndPopConfig peekAndPop = new PeekAndPopHelper.PeekAndPopConfig();
                peekAndPop.mPeekView = new WeakReference<View>(rootView);
                peekAndPop.mPeekRect = new Rect(containerLayout.getLeft(),containerLayout.getTop(),
                        containerLayout.getRight(),containerLayout.getBottom());

                PeekAndPopHelper.notifyActivityPeekReady(DetailActivity.this, peekAndPop);

            }
        });
    }

    private void findViews() {
        totalLayout = (TextInputLayout) findViewById(R.id.total_layout);
        priceLayout = (TextInputLayout) findViewById(R.id.price_layout);
        mileageLayout = (TextInputLayout) findViewById(R.id.mileage_layout);
        typeLayout = (TextInputLayout) findViewById(R.id.type_layout);
        numLayout = (TextInputLayout) findViewById(R.id.num_layout);
        dateLayout = (TextInputLayout) findViewById(R.id.date_layout);
        remarkLayout = (TextInputLayout) findViewById(R.id.remark_layout);

        deleteButton = (Button) findViewById(R.id.delete);

        rootView = findViewById(R.id.root);
        containerLayout = (RelativeLayout) findViewById(R.id.rootview);

        findViewById(R.id.view_type).setOnClickListener(this);

        findViewById(R.id.view_date).setOnClickListener(this);

        findViewById(R.id.delete).setOnClickListener(this);
    }

    private void initData(){
        // A missing extra also gives -1, so an intent without "id" creates a record.
        recordId = getIntent().getLongExtra("id",-1);

        if(recordId == -1){

            record = new ExpenseRecord();

            // 如果是新建，则默认为加油,日期为当天
            record.type = recordType;

            record.typeName = typeNames[recordType - 1];

            // The date text is set first and then parsed back, so the field and record.date start
            // from the same string.
            dateLayout.getEditText().setText(DateUtils.getToday());
            record.date = DateUtils.parseDate(dateLayout.getEditText().getText().toString().trim());

            deleteButton.setVisibility(View.GONE);

        }else {

            // 如果是编辑之前记录，则加载数据
            record = ExpenseRecord.getById(recordId);


            // An edited record keeps its stored type name. Numbers are shown through string
            // concatenation, so a stored 0 appears as "0.0".
            recordType = record.type;
            dateLayout.getEditText().setText(DateUtils.formatDate(record.date));
            totalLayout.getEditText().setText(record.total+"");
            priceLayout.getEditText().setText(record.price+"");
            mileageLayout.getEditText().setText(record.mileage+"");
            remarkLayout.getEditText().setText(record.remark);
            numLayout.getEditText().setText(record.quantity+"");

            deleteButton.setVisibility(View.VISIBLE);
        }

        typeLayout.getEditText().setText(record.typeName);

        updateFieldVisibility();


        // Watchers are added after the fields are filled, so the setText calls above don't trigger
        // a recalculation.
        if(AppSettings.isAutoCalculate(this)) {
            addTextWatchers();
        }
    }

    /**
     * Both watchers check recordType on each change, so switching away from type 1 stops
     * recalculation without removing them. The quantity field has no watcher, so writing it cannot
     * loop.
     */
    private void addTextWatchers(){
        totalLayout.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (recordType == 1) {
                    updateQuantity();
                }
            }
        });

        priceLayout.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (recordType == 1) {
                    updateQuantity();
                }
            }
        });
    }

    /**
     * 根据总花费和单价，  计算出 油量
     */
    private void updateQuantity(){
        // Both strings must parse; otherwise the quantity field is left as it is.
        String totalVal = totalLayout.getEditText().getText().toString().trim();
        String priceVal = priceLayout.getEditText().getText().toString().trim();

        if(isNumber(totalVal) && isNumber(priceVal)){

            float total = Float.valueOf(totalVal);
            float price = Float.valueOf(priceVal);

            // 单价为0时无法计算油量
            if(price == 0){
                return;
            }

            // Example: total 100 and price 7.5 give 13.333…, which is shown and stored as 13.33.
            // The float division happens before rounding.
            float num = new BigDecimal(total / price).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

            numLayout.getEditText().setText(num+"");
            record.quantity = num;
        }
    }

    /**
     * 根据类型　是否隐藏不同控件
     */
    private void updateFieldVisibility(){

        // Hidden fields are not cleared; saveRecord simply skips them for types other than 1.
        if(record.type == 1){
            mileageLayout.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.VISIBLE);
            numLayout.setVisibility(View.VISIBLE);

        }else{
            numLayout.setVisibility(View.GONE);
            mileageLayout.setVisibility(View.GONE);
            priceLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_detail, menu);
        return true;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.view_type:
                // The view id travels with the popup and comes back as onItemClick's viewId.
                showTypeMenu(typeLayout,typeNames,v.getId());
                break;

            case R.id.view_date:
                showDatePicker();
                break;

            case R.id.delete:
                confirmDelete();
                break;

            default:
                break;
        }

    }

    /**
     * The delete runs only from the Snackbar action; letting the Snackbar time out keeps the
     * record.
     */
    private void confirmDelete(){
        Snackbar.make(totalLayout,getString(R.string.delete_or_not),Snackbar.LENGTH_SHORT)
                .setAction(getString(R.string.ensure_delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpenseRecord.deleteById(recordId);
                // The same event that saveRecord posts after a save.
                org.greenrobot.eventbus.EventBus.getDefault().post(new WeatherResult());
                finish();
            }
        }).show();
    }

    private void showTypeMenu(View v,String[] menuItemArray,int vid){

        List<OptionItem> typeMenuList = new ArrayList<>();

        for(int i = 0; i < menuItemArray.length; i++){
            // Ids are i + 1, so the first name is type 1, matching typeNames[recordType - 1] in
            // initData.
            OptionItem item = new OptionItem(menuItemArray[i],i+1);
            typeMenuList.add(item);
        }

        showPopup(v,typeMenuList,vid);
    }

    private void showPopup(View v, List<OptionItem> listItems, int vid){

        // The popup is as wide as the anchor view.
        OptionPopupWindow popupWindow = new OptionPopupWindow(this,listItems,vid,v.getRight() - v.getLeft(),this);

        // The empty background together with outside-touchable and focusable lets a touch outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.showAsDropDown(v,0,0);
    }

    /**
     * 选择了类型　
     */
    @Override
    public void onItemClick(int viewId,OptionItem item) {
        // Both values are set because recordType drives the watchers and saveRecord, while
        // record.type drives updateFieldVisibility.
        typeLayout.getEditText().setText(item.getName());
        recordType = item.getId();

        record.type = item.getId();
        record.typeName = item.getName();

        updateFieldVisibility();
    }

    private void showDatePicker(){

        String currentTime = dateLayout.getEditText().getText().toString().trim();

        DatePickerHelper.showDatePickerFromString(getFragmentManager(),this,currentTime, 1);
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, final int year, final int month, final int day,int code) {

        final String dateStr = DateUtils.formatDate(year,month,day);

        //选择的时间不能超过当前时间
        Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH is zero-based, hence the + 1. Today is formatted the same way as the
        // picked date so the two strings can be compared.
        final String systemDate = DateUtils.formatDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        long diff = DateUtils.getDateDifference(systemDate,dateStr);

        // A negative difference rejects the pick: the field and record stay unchanged, and the
        // Snackbar action reopens the picker.
        if(diff < 0){
            Snackbar.make(totalLayout,getString(R.string.date_error),Snackbar.LENGTH_LONG)
            .setAction(getString(R.string.snackbar_reset), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker();
                }
            }).show();

        }else{

            dateLayout.getEditText().setText(dateStr);
            record.date = DateUtils.parseDate(dateStr);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the save item is handled here; all others go to the superclass.
        if(item.getItemId() == R.id.action_save){
            saveRecord();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Checks run in the order type, total, then for fuelling: mileage, quantity, price. The first
     * empty or non-numeric field stops the save, and each field that passes has its earlier error
     * cleared.
     */
    private void saveRecord(){

        String totalVal = totalLayout.getEditText().getText().toString().trim();
        String remarkVal = remarkLayout.getEditText().getText().toString().trim();

        //类型不能为空
        if(TextUtils.isEmpty(record.typeName)){

            Snackbar.make(totalLayout,getString(R.string.snackbar_type),Snackbar.LENGTH_SHORT)
            .setAction(getString(R.string.dismiss), null).show();

        //总花费不能为空
        }else if(TextUtils.isEmpty(totalVal)){

            totalLayout.setError(getString(R.string.total_empty));

        }else if(!isNumber(totalVal)){

            totalLayout.setError(getString(R.string.number_invalid));

        }else{

            //总花费不为空，隐藏提示
            totalLayout.setErrorEnabled(false);

            //如果是加油记录，还需判断其他几项
            if(recordType == 1){

                // Read only for type 1, so for other types the record keeps whatever mileage,
                // price and quantity it already held.
                String mileageVal = mileageLayout.getEditText().getText().toString().trim();
                String priceVal = priceLayout.getEditText().getText().toString().trim();
                String numVal = numLayout.getEditText().getText().toString().trim();

                //里程数不能为空
                if(TextUtils.isEmpty(mileageVal)){
                    mileageLayout.setError(getString(R.string.mileage_empty));
                    return;

                }else if(!isNumber(mileageVal)){
                    mileageLayout.setError(getString(R.string.number_invalid));
                    return;

                }else{
                    mileageLayout.setErrorEnabled(false);
                }

                //加油量不能为空
                if(TextUtils.isEmpty(numVal)){
                    numLayout.setError(getString(R.string.oil_empty));
                    return;

                }else if(!isNumber(numVal)){
                    numLayout.setError(getString(R.string.number_invalid));
                    return;

                }else{
                    numLayout.setErrorEnabled(false);
                }

                //油品单价不能为空
                if(TextUtils.isEmpty(priceVal)){
                    priceLayout.setError(getString(R.string.price_empty));
                    return;

                }else if(!isNumber(priceVal)){
                    priceLayout.setError(getString(R.string.number_invalid));
                    return;

                }else{
                    priceLayout.setErrorEnabled(false);
                }

                // Parsed only after all three checks pass, so a failed check writes nothing into
                // record.
                record.mileage = Float.valueOf(mileageVal);
                record.quantity = Float.valueOf(numVal);
                record.price = Float.valueOf(priceVal);
            }

            // Written after the type-specific checks, so a failing fuel field leaves record.total
            // unchanged as well.
            record.total = Float.valueOf(totalVal);

            // An empty remark leaves record.remark as it was.
            if(!TextUtils.isEmpty(remarkVal)){
                record.remark = remarkVal;
            }

            record.save();

            org.greenrobot.eventbus.EventBus.getDefault().post(new WeatherResult());
            finish();
        }
    }

    /**
     * 空的或不完整的输入（如只有小数点）不是数字
     */
    private static boolean isNumber(String val){
        // Float.valueOf throws NumberFormatException for "" and ".", so both are invalid. Forms
        // such as "1e3" or "NaN" parse and pass.
        try {
            Float.valueOf(val);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Pass -1 as recordID to open a blank record.
     */
    public static void start(Context context,long recordID){
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("id",recordID);
        context.startActivity(intent);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with the MobclickAgent.onPause call in onPause; the two calls are kept together.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
