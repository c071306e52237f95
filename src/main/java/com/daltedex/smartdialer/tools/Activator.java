/*
 * Returns the account library's generated device identifier unchanged.
 */
package com.daltedex.smartdialer.tools;

/** The app's side of the account activator: its device identifier is com.tool.account.Activator's. */
public class Activator {

    public static String getUniqueIdentifier() {
        return com.tool.account.Activator.generateIdentifier();
    }
}
