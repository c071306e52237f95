/*
 * Used both as the check-update result and as the body posted back when a policy is marked read.
 */
package com.daltedex.smartdialer.retrofit.model;

/**
 * The server's answer to the privacy-policy update check: is_change 1 when the user has not read
 * the current policy, and the title to show.
 */
public class UpdatePolicyBean {
    /**
     * Boxed, so a missing field stays null instead of reading as 0.
     */
    public Integer is_change;
    public String change_text;

    @Override
    public String toString() {
        return "UpdatePolicyBean{is_change=" + is_change + ", change_text=" + change_text + "}";
    }
}
