/*
 * Builds the fixed chat media menu entries (two items) into one shared static LinkedHashMap, and
 * turns a map of entries into a list. getMenus delegates to buildMenus, which clears and refills
 * that same map on every call.
 */
package com.obdario.chat.view;

import com.obdario.R;
import com.obdario.chat.entity.MediaMenuInfo;
import com.obdario.chat.view.viewflow.MyViewFlowsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaMenuFactory {
	static LinkedHashMap<Integer,MediaMenuInfo> menuCache = new LinkedHashMap<Integer,MediaMenuInfo>(5);

    public static HashMap<Integer,MediaMenuInfo> getMenus(MyViewFlowsType menuRefresh) {
        return buildMenus(menuRefresh);
    }

    /**
     * Returns the shared cache itself, so a map obtained from an earlier call is emptied and
     * refilled by later calls.
     */
    static LinkedHashMap<Integer,MediaMenuInfo> buildMenus(MyViewFlowsType menuRefresh) {
        if (menuCache == null) {
            menuCache = new LinkedHashMap<Integer,MediaMenuInfo>(5);
        } else {
            menuCache.clear();
        }
        MediaMenuInfo mi;
        mi = new MediaMenuInfo(R.drawable.chating_down_medialaytout_bg_image, "照片", 2, false);
        menuCache.put(mi.m_MidiaId, mi);

        mi = new MediaMenuInfo(R.drawable.chating_down_medialaytout_bg_photo, "拍摄", 3, false);
        menuCache.put(mi.m_MidiaId, mi);

        return menuCache;
    }
    
    /**
     * Keeps the map's iteration order, which for the map returned by getMenus is insertion order.
     */
    public static List<MediaMenuInfo> toList(HashMap<Integer,MediaMenuInfo> INFOS){
    	List<MediaMenuInfo> mmi = new ArrayList<MediaMenuInfo>(INFOS.size());
    	for(Map.Entry<Integer, MediaMenuInfo> entry:INFOS.entrySet()){
    		mmi.add(entry.getValue());
    	}
    	return mmi;
    }

}
