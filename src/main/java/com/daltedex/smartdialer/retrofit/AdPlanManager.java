/*
 * Three static entry points for ad-plan and channel steps; all have empty bodies, so calling them
 * has no effect.
 */
package com.daltedex.smartdialer.retrofit;

/**
 * The ad plan of the user's channel. No part of the app reads a plan from the server, so these
 * steps have nothing to fetch or apply.
 */
public class AdPlanManager {

    public static void updateAdPlan() {
    }

    public static void checkChannel() {
    }

    public static void applyFixChannel() {
    }
}
