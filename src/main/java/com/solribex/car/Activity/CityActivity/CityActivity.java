/*
 * Lets the user pick a province, city and area from three chained spinners, and stores the chosen
 * area code in AppSettings. onCreate derives the province and city codes from the saved area code
 * and fills the province list. Each selection change arrives in onItemSelected, which reloads the
 * next spinner's list, so provinces drive cities and cities drive areas. The initialized flag
 * limits restoring the saved selection to the first full pass, and it is set only inside
 * loadAreas.
 */
package com.solribex.car.Activity.CityActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.solribex.car.R;
import com.solribex.car.util.AppSettings;
import com.solribex.car.model.CityData;
import com.solribex.tool.Base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CityActivity extends BaseActivity implements Spinner.OnItemSelectedListener{

    Spinner provinceSpinner;
    Spinner cityspinner;
    Spinner areaSpinner;

    private CityAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private CityAdapter areaAdapter;

    private String provinceCode;
    private String cityCode;
    private String areaCode;

    /**
     * False until loadAreas first runs. While false, each load step selects the entry matching the
     * saved code instead of leaving the spinner where the user put it.
     */
    boolean initialized;

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findViews();

        areaCode = AppSettings.getAreaCode(this);

        // 省、市编码为区编码的前缀
        if(!TextUtils.isEmpty(areaCode) && areaCode.length() >= 7){
            // Example: a saved area code "ABCDEFGHI" gives province "ABCDE" and city "ABCDEFG".
            // Shorter or empty codes leave both null, so the loaders fall back to their default
            // positions.
            provinceCode = areaCode.substring(0,5);
            cityCode = areaCode.substring(0,7);
        }

        initAdapters();

        // Set after initAdapters has made the first province selection. Spinner reports selections
        // through this listener, which is what loads the city and area lists.
        provinceSpinner.setOnItemSelectedListener(this);
        cityspinner.setOnItemSelectedListener(this);
        areaSpinner.setOnItemSelectedListener(this);
    }

    private void findViews() {
        areaSpinner = (Spinner) findViewById(R.id.area);
        cityspinner = (Spinner) findViewById(R.id.city);
        provinceSpinner = (Spinner) findViewById(R.id.prov);
    }

    private void initAdapters(){
        provinceAdapter = new CityAdapter(this);
        provinceSpinner.setAdapter(provinceAdapter);

        cityAdapter = new CityAdapter(this);
        cityspinner.setAdapter(cityAdapter);

        areaAdapter = new CityAdapter(this);
        areaSpinner.setAdapter(areaAdapter);

        loadProvinces();
    }

    /**
     * On the first pass this selects the province whose code matches the saved prefix, or index 0
     * when there is none. A prefix with no match leaves the spinner where it was. The loop does
     * not stop at a match, so with duplicate codes the last one wins.
     */
    private void loadProvinces(){
        List<CityData> cityDataList = CityData.getProvinces();
        provinceAdapter.replaceItems(cityDataList);

        if(!initialized) {

            if (!TextUtils.isEmpty(provinceCode)){

                for(int i = 0; i < cityDataList.size(); i++){

                    if(cityDataList.get(i).provinceCode.equals(provinceCode)){
                        provinceSpinner.setSelection(i);
                    }

                }

            }else {
                provinceSpinner.setSelection(0);
            }
        }

    }

    /**
     * On the first pass this selects the saved city, or index 1 when no city code was saved. Index
     * 1 is the first real city after the placeholder.
     */
    private void loadCities(String provinceCode){
        List<CityData> cityDataList = CityData.getCities(provinceCode);

        // The placeholder row has codes "0", so picking it calls loadAreas with city code "0".
        cityDataList.add(0,new CityData("请选择","0","0","0",0));
        cityAdapter.replaceItems(cityDataList);

        if(!initialized) {
            if (!TextUtils.isEmpty(cityCode)) {

                for (int i = 0; i < cityDataList.size(); i++) {

                    if (cityDataList.get(i).cityCode.equals(cityCode)) {
                        cityspinner.setSelection(i);
                    }

                }

        }else{
            cityspinner.setSelection(1);
        }
        }

    }

    private void loadAreas(String cityCode){
        List<CityData> cityData = CityData.getAreas(cityCode);

        cityData.add(0,new CityData("请选择","0","0","0",0));
        areaAdapter.replaceItems(cityData);

        if(!initialized){
          if(!TextUtils.isEmpty(areaCode)){

              for(int i = 0; i < cityData.size(); i++){

                  if(cityData.get(i).areaCode.equals(areaCode)){
                      areaSpinner.setSelection(i);
                  }

              }

            }else {

              areaSpinner.setSelection(1);
            }

            // Set only here, after the last spinner in the chain is filled, so later user changes
            // don't snap back to the saved codes.
            initialized = true;
        }

    }

    /**
     * Each change reloads the spinner below it: the child is first moved to its placeholder at
     * index 0, then its list is replaced.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()){

            case R.id.prov:
                cityspinner.setSelection(0);
                loadCities(provinceAdapter.getItem(position).provinceCode);
                break;

            case R.id.city:
                areaSpinner.setSelection(0);
                loadAreas(cityAdapter.getItem(position).cityCode);
                break;

            case R.id.area:
                // The placeholder is recognised by its name, so choosing it keeps the previously
                // stored area code.
                if(!areaAdapter.getItem(position).name.equals("请选择")) {
                    AppSettings.setAreaCode(this, areaAdapter.getItem(position).areaCode);
                }
                break;

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Takes no extras; the starting selection comes from AppSettings.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,CityActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
