// Stand-in for the autotrack SDK's TracerAspect: the around advice woven into the app's click
// listeners. The real SDK reports each click to its analytics server; here every advice proceeds
// to the click body, and the SDK's four names for it (aspect()/aspectOf()/getInstance(), around/
// runAround/aroundOnClick/aroundClick/advise) all do that.
package com.cloud.autotrack.tracer.aspect;

import org.aspectj.lang.ProceedingJoinPoint;

public class TracerAspect {
    private static final TracerAspect INSTANCE = new TracerAspect();

    public static TracerAspect aspectOf() {
        return INSTANCE;
    }

    public static TracerAspect aspect() {
        return INSTANCE;
    }

    public static TracerAspect getInstance() {
        return INSTANCE;
    }

    public Object around(ProceedingJoinPoint joinPoint) {
        return proceed(joinPoint);
    }

    public Object runAround(ProceedingJoinPoint joinPoint) {
        return proceed(joinPoint);
    }

    public Object aroundOnClick(ProceedingJoinPoint joinPoint) {
        return proceed(joinPoint);
    }

    public Object aroundClick(ProceedingJoinPoint joinPoint) {
        return proceed(joinPoint);
    }

    public Object advise(ProceedingJoinPoint joinPoint) {
        return proceed(joinPoint);
    }

    private static Object proceed(ProceedingJoinPoint joinPoint) {
        try {
            return joinPoint.proceed();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }
}
