/*
 * A PushCommand with code 2012 that carries a map of strings and a long time. The map is stored in
 * the bundle as a Serializable, and toString includes only the time.
 */
package com.vivo.push.message;

import java.util.HashMap;

import com.game.matrix_moneyball.StringDecoder;
import com.vivo.push.PushCommand;

public final class MapMessage extends PushCommand {
    private HashMap<String, String> extras;
    private long time;

    public MapMessage() {
        super(2012);
    }

    /**
     * Chains to the no-arg constructor so that code 2012 is set, then records the time.
     */
    public MapMessage(long time) {
        this();
        this.time = time;
    }

    public final void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    @Override
    public final void encode(com.vivo.push.BundleWrapper bundle) {
        bundle.putSerializable(StringDecoder.decode(""), this.extras);
        bundle.putLong(StringDecoder.decode(""), this.time);
    }

    @Override
    public final void decode(com.vivo.push.BundleWrapper bundle) {
        // The cast to HashMap is unchecked, so the types of the entries are not verified here.
        this.extras = (HashMap<String, String>) bundle.getSerializable(StringDecoder.decode(""));
        // A missing time keeps the value given to the constructor, or 0 for the no-arg
        // constructor.
        this.time = bundle.getLong(StringDecoder.decode(""), this.time);
    }

    @Override
    public final String toString() {
        StringBuilder sbuilder = new StringBuilder(StringDecoder.decode(""));
        sbuilder.append(this.time);
        sbuilder.append(StringDecoder.decode(""));
        return sbuilder.toString();
    }
}
