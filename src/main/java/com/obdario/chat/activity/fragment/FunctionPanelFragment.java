package com.obdario.chat.activity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obdario.chat.adapter.FunctionGridAdapter;
import com.obdario.chat.entity.FunctionEntity;
import com.obdario.chat.utils.FunctionTipsUtils;
import com.obdario.common.entity.MenuData;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's function panel: a grid of the functions the server's bottom menu config lists. A tap
 * goes to the host activity through {@link FunctionPanelListener#onFunctionSelected}.
 */
public class FunctionPanelFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final int COLUMNS = 4;

    /** Implemented by the chat screens that host the panel. */
    public interface FunctionPanelListener {
        void onFunctionSelected(int position, FunctionEntity function);
    }

    /** The chat room's name for the same callback. */
    public interface OnFunctionItemClickListener extends FunctionPanelListener {
    }

    private final List<FunctionEntity> functions = new ArrayList<>();
    private GridView gridView;
    private FunctionGridAdapter adapter;
    private FunctionPanelListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FunctionPanelListener) {
            listener = (FunctionPanelListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = new GridView(inflater.getContext());
        gridView.setNumColumns(COLUMNS);
        adapter = new FunctionGridAdapter(inflater.getContext(), functions);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        return gridView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null && position >= 0 && position < functions.size()) {
            listener.onFunctionSelected(position, functions.get(position));
        }
    }

    /** Menu entries loaded for a one-to-one chat. */
    public void setMenuData(List<MenuData> data) {
        setMenus(data);
    }

    /** Replaces the grid's entries with the given menu entries, in their order. */
    public void setMenus(List<MenuData> menuData) {
        functions.clear();
        if (menuData != null) {
            Gson gson = new Gson();
            for (MenuData menu : menuData) {
                if (menu == null) continue;
                FunctionEntity entity = toFunction(gson.toJsonTree(menu));
                if (entity.key != null) functions.add(entity);
            }
        }
        refresh();
    }

    /** Shows a changed entry (e.g. its "new" mark cleared) at its position. */
    public void updateFunctionItem(int position, FunctionEntity entity) {
        if (position >= 0 && position < functions.size()) {
            functions.set(position, entity);
        }
        refresh();
    }

    /** Hides the grid; it shows again when the panel is attached anew. */
    public void hidePanel() {
        if (gridView != null) gridView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (gridView != null) gridView.setVisibility(View.VISIBLE);
    }

    public List<FunctionEntity> getFunctions() {
        return functions;
    }

    private void refresh() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /** Reads a bottom-menu entry of the server config (userchat_bottom_menu) into a panel entry. */
    private static FunctionEntity toFunction(JsonElement tree) {
        FunctionEntity entity = new FunctionEntity();
        if (tree == null || !tree.isJsonObject()) return entity;
        JsonObject o = tree.getAsJsonObject();
        entity.key = str(o, "key", "type");
        entity.titleName = str(o, "name", "title");
        entity.path = str(o, "icon", "path");
        entity.path_h = str(o, "icon_h", "path_h");
        entity.tag = str(o, "url", "tag");
        String isNew = str(o, "is_new", "isNew");
        String isNewStyle = str(o, "is_new_style", "isNewStyle");
        entity.isNew = ("1".equals(isNew) || "true".equals(isNew)) && entity.key != null && FunctionTipsUtils.isNew(entity.key);
        entity.isNewStyle = ("1".equals(isNewStyle) || "true".equals(isNewStyle)) && entity.key != null
                && FunctionTipsUtils.isNewStyle(entity.key);
        return entity;
    }

    private static String str(JsonObject o, String... names) {
        for (String n : names) {
            JsonElement e = o.get(n);
            if (e != null && e.isJsonPrimitive()) return e.getAsString();
        }
        return null;
    }
}
