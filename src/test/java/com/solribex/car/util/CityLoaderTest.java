/*
 * Checks the city table that is filled on the app's first start. It waits for loading through
 * CityActivityTest.waitForCities, then counts the rows and walks from province to city to area by
 * code.
 */
package com.solribex.car.util;

import com.solribex.car.Activity.CityActivity.CityActivityTest;
import com.solribex.car.model.CityData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CityLoaderTest {

    private static String names(List<CityData> rows) {
        StringBuilder text = new StringBuilder();
        for (CityData row : rows) {
            text.append(row.name).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void theAppsFirstStartGroupsAreasUnderTheirCitiesAndProvinces() throws Exception {
        CityActivityTest.waitForCities();
        // 7 provinces, 10 cities and 21 areas, all counted from the one CityData table.
        assertEquals(7 + 10 + 21, CityData.count());
        List<CityData> provinces = CityData.getProvinces();
        assertEquals("北京 上海 浙江 江苏 广东 四川 湖北", names(provinces));
        // Index 2 is 浙江 in the province order asserted above.
        assertEquals("33000", provinces.get(2).provinceCode);
        List<CityData> cities = CityData.getCities("33000");
        assertEquals("杭州 宁波", names(cities));
        assertEquals("3300002", cities.get(1).cityCode);
        // Areas are looked up by their parent city's code, here 宁波's.
        assertEquals("鄞州区 慈溪市", names(CityData.getAreas("3300002")));
        assertEquals("都江堰市", CityData.getByAreaCode("510000102").name);
    }
}
