package com.mivarex.gamedock.plugin.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * What a game dock plugin service declares about itself; GameDockPluginService reads it at runtime
 * and hands it to the dock host.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Requirements {
    int version() default 1;

    String description() default "";

    /** Names of the config files the plugin needs. */
    String[] configs() default {};
}
