// Stand-in for the maker's key management library (ikeyman), which no registry serves.
package com.ibm.gsk.ikeyman.basic;

/**
 * Thrown when a key database can't be opened or read.
 */
public class CMSKeyDatabaseException extends Exception {

    public CMSKeyDatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
