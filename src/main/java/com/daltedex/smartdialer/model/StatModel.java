/*
 * A plain holder for a statistics record: a path and a list of key-value items. Neither class has
 * setters, so values come only from code that fills the private fields, such as a reflective JSON
 * parser.
 */
package com.daltedex.smartdialer.model;

import java.util.List;

/**
 * A statistics record sent by the game as JSON: its path and its key-value pairs.
 */
public class StatModel {
    private String path;
    private List<StatItem> statMapList;

    public String getPath() {
        return path;
    }

    public List<StatItem> getStatMapList() {
        return statMapList;
    }

    public static class StatItem {
        private String key;
        /**
         * Typed as Object, so the item's value keeps whatever type the parser produced.
         */
        private Object value;

        public String getKey() {
            return key;
        }

        public Object getValue() {
            return value;
        }
    }
}
