package com.mirevo.awt.font.truetype;

import java.io.IOException;
import java.util.Locale;

import jet.util.RandomInputable;

//tag:name
class name implements tag {
    //version         0 only
    //count           numberOfNameRecords 
    //stringOffset    offset from start of table to start of storage
    //nameRecord

    /*
     * The 'name' table records all the different types of string names that may be attached to a font. Included are the font's name, its style (italic, bold), copyright notice, and so on.
     */

    int numberOfNameRecords;

    NameRecord nameRecords[];
    boolean isAsiaFont = false;
    /**
     * Computed once, when the class loads, from the os.name property.
     */
    public static int curPlatID = OS2.getPlatform(System.getProperty("os.name"));

    public final void read(OpenTypeFont font, RandomInputable f) throws IOException {
        long info[] = (long[]) font.tables.get(1851878757);   // 'name'

        // The header is version, count and stringOffset, 2 bytes each. Records start at 6 and are
        // 12 bytes each, e.g. record 3 is at 42.
        f.seek(info[0] + 2);      //skip version

        numberOfNameRecords = IOTool.readUSHORT(f);
        int stringOffset = IOTool.readUSHORT(f);

        // With no records, nameRecords stays null. The lookups loop on the count, so they return
        // null.
        if (numberOfNameRecords == 0) return;

        nameRecords = new NameRecord[numberOfNameRecords];

        for (int i = 0; i < numberOfNameRecords; i++) {
            // Seek to each record directly, so NameRecord.read may leave the stream anywhere.
            f.seek(info[0] + 6 + i * 12);
            nameRecords[i] = new NameRecord();
            nameRecords[i].read(f, info[0], stringOffset);
            // One matching language on any platform marks the font as Asian.
            if (isAsianLanguage(nameRecords[i].languageId)) {
                isAsiaFont = true;
            }
        }
    }

    public String getPostName() {              //getname 6  PostScript name for the font;
        return getName(6);
    }

    public String getMapName() {
        return getName(1);
    }

    // simplified Chinese, traditional Chinese, Japanese, Korean
    private final boolean isAsianLanguage(int id) {
        // Windows language IDs.
        return id == 2052 || id == 1028 || id == 1041 || id == 1042;
    }

    /**
     * Looks up the current platform and default-locale language, then platform 3 language 1033. If
     * both fail, it repeats the search for name ID 4.
     */
    public String getName(int nameID) {
        getName(nameID, curPlatID, OS2.getEnglish(curPlatID));
        int lan = OS2.getLauguage(curPlatID, Locale.getDefault());
        String n = getName(nameID, curPlatID, lan);
        return (n != null ? n : getName(4, curPlatID, lan));

    }


    /**
     * The first match wins. An exact platform and language match is preferred over the platform 3,
     * language 1033 entry.
     */
    private String getName(int nameID, int pID, int lan) {
        String eng = null;
        String name = null;
        for (int i = 0; i < numberOfNameRecords; i++) {
            if (nameRecords[i] == null) continue;
            if (nameRecords[i].platformId == 3 && nameRecords[i].languageId == 1033 && nameRecords[i].nameId == nameID) {
                eng = nameRecords[i].name;
                break;
            }
        }
        for (int i = 0; i < numberOfNameRecords; i++) {
            if (nameRecords[i] == null) continue;
            if (nameRecords[i].platformId == pID && nameRecords[i].languageId == lan && nameRecords[i].nameId == nameID) {
                name = nameRecords[i].name;
                break;
            }
        }
        if (name == null) {
            return eng;
        } else {
            return name;
        }
    }

    public String getBasePSName() {
        return getPostName();
    }

    public boolean isAsiaFont() {
        return isAsiaFont;
    }


}
