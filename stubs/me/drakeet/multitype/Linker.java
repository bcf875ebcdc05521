// Stands in for MultiType (me.drakeet.multitype.Linker): picks which of the binders registered for one class
// draws an item.
package me.drakeet.multitype;

public interface Linker<T> {
    int index(int position, T t);
}
