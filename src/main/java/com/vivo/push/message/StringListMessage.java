/*
 * A BaseMessage whose command code is chosen by the caller, carrying two string lists, list and
 * tags, as string array lists after the label and level. Both start as null, and only decode fills
 * them.
 */
package com.vivo.push.message;

import java.util.ArrayList;
import java.util.List;

import com.game.matrix_moneyball.StringDecoder;

public final class StringListMessage extends BaseMessage {
    private ArrayList<String> list = null;
    private ArrayList<String> tags = null;

    public StringListMessage(int code) {
        super(code);
    }

    public final ArrayList<String> getList() {
        return this.list;
    }

    /**
     * Returns the same ArrayList held in tags through the List interface, so changes the caller
     * makes also change this message.
     */
    public final List<String> getTags() {
        return this.tags;
    }

    @Override
    protected final void encode(com.vivo.push.BundleWrapper bundle) {
        super.encode(bundle);
        bundle.putStringArrayList(StringDecoder.decode(""), this.list);
        bundle.putStringArrayList(StringDecoder.decode(""), this.tags);
    }

    @Override
    protected final void decode(com.vivo.push.BundleWrapper bundle) {
        super.decode(bundle);
        this.list = bundle.getStringArrayList(StringDecoder.decode(""));
        this.tags = bundle.getStringArrayList(StringDecoder.decode(""));
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("");
    }
}
