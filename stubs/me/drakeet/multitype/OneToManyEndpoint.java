// Stands in for MultiType (me.drakeet.multitype.OneToManyEndpoint): ends a one-to-many registration with the
// Linker that chooses the binder.
package me.drakeet.multitype;

public interface OneToManyEndpoint<T> {
    void withLinker(Linker<T> linker);
}
