// Stands in for MultiType (me.drakeet.multitype.MultiTypeAdapter): a RecyclerView adapter whose view type is the
// registered class of each item (and, for one-to-many registrations, the Linker's pick).
package me.drakeet.multitype;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<?> items;
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemViewBinder<?, ?>> binders = new ArrayList<>();
    private final List<Linker<?>> linkers = new ArrayList<>();

    public MultiTypeAdapter() {
        this(Collections.emptyList());
    }

    public MultiTypeAdapter(List<?> items) {
        this.items = items;
    }

    /**
     * The initialCapacity argument is ignored in this stub, while MultiType uses it to size the
     * adapter's type pool.
     */
    public MultiTypeAdapter(List<?> items, int initialCapacity) {
        this.items = items;
    }

    public <T> void register(Class<? extends T> clazz, ItemViewBinder<T, ?> binder) {
        unregisterAll(clazz);
        add(clazz, binder, (position, t) -> 0);
    }

    public <T> OneToManyFlow<T> register(final Class<? extends T> clazz) {
        unregisterAll(clazz);
        return new OneToManyFlow<T>() {
            @SafeVarargs
            @Override
            public final OneToManyEndpoint<T> to(ItemViewBinder<T, ?>... bs) {
                return linker -> {
                    for (ItemViewBinder<T, ?> b : bs) add(clazz, b, linker);
                };
            }
        };
    }

    private void add(Class<?> clazz, ItemViewBinder<?, ?> binder, Linker<?> linker) {
        classes.add(clazz);
        binders.add(binder);
        linkers.add(linker);
        binder.adapter = this;
    }

    private void unregisterAll(Class<?> clazz) {
        for (int i = classes.size() - 1; i >= 0; i--) {
            if (classes.get(i).equals(clazz)) {
                classes.remove(i);
                binders.remove(i);
                linkers.remove(i);
            }
        }
    }

    /**
     * No null check is made here, unlike MultiType, which rejects a null list with a
     * NullPointerException at once; in this stub a null list only fails later, when getItemCount
     * calls size().
     */
    public void setItems(List<?> items) {
        this.items = items;
    }

    public List<?> getItems() {
        return items;
    }

    private int firstIndexOf(Class<?> clazz) {
        int index = classes.indexOf(clazz);
        if (index != -1) return index;
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).isAssignableFrom(clazz)) return i;
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    int indexInTypesOf(int position, Object item) {
        int index = firstIndexOf(item.getClass());
        if (index != -1) {
            Linker<Object> linker = (Linker<Object>) linkers.get(index);
            return index + linker.index(position, item);
        }
        throw new BinderNotFoundException(item.getClass());
    }

    @Override
    public final int getItemViewType(int position) {
        return indexInTypesOf(position, items.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int indexViewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return binders.get(indexViewType).onCreateViewHolder(inflater, parent);
    }

    @Override
    @Deprecated
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        Object item = items.get(position);
        ItemViewBinder<Object, RecyclerView.ViewHolder> binder = (ItemViewBinder<Object, RecyclerView.ViewHolder>) binders.get(holder.getItemViewType());
        binder.onBindViewHolder(holder, item, payloads);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final long getItemId(int position) {
        Object item = items.get(position);
        int itemViewType = getItemViewType(position);
        ItemViewBinder<Object, ?> binder = (ItemViewBinder<Object, ?>) binders.get(itemViewType);
        return binder.getItemId(item);
    }

    @SuppressWarnings("unchecked")
    private ItemViewBinder<?, RecyclerView.ViewHolder> binderOf(RecyclerView.ViewHolder holder) {
        return (ItemViewBinder<?, RecyclerView.ViewHolder>) binders.get(holder.getItemViewType());
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        binderOf(holder).onViewRecycled(holder);
    }

    @Override
    public final boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return binderOf(holder).onFailedToRecycleView(holder);
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        binderOf(holder).onViewAttachedToWindow(holder);
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        binderOf(holder).onViewDetachedFromWindow(holder);
    }
}
