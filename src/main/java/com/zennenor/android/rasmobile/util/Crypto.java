/*
 * Forwards both directions to SiteInfoImportExportDB with the given key, so the site list and the
 * export file share one cipher.
 */
package com.zennenor.android.rasmobile.util;

import com.zennenor.android.rasmobile.data.SiteInfoImportExportDB;

/**
 * The site password cipher of the site list file: the same AES and Base64 as the export file.
 */
public class Crypto {

    public static String encrypt(String key, String clearText) throws Exception {
        return SiteInfoImportExportDB.encrypt(key, clearText);
    }

    /** Throws where the text was not made by encrypt with this key. */
    public static String decrypt(String key, String cipherText) throws Exception {
        return SiteInfoImportExportDB.decrypt(key, cipherText);
    }
}
