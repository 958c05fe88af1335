// Stand-in for the maker's key management library (ikeyman), which no registry serves.
// It reads the key database file as PKCS#12 through java.security.KeyStore.
package com.ibm.gsk.ikeyman.basic;

import java.security.KeyStore;
import java.util.Collections;

/**
 * A key database file opened with its password: a key item per entry, labelled by its alias.
 */
public class CMSKeyDatabase extends KeyDatabase {

    private int nextKeyItem = 0;

    public CMSKeyDatabase(String fileName, char[] password) throws CMSKeyDatabaseException {
        try (java.io.FileInputStream in = new java.io.FileInputStream(fileName)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password);
            for (String alias : Collections.list(keyStore.aliases())) {
                keyItems.add(new KeyItem(alias, keyStore.isKeyEntry(alias)));
            }
        } catch (Exception e) {
            throw new CMSKeyDatabaseException(fileName, e);
        }
    }

    public KeyItem getFirstKeyItem() throws CMSKeyDatabaseException {
        nextKeyItem = 0;
        return getNextKeyItem();
    }

    public KeyItem getNextKeyItem() throws CMSKeyDatabaseException {
        if (nextKeyItem >= keyItems.size()) {
            return null;
        }
        return keyItems.get(nextKeyItem++);
    }
}
