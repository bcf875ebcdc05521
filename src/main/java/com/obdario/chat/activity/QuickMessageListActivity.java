/*
 * Shows the saved quick-reply phrases and sends one into the open chat. The list first comes from
 * JSON cached under quick_message in AppConfig. Every onResume then starts a load task, and a
 * successful callback with request code 1 parses the cache again. A tap, or Send from the
 * long-press menu, finishes this screen and passes the phrase to
 * NewChatBaseActivity.currentChatActivity. Delete is offered only for type "0" phrases and starts
 * a save task; a failure under code 2 shows a toast, and a success reloads the list.
 */
package com.obdario.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.obdario.commonlibrary.view.ItemBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.task.callback.AsyncTaskCallback;
import com.obdario.chat.asynctask.QuickMessageLoadTask;
import com.obdario.chat.asynctask.QuickMessageSaveTask;
import com.obdario.chat.entity.QuickMessage;
import com.obdario.common.GsonHolder;
import com.obdario.control.init.AppConfig;
import com.obdario.control.util.StringUtil2;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.SetNewQuickMessageActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 聊天界面 快捷消息整合界面
 */
public class QuickMessageListActivity extends BaseActivity implements AsyncTaskCallback {
    /**
     * Menu ids for the long-press dialog, matched in its switch.
     */
    public static final int SEND_ACTION = 1;
    public static final int DELETE_ACTION = 2;
    private ListView messageList;
    private Button rightButton;
    private QuickMessageAdapter adapter;
    /**
     * Static handle, set in onCreate and cleared in onDestroy.
     */
    public static QuickMessageListActivity instance;
    /**
     * Strips anything between angle brackets before display; for example, "<b>Hi</b> there"
     * becomes "Hi there".
     */
    public static final String HTML_TAG_REGEX = "<[^>]+>";
    private String fromUserId = "";
    private String toUserId = "";

    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quickmessage_list);
        instance = this;
        messageList = (ListView) findViewById(R.id.messagelist);
        rightButton = (Button) findViewById(R.id.rightButton);

        adapter = new QuickMessageAdapter(this);
        messageList.setAdapter(adapter);

        // Cached phrases show at once, before the load started in onResume returns.
        loadQuickMessages();

        findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuickMessageListActivity.this.startActivity(new Intent(QuickMessageListActivity.this, SetNewQuickMessageActivity.class));
            }
        });
        messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This screen finishes first. With no open chat, the tapped phrase is dropped.
                // Position indexes the adapter's current list.
                finish();
                // 点击快捷短语发送消息
                NewChatActivity activity = NewChatBaseActivity.currentChatActivity;
                if (activity != null)
                    activity.sendShareText(adapter.getMessages().get(position).getContent());
            }
        });

        messageList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                List<ListDialogBinder.ListDialogBean> list = new ArrayList<>();
                ListDialogBinder.ListDialogBean sendItem = new ListDialogBinder.ListDialogBean(SEND_ACTION, "发送");
                ListDialogBinder.ListDialogBean deleteItem = new ListDialogBinder.ListDialogBean(DELETE_ACTION, "删除");
                list.add(sendItem);
                // Send is always offered; Delete is added only for phrases of type "0".
                if (adapter.getMessages().get(position).getType().equals("0"))
                    list.add(deleteItem);
                CustomObdarioListDialogs dialogs = new CustomObdarioListDialogs(QuickMessageListActivity.this);
                dialogs.setCanceledOnTouchOutside(true);
                dialogs.setItems(list);

                dialogs.setCanceledOnTouchOutside(true);
                dialogs.setOnItemClickListener(new ItemBinder.OnItemClickListener<ListDialogBinder.ListDialogBean>() {
                    @Override
                    public void OnItemClick(View view, ListDialogBinder.ListDialogBean bean) {
                        switch (bean.getMenuId()) {
                            case SEND_ACTION:
                                finish();
                                // 点击快捷短语发送消息
                                NewChatActivity activity = NewChatBaseActivity.currentChatActivity;
                                if (activity != null)
                                    activity.sendShareText(adapter.getMessages().get(position).getContent());
                                break;

                            case DELETE_ACTION:
                                // Starts a save task with the phrase id; its outcome comes back
                                // through onRequestFinish.
                                new QuickMessageSaveTask(QuickMessageListActivity.this).start("3", adapter.getMessages().get(position).getId(), "");
                                break;

                        }
                    }
                });
                dialogs.show();
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate. Coming back from the
        // add-phrase screen therefore fetches the list again.
        new QuickMessageLoadTask(QuickMessageListActivity.this, toUserId, fromUserId).start();
    }


    /**
     * 本地加载
     */
    private void loadQuickMessages() {
        // An empty or missing cache leaves the adapter as it is.
        String quickmessages = AppConfig.getString("quick_message", "");
        if (!StringUtil2.isEmpty(quickmessages)) {
            List<QuickMessage> messages = GsonHolder.gson.fromJson(quickmessages, new TypeToken<List<QuickMessage>>() {
            }.getType());
            // A null parse result keeps the current list; an empty one clears it.
            if (messages != null)
                adapter.setMessages(messages);
        }
    }

    @Override
    public void onRequestStart(int requestCode, Map<String, Object> map) {

    }

    @Override
    public void onRequestProgress(int requestCode, Map<String, Object> map) {

    }

    /**
     * 请求结果回调
     *
     * @param requestCode 用于区分是哪一个接口
     */
    @Override
    public void onRequestFinish(int requestCode, Map<String, Object> map) {
        if (requestCode == 1) {
            // The map must hold a Boolean under result, since it is unboxed here. A false result
            // keeps the current list.
            boolean result = (boolean) map.get("result");
            if (result)
                loadQuickMessages();
        } else if (requestCode == 2) {
            boolean result = (boolean) map.get("result");
            // A failed delete only shows a toast. A success starts the same load task that
            // onResume starts.
            if (result == false) {
                Toast.makeText(QuickMessageListActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            } else {
                new QuickMessageLoadTask(QuickMessageListActivity.this, toUserId, fromUserId).start();
            }

        }
    }

    @Override
    public void onRequestError(int requestCode, Map<String, Object> map) {

    }


    /**
     * Holds the list that is shown. setMessages stores the given list itself, not a copy, and
     * redraws.
     */
    private class QuickMessageAdapter extends BaseAdapter {
        public List<QuickMessage> messages = new ArrayList<>();
        private final Context context;

        public QuickMessageAdapter(Context context) {
            this.context = context;
        }

        public List<QuickMessage> getMessages() {
            return messages;
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int i) {
            return messages.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply its position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Rows are inflated once and then reused through the holder stored in the view's tag.
            if (view == null) {
                viewHolder = new ViewHolder();
                LayoutInflater mInflater = LayoutInflater.from(context);
                view = mInflater.inflate(R.layout.item_quickmessage_list, viewGroup, false);
                viewHolder.contentView = (TextView) view.findViewById(R.id.content);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // 过滤html标签
            String content = messages.get(i).getContent().replaceAll(HTML_TAG_REGEX, "");
            viewHolder.contentView.setText(content);
            return view;
        }

        public void setMessages(List<QuickMessage> messages) {
            this.messages = messages;
            notifyDataSetChanged();
        }

        public class ViewHolder {
            public TextView contentView;
        }
    }

}
