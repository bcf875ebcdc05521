/*
 * Marker annotation with no elements, kept at runtime and allowed only on types, so reflection can
 * detect it.
 */
package com.rensavio.obdario.commonlibrary.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventSubscriber {
}
