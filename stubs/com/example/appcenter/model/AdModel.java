// Stand-in for the maker's app-center ad library, which is not served here: one ad entry of the ad list.
package com.example.appcenter.model;

/**
 * One advertised app, as read from the ad service's "data" array.
 */
public class AdModel {

    private String app_link;
    private String thumb_image;
    private String full_thumb_image;
    private String package_name;
    private String name;

    public void setApp_link(String app_link) {
        this.app_link = app_link;
    }

    public void setThumb_image(String thumb_image) {
        this.thumb_image = thumb_image;
    }

    public String getFull_thumb_image() {
        return full_thumb_image;
    }

    public void setFull_thumb_image(String full_thumb_image) {
        this.full_thumb_image = full_thumb_image;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
