// Stand-in for the autotrack SDK's FullScreenFragment annotation: a fragment that fills the screen
// and so is tracked as a page.
package com.cloud.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FullScreenFragment {
}
