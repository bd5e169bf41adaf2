package com.mirevo.util;

import jet.Env;

public class ReportUtil {

    /**
     * Kind of an XML file by the name it carries before ".xml": 1 for a report, 2 for a catalog,
     * 0 for any other name.
     */
    public static int getXMLType(String name) {
        // The lower-cased name is tested; other endings give 0 without calling getFileType.
        if (!name.toLowerCase().endsWith(Env.xmlExt))
            return 0;
        int type = Env.getFileType(name);
        if (type == Env.REPORT)
            return 1;
        if (type == Env.CATALOG)
            return 2;
        return 0;
    }
}
