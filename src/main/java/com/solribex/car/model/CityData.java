package com.solribex.car.model;

import com.activeandroid.Column;
import com.activeandroid.Model;
import com.activeandroid.Table;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * A province (level 1), city (level 2) or area (level 3). The 9-digit area code's first 5
 * characters are its province code and first 7 its city code. Lists come in the order saved.
 */
@Table(name = "CityData")
public class CityData extends Model {

    @Column(name = "name")
    public String name;

    @Column(name = "provinceCode")
    public String provinceCode;

    @Column(name = "cityCode")
    public String cityCode;

    @Column(name = "areaCode")
    public String areaCode;

    @Column(name = "level")
    public int level;

    public CityData() {
    }

    public CityData(String name, String provinceCode, String cityCode, String areaCode, int level) {
        this.name = name;
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.areaCode = areaCode;
        this.level = level;
    }

    public static List<CityData> getProvinces() {
        return new Select().from(CityData.class).where("level = ?", 1).orderBy("Id ASC").execute();
    }

    public static List<CityData> getCities(String provinceCode) {
        return new Select().from(CityData.class).where("level = ? AND provinceCode = ?", 2, provinceCode).orderBy("Id ASC").execute();
    }

    public static List<CityData> getAreas(String cityCode) {
        return new Select().from(CityData.class).where("level = ? AND cityCode = ?", 3, cityCode).orderBy("Id ASC").execute();
    }

    /** The area with that code, or null. */
    public static CityData getByAreaCode(String areaCode) {
        return new Select().from(CityData.class).where("level = ? AND areaCode = ?", 3, areaCode).executeSingle();
    }

    /** Rows of all levels. */
    public static int count() {
        return new Select().from(CityData.class).count();
    }
}
