/*
 * DynamicCode.getLayoutId reads this at runtime from the controller's own class, since C is not
 * marked @Inherited.
 */
package com.tp.tiptimes.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 
 * 控制器的布局
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface C {
	int Layout();
}
