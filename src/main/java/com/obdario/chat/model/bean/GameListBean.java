package com.obdario.chat.model.bean;

import com.obdario.chat.entity.GameEntity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/** The games of one category of the chat's game panel (errno 0 for success). */
public class GameListBean extends BaseBean {
    private List<GameEntity.Game> data;

    public List<GameEntity.Game> getData() {
        return data;
    }

    public void setData(List<GameEntity.Game> data) {
        this.data = data;
    }
}
