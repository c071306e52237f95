// Stand-in for the vivo push SDK's PushCommand: a command with its code, written to and read from a BundleWrapper.
package com.vivo.push;

public abstract class PushCommand {
    private final int code;

    public PushCommand(int code) {
        this.code = code;
    }

    protected abstract void encode(BundleWrapper bundle);

    protected abstract void decode(BundleWrapper bundle);

    public boolean isSupported() {
        return false;
    }
}
