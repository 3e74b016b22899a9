// Stand-in for the maker's app-center ad library, which is not served here: the ad data it shares.
package com.example.appcenter.utils;

import com.example.appcenter.model.AdModel;
import com.example.appcenter.model.CategoryModel;
import com.example.appcenter.model.SubCatModel;

import java.util.ArrayList;

/**
 * The ad service's answer, kept for the whole process.
 */
public class Share {

    public static ArrayList<AdModel> al_ad_data = new ArrayList<>();
    public static ArrayList<CategoryModel> al_app_center_data = new ArrayList<>();
    public static ArrayList<CategoryModel> al_app_center_home_data = new ArrayList<>();
    public static ArrayList<SubCatModel> more_apps_data = new ArrayList<>();
    public static ArrayList<String> full_ad = new ArrayList<>();
    public static String ntv_img = "";
    public static String ntv_inglink = "";
    public static boolean APD_FLAG = false;
}
