package com.obdario.event.data;

import com.obdario.chat.entity.AirDropEntity;

import java.util.ArrayList;
import java.util.List;

/** Holds a copy of the room's pending air drops, in list order, for the views that show them. */
public class AirDropListHolder {
    private final List<AirDropEntity> data = new ArrayList<>();

    public void setData(List<AirDropEntity> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    public List<AirDropEntity> getData() {
        return new ArrayList<>(data);
    }

    public int size() {
        return data.size();
    }

    public AirDropEntity first() {
        return data.isEmpty() ? null : data.get(0);
    }
}
