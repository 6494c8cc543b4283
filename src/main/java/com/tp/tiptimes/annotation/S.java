/*
 * Kept at runtime on methods; JobController tags its handleSignal with name "jobdetail".
 */
package com.tp.tiptimes.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 
 * handleSignal 监听的信号名(Signal.target)
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface S {
	String name();
}
