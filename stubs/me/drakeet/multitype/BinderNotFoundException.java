// Stands in for MultiType (me.drakeet.multitype.BinderNotFoundException).
package me.drakeet.multitype;

public class BinderNotFoundException extends RuntimeException {
    BinderNotFoundException(Class<?> clazz) {
        super("Do you have registered the binder for {className}.class in the adapter/typePool?"
                .replace("{className}", clazz.getSimpleName()));
    }
}
