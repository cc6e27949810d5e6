/*
 * Loads a comma-separated area list from a raw resource on a new thread and saves it as CityData
 * rows at three levels: province 1, city 2 and district 3. Every line yields one district, and
 * province and city rows are added as their code prefixes change, so the file must be grouped by
 * prefix. The method returns at once, and the saving happens later in one transaction.
 */
package com.solribex.car.util;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.solribex.car.R;
import com.solribex.car.model.CityData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CityLoader {

    /**
     * Each match captures the text before the next comma, and is empty when two commas are
     * adjacent.
     */
    static String regex = "(.*?)\\,";
    static Pattern pattern = Pattern.compile(regex);

    public static void loadCities(Context context){
        // The stream is opened on the caller's thread; the worker thread reads and closes it.
        final InputStream cityStream = context.getResources().openRawResource(R.raw.city);
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<CityData> districts = new ArrayList<CityData>();
                List<CityData> cities = new ArrayList<CityData>();
                List<CityData> provinces = new ArrayList<CityData>();
                InputStreamReader inputReader = new InputStreamReader(cityStream);
                BufferedReader bufReader = new BufferedReader(inputReader);
                String line = "";
                try {
                    while((line = bufReader.readLine()) != null){
                        // Each line holds: code,name,city,province
                        String code = "",name = "",province = "",city = "";
                        // The added comma lets the last field match, so "c,n,t,p" gives c, n, t
                        // and p. Extra fields are ignored, and missing ones stay empty strings.
                        Matcher matcher = pattern.matcher(line + ",");
                        ArrayList<String> groups = new ArrayList<String>();
                        while (matcher.find()) {
                            groups.add(matcher.group(1));
                        }
                        for (int i = 0;i < groups.size(); i++) {
                            String v = groups.get(i);
                            if (i == 0) {
                                code = v;
                            } else if (i == 1) {
                                name = v;
                            } else if (i == 2) {
                                city = v;
                            } else if (i == 3) {
                                province = v;
                            }
                        }
                        // A code shorter than seven characters throws
                        // StringIndexOutOfBoundsException here, which ends the thread before
                        // anything is saved.
                        String provinceCode = code.substring(0, 5);
                        String cityCode = code.substring(0, 7);

                        // Only the last province added is compared, so prefixes A, A, B, A give
                        // three rows. The province name comes from the first line of each run.
                        if(provinces.size() < 1 || !provinces.get(provinces.size() - 1).provinceCode.equals(provinceCode)){
                            CityData data = new CityData();
                            data.provinceCode = provinceCode;
                            data.name = province;
                            data.level = 1;
                            provinces.add(data);
                        }

                        if(cities.size() < 1 || !cities.get(cities.size() - 1).cityCode.equals(cityCode)){
                            CityData data = new CityData();
                            data.provinceCode = provinceCode;
                            data.cityCode = cityCode;
                            data.name = city;
                            data.level = 2;
                            cities.add(data);
                        }

                        CityData data = new CityData();
                        data.provinceCode = provinceCode;
                        data.cityCode = cityCode;
                        data.areaCode = code;
                        data.name = name;
                        data.level = 3;
                        districts.add(data);
                    }

                    // Parents are saved before children. If any save throws, endTransaction runs
                    // without the success mark and nothing is committed.
                    ActiveAndroid.beginTransaction();
                    try{
                        for(CityData data : provinces){
                            data.save();
                        }
                        for (CityData data : cities){
                            data.save();
                        }
                        for(CityData data : districts){
                            data.save();
                        }
                        ActiveAndroid.setTransactionSuccessful();
                    }finally{
                        ActiveAndroid.endTransaction();
                    }
                } catch (IOException e) {

                }finally{
                    // An IOException while reading skips saving entirely, and the streams are
                    // still closed here.
                    try {
                        bufReader.close();
                        inputReader.close();
                        cityStream.close();
                    } catch (IOException e) {

                    }
                }
            }
        }).start();
    }
}
