/*
 * Builds its views in code: a text box over a list backed by suggestions. Each edit sends the
 * trimmed keyword and the passed position's city to the presenter, and showSuggestions refills the
 * list with the answer. The presenter field is set only through setPresenter; onCreateView creates
 * a LocationPresenter with this view but keeps no reference to it.
 */
package com.obdario.common.fragment.kt;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obdario.common.activity.kt.SelectLocationActivity;
import com.obdario.common.entity.PositionEntity;
import com.obdario.common.location.LocationContract;
import com.obdario.common.location.LocationPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The place search over the location picker: the user types, suggestions in the city of the user's position
 * ("KEY_POSITION") appear below, and a tapped suggestion goes back to the picker (closeSearch).
 */
public class SearchLocationFragment extends Fragment implements LocationContract.ViewSearchLocation {

    private LocationContract.Presenter presenter;
    private PositionEntity myPosition;
    private final List<PositionEntity> suggestions = new ArrayList<>();
    private ArrayAdapter<PositionEntity> adapter;
    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        Object position = args == null ? null : args.getSerializable("KEY_POSITION");
        // An argument that is missing or not a PositionEntity leaves myPosition null, and searches
        // then go out with a null city.
        myPosition = position instanceof PositionEntity ? (PositionEntity) position : null;
        new LocationPresenter(this);

        LinearLayout box = new LinearLayout(requireContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        EditText input = new EditText(requireContext());
        input.setHint("搜索地点");
        input.setSingleLine(true);
        box.addView(input);
        ListView list = new ListView(requireContext());
        // Resource id 0 is passed because getView below builds every row itself and never inflates
        // a layout.
        adapter = new ArrayAdapter<PositionEntity>(requireContext(), 0, suggestions) {
            @Override
            public View getView(int pos, View convertView, ViewGroup parent) {
                // the name over the address, as the picker's own rows
                LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                // A reused row still holds the previous item's two text views, so they are removed
                // before the new ones are added.
                row.removeAllViews();
                PositionEntity p = getItem(pos);
                // 12dp converted to pixels for this screen; at a density of 3 that gives 36 pixels
                // of padding.
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        getContext().getResources().getDisplayMetrics());
                row.setPadding(pad, pad, pad, pad);
                TextView name = new TextView(getContext());
                name.setText(p == null || p.getName() == null ? "" : p.getName());
                row.addView(name);
                TextView address = new TextView(getContext());
                address.setText(p == null || p.getAddress() == null ? "" : p.getAddress());
                row.addView(address);
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, pos, id) -> {
            // The bound check guards against a tap after the list shrank; outside
            // SelectLocationActivity a tap does nothing.
            if (getActivity() instanceof SelectLocationActivity && pos < suggestions.size()) {
                ((SelectLocationActivity) getActivity()).closeSearch(suggestions.get(pos));
            }
        });
        box.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Surrounding spaces are dropped, so input of only spaces counts as empty and
                // clears the list.
                String keyword = s.toString().trim();
                if (keyword.isEmpty()) {
                    showSuggestions(new ArrayList<>());
                } else if (presenter != null) {
                    // Each edit starts its own search; nothing here delays or cancels earlier
                    // ones.
                    presenter.search(myPosition == null ? null : myPosition.getCity(), keyword);
                }
            }
        });
        root = box;
        return box;
    }

    @Override
    public void setPresenter(LocationContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSuggestions(List<? extends PositionEntity> pointList) {
        // Replaces rather than appends, so each answer shows only its own matches; a null answer
        // counts as no matches.
        suggestions.clear();
        if (pointList != null) {
            suggestions.addAll(pointList);
        }
        // adapter is null before onCreateView, so an early answer only fills suggestions, which
        // the adapter then shows once it is built on them.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The touch falls inside the search panel (the picker then leaves it to the panel). */
    public boolean isTouchInside(MotionEvent ev) {
        if (root == null || ev == null) {
            return false;
        }
        Rect r = new Rect();
        // Both sides are in screen coordinates: the touch's raw position against the box's visible
        // area.
        root.getGlobalVisibleRect(r);
        return r.contains((int) ev.getRawX(), (int) ev.getRawY());
    }

    @Override
    public void onDestroyView() {
        // Done before super.onDestroyView, so the presenter is told while the view still exists.
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroyView();
    }
}
