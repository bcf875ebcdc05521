package com.obdario.room.task;

import com.obdario.chatroom.entity.bean.RandomChatRoomBean;
import com.obdario.common.asynctask.ContextTask;
import com.obdario.network.api.ApiModels;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;

/**
 * Picks a chat room of a type at random. Asks the server ("/random_chat_room.php") and hands the answer to the callback: onSuccess with it, or
 * onError with the server's refusal (errno, content) or the network error.
 */
public class RandomChatRoomAsyncTask extends BaseAsyncTask<Void, Void, RandomChatRoomBean> {

    public static final String PATH = "/random_chat_room.php";

    private final String type;

    public RandomChatRoomAsyncTask(AsyncCallback<RandomChatRoomBean> callback, String type) {
        super(callback);
        this.type = type == null ? "" : type;
    }

    @Override
    protected RandomChatRoomBean doInBackground(Void... params) {
        return ContextTask.fetch(PATH, new ApiModels.ParamBuilder().add("type", type), RandomChatRoomBean.class, false, this::setError);
    }
}
