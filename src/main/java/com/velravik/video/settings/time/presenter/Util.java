/*
 * Turns the platform's time-zone list into VelravikTimeZone entries, each with a "GMT ±hh:mm"
 * label and upper-case pinyin of its name. The entries are then sorted by first pinyin letter,
 * with "#" entries last. getContactData runs getContactById and then the sort, getContactById
 * calls getPinyinList for each named entry, and transformPinYin converts search text the same way.
 */
package com.velravik.video.settings.time.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.velravik.sdk.platform.response.v5.deviceinfo.ListTimeZoneResponse;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Util {

    /**
     * Only these letters form index groups; any other first pinyin character puts the entry under
     * "#".
     */
    private static String indexStr =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * The entries are appended to the given list, which is sorted in place and returned, so
     * entries already in it are sorted together with the new ones.
     */
    public static ArrayList<VelravikTimeZone> getContactData(Context context, ArrayList<VelravikTimeZone> list, List<ListTimeZoneResponse.Body>timeZoneBodies) {
        list = getContactById(list,timeZoneBodies);
        Collections.sort(list, new SortByPinyin());
        return list;
    }

    private static ArrayList<VelravikTimeZone> getContactById(ArrayList<VelravikTimeZone> list, List<ListTimeZoneResponse.Body>timeZoneBodies) {
        if (timeZoneBodies != null) {
            for (ListTimeZoneResponse.Body body : timeZoneBodies) {
                VelravikTimeZone contact = new VelravikTimeZone();
                Log.d("VideoController", "getContactById: " +body.timezone_name );

                // Worked examples: an offset of 19800 gives hours 5 → "05" and minutes 30, so "GMT
                // +05:30"; 3600 gives "GMT +01:00" because zero minutes become 0+"0"; hours above
                // 9 are not padded; minutes 1–9 print as one digit.
                if (body.timezone_offset>=0){
                    contact.setNumber("GMT +"+(body.timezone_offset/3600>9?(body.timezone_offset/3600):("0"+body.timezone_offset/3600))
                    +":"+(((body.timezone_offset%3600/60)!=0?(body.timezone_offset%3600/60):(body.timezone_offset%3600/60)+"0")));
                    Log.d("VideoController", "getContactById: "+contact.getNumber());
                }else {
                    // The offset is negated first, so -16200 gives "GMT -04:30" using the same
                    // padding as the positive branch.
                    contact.setNumber("GMT -"+(-body.timezone_offset/3600>9?(-body.timezone_offset/3600):("0"+(-body.timezone_offset/3600)))
                            +":"+((-body.timezone_offset%3600/60!=0?(-body.timezone_offset%3600/60):(-body.timezone_offset%3600/60)+"0")));
                    Log.d("VideoController", "getContactById: "+contact.getNumber());
                }
                contact.setTime_zoneId(body.timezone_id);
                contact.setName(body.timezone_name);
                // A null or empty name skips pinyin and is grouped under "#".
                if (!TextUtils.isEmpty(contact.getName())) {
                    getPinyinList(contact);
                }
                else {
                    contact.setPinyinFirst("#");
                }
                list.add(contact);
                Log.d("VideoController", "getContactById: "+contact.getNumber());
            }
            for (int i=0;i<list.size();i++){
                Log.d("VideoController", "foreach: "+list.get(i).getName());
            }
            if (list.size() > 100) {
                Log.d("VideoController", "getContactById: "+list.get(100).getName());
            }

        }
        return list;
    }

    /**
     * Converts each character of the name with Pinyin.toPinyin, upper-cased. The full pinyin is
     * concatenated into NamePinYin, the first letter of each character's pinyin goes into
     * MatchPin, and each character's pinyin is added to the name pinyin list. The inner loop runs
     * once, because s holds a single character.
     */
    private static void getPinyinList(VelravikTimeZone contact) {
        StringBuffer pinyinSb = new StringBuffer();
        StringBuffer matchSb = new StringBuffer();
        String name = contact.getName();

        for(int j = 0; j < name.length(); j++) {
            StringBuffer pinyinList = new StringBuffer();
            String s = "" + name.charAt(j);

            for(int i = 0; i < s.length(); ++i) {
                char ch = s.charAt(i);
                String aT = Pinyin.toPinyin(ch).toUpperCase();
                pinyinList.append(aT);
                matchSb.append(aT.charAt(0));
                pinyinSb.append(aT);
            }
            contact.getNamePinyinList().add(pinyinList.toString());
        }
        contact.setNamePinYin(pinyinSb.toString());
        contact.setMatchPin(matchSb.toString());
        // The group is decided by the first character of the whole pinyin string.
        String nameSort = "" + contact.getNamePinYin().charAt(0);
        if(indexStr.contains(nameSort)) {
            contact.setPinyinFirst(nameSort);
        }
        else {
            contact.setPinyinFirst("#");
        }

    }

    /**
     * Gives search input the same upper-case pinyin form as the names; an empty string gives "".
     */
    public static String transformPinYin(String selectStr) {
        StringBuffer sb = new StringBuffer();

        for(int i = 0; i < selectStr.length(); ++i) {
            sb.append(Pinyin.toPinyin(selectStr.charAt(i)).toUpperCase());
        }

        return sb.toString();
    }

    /**
     * Puts "#" entries after all lettered entries, treats two "#" entries as equal, and otherwise
     * compares first letters. Collections.sort is stable, so entries with the same letter keep
     * their list order.
     */
    static class SortByPinyin implements Comparator {
        SortByPinyin() {
        }

        public int compare(Object o1, Object o2) {
            VelravikTimeZone l = (VelravikTimeZone)o1;
            VelravikTimeZone r = (VelravikTimeZone)o2;
            if(l.getPinyinFirst().equals("#")) {
                return r.getPinyinFirst().equals("#")?0:1;
            }
            else {
                return r.getPinyinFirst().equals("#")?-1:l.getPinyinFirst().compareTo(r.getPinyinFirst());
            }
        }
    }

}
