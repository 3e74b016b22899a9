/*
 * Holds one date label together with the TimeLineChildModel entries grouped under it, with
 * getters, setters and a toString that prints both.
 */
package com.file.explorer.manager.documents.apps.locker.model;

import java.util.ArrayList;
import java.util.List;

public class TimeLineModel {

    String date;
    /**
     * Starts as an empty list, so callers can add to it before any setter call.
     */
    List<TimeLineChildModel> timeLineChildModelList = new ArrayList<TimeLineChildModel>();

    public List<TimeLineChildModel> getTimeLineChildModelList() {
        return timeLineChildModelList;
    }

    /**
     * Stores the given reference as-is, so later changes to the caller's list show up here.
     */
    public void setTimeLineChildModelList(List<TimeLineChildModel> timeLineChildModelList) {
        this.timeLineChildModelList = timeLineChildModelList;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "TimeLineModel{" +
                "date='" + date + '\'' +
                ", timeLineChildModelList=" + timeLineChildModelList +
                '}';
    }

}
