// Stand-in for the autotrack SDK's TrackPage annotation: marks a page (activity or fragment) to
// track, with the name to track it under.
package com.cloud.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TrackPage {
    String name() default "";
}
