// Stand-in for the maker's key management library (ikeyman), which no registry serves.
package com.ibm.gsk.ikeyman.basic;

/**
 * A key database: the key items it holds.
 */
public abstract class KeyDatabase {

    protected java.util.List<KeyItem> keyItems = new java.util.ArrayList<KeyItem>();

    public int getKeyCount() {
        return keyItems.size();
    }
}
