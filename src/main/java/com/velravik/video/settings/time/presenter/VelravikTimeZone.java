package com.velravik.video.settings.time.presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the time-zone list: the zone id, its name and its "GMT +hh:mm" offset text, with the
 * pinyin forms of the name used for sorting, and where a search matched it (matchType 1 in the
 * name, 2 in the offset text, 0 none).
 */
public class VelravikTimeZone {
    private String time_zoneId;
    private String name;
    private String number;
    private String pinyinFirst;
    private String namePinYin;
    private String matchPin;
    private List<String> namePinyinList = new ArrayList<>();
    private int matchType;
    private int highlightedStart;
    private int highlightedEnd;

    public String getTime_zoneId() {
        return time_zoneId;
    }

    public void setTime_zoneId(String time_zoneId) {
        this.time_zoneId = time_zoneId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPinyinFirst() {
        return pinyinFirst;
    }

    public void setPinyinFirst(String pinyinFirst) {
        this.pinyinFirst = pinyinFirst;
    }

    public String getNamePinYin() {
        return namePinYin;
    }

    public void setNamePinYin(String namePinYin) {
        this.namePinYin = namePinYin;
    }

    public String getMatchPin() {
        return matchPin;
    }

    public void setMatchPin(String matchPin) {
        this.matchPin = matchPin;
    }

    public List<String> getNamePinyinList() {
        return namePinyinList;
    }

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public int getHighlightedStart() {
        return highlightedStart;
    }

    public void setHighlightedStart(int highlightedStart) {
        this.highlightedStart = highlightedStart;
    }

    public int getHighlightedEnd() {
        return highlightedEnd;
    }

    public void setHighlightedEnd(int highlightedEnd) {
        this.highlightedEnd = highlightedEnd;
    }
}
