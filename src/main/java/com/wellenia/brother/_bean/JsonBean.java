/*
 * Holds one named entry for a picker, with a list of CityBean children, each having a name and a
 * list of area strings. getPickerViewText returns name, so the picker shows that text. Unlike the
 * response beans, every getter returns the raw field, so a missing name or list comes back as
 * null.
 */
package com.wellenia.brother._bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class JsonBean implements IPickerViewData {

    public String name;
    public List<CityBean> city;

    /**
     * The accessor name differs from the field city. The getter returns it without a null default.
     */
    public List<CityBean> getCityList() {
        return city;
    }

    @Override
    public String getPickerViewText() {
        // The picker shows this text. A null name is passed straight through.
        return this.name;
    }

    public String getName() {
        return name;
    }

    public void setCityList(List<CityBean> city) {
        this.city = city;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class CityBean {

        public String name;
        public List<String> area;

        /**
         * Can be null if the entry has no area list. Nothing here substitutes an empty list.
         */
        public List<String> getArea() {
            return area;
        }

        public String getName() {
            return name;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
