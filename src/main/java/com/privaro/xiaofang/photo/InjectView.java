/*
 * Runtime field annotation holding view and layout ids, which are 0 when unset. It also holds an
 * inView name plus click, long-click, item-click and item-long-click names, each empty by default.
 */
package com.privaro.xiaofang.photo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
    int id() default 0;
    int layout() default 0;
    String inView() default "";
    String click() default "";
    String longClick() default "";
    String itemClick() default "";
    String itemLongClick() default "";
}
