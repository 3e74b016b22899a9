// Stand-in for the maker's app-center ad library, which is not served here: one app-center category.
package com.example.appcenter.model;

import java.util.ArrayList;

/**
 * One app-center category with its apps, as read from the ad service.
 */
public class CategoryModel {

    private String id;
    private String name;
    private String is_active;
    private ArrayList<SubCatModel> sub_category;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public void setSub_category(ArrayList<SubCatModel> sub_category) {
        this.sub_category = sub_category;
    }
}
