// Stands in for MultiType (me.drakeet.multitype.OneToManyFlow): register(Class).to(binders...).
package me.drakeet.multitype;

public interface OneToManyFlow<T> {
    @SuppressWarnings("unchecked")
    OneToManyEndpoint<T> to(ItemViewBinder<T, ?>... binders);
}
