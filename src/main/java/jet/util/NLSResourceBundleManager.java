/*
 * Caches one NLSResourceBundle per field NLS file and locale under a base directory, loading each
 * bundle on its first lookup and answering later field value lookups from the cache. The cache key
 * includes the current locale, so after resetCurrentLocale later lookups load and cache separate
 * bundles while the earlier ones stay in memory.
 */
package jet.util;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

public class NLSResourceBundleManager {
    private String baseDir = null;
    private HashMap bundles;
    private Locale locale;

    // 获取当前的区域设置
    public Locale getCurrentLocale(){
        return this.locale;
    }

    public NLSResourceBundleManager(String baseDir, Locale locale) {
        this.locale = locale;
        bundles = new HashMap();
        File baseDirFile = new File(baseDir);
        if (baseDirFile.isDirectory()) {
            if (baseDir.endsWith(File.separator)) {
                this.baseDir = baseDir;
            } else {
                this.baseDir = baseDir.concat(File.separator);
            }
        } else {
            // A path that is not a directory, such as /r/sales.rpt, resolves to its parent /r/, so
            // file names can be appended directly.
            this.baseDir = baseDirFile.getAbsoluteFile().getParent().concat(File.separator);
        }
    }

    public void destoryManager() {
    	locale = null;
    	baseDir = null;
        // After this call bundles is null, so the manager can serve no further lookups.
        bundles.clear();
        bundles = null;
    }

    protected static NLSResourceBundle newNLSResourceBundleInstance() {
        NLSResourceBundle bundle = new NLSResourceBundle();
        // When a file is found, load replaces both values, so these defaults only hold for bundles
        // that have no file.
        bundle.strEncoding = System.getProperty("file.encoding");
        bundle.isNewVersion = true;
        return bundle;
    }

    public String getFieldBindNLSValue(String fieldNLSFile, String key) throws IOException {
        NLSResourceBundle resBundle;
        String bundleKey = bundleKey(fieldNLSFile);
        resBundle = (NLSResourceBundle)bundles.get(bundleKey);
        if (resBundle == null) {
            resBundle = newNLSResourceBundleInstance();
            resBundle.loadFieldNLS(baseDir + fieldNLSFile, locale);
            bundles.put(bundleKey, resBundle);
        }
        // Field values live under category FIELD_VALUE; a missing file still caches an empty
        // bundle, so the file system is not probed again for that key.
        return resBundle.get("FIELD_VALUE", key);
    }

    private String bundleKey(String nlsFileName) {
        return baseDir + nlsFileName + locale.toString();
    }
    // 重新设置当前的区域设置
    public java.util.Locale resetCurrentLocale(java.util.Locale _locale){
    	java.util.Locale oldLocale = locale;
    	locale = _locale;
    	return oldLocale;
    }

}
