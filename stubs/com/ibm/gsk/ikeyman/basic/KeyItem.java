// Stand-in for the maker's key management library (ikeyman), which no registry serves.
package com.ibm.gsk.ikeyman.basic;

/**
 * One key of a key database: its label, and whether it carries a private key.
 */
public class KeyItem {

    private String keyLabel = null;
    private boolean privateKey = false;

    KeyItem(String keyLabel, boolean privateKey) {
        this.keyLabel = keyLabel;
        this.privateKey = privateKey;
    }

    public String getKeyLabel() {
        return keyLabel;
    }

    public boolean hasPrivateKey() {
        return privateKey;
    }
}
