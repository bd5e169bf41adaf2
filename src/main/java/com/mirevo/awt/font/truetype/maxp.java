package com.mirevo.awt.font.truetype;

import java.io.IOException;

import jet.util.RandomInputable;

//version       sfnt version number
//numGlyphs     number of glyphs in the font
// ---if(Version of 1.0)
//maxPoints           maximum points in a non-composite glyph.
//maxContours         maximum contours in a non-composite glyph.
//maxCompositePoints  maximum points in a composite glyph.
//maxCompositeContours  maximum contours in a composite glyph.
//maxZones              1 if instructions do not use the twilight zone (Z0), or 2 if instructions do use Z0;
//maxTwilightPoints     maximum points used in Z0.
//maxStorage            number of Storage Area locations.
//maxFunctionDefs       number of FDEFs.
//maxInstructionDefs    number of IDEFs.
//maxStackElements      maximum stack depth across Font Program ('fpgm' table), CVT Program ('prep' table) and all glyph instructions (in the 'glyf' table).
//maxSizeOfInstructions maximum byte count for glyph instructions.
//maxComponentElements  maximum number of components referenced at “top level” for any composite glyph.
//maxComponentDepth     maximum levels of recursion; 1 for simple components.
//---

class maxp implements tag {
    /**
     * Every field is read as an unsigned 16-bit value, range 0 to 65535.
     */
    int numGlyphs;
    int maxPoints;
    int maxContours;
    int maxCompositePoints;
    int maxCompositeContours;
    int maxZones;
    int maxTwilightPoints;
    int maxStorage;
    int maxFunctionDefs;
    int maxInstructionDefs;
    int maxStackElements;
    int maxSizeOfInstructions;
    int maxComponentElements;
    int maxComponentDepth;

    /**
     * Must be read before loca and glyf.make, which size their arrays from numGlyphs.
     */
    public final void read(OpenTypeFont font, RandomInputable f) throws IOException {

        long info[] = (long[]) font.tables.get(1835104368);   // 'maxp'
        // Fields follow in table order with no gaps after the 4-byte version, so inserting or
        // reordering a read shifts every field after it.
        f.seek(info[0] + 4);  //skip version

        numGlyphs = IOTool.readUSHORT(f);
        maxPoints = IOTool.readUSHORT(f);
        maxContours = IOTool.readUSHORT(f);
        maxCompositePoints = IOTool.readUSHORT(f);
        maxCompositeContours = IOTool.readUSHORT(f);
        maxZones = IOTool.readUSHORT(f);
        maxTwilightPoints = IOTool.readUSHORT(f);
        maxStorage = IOTool.readUSHORT(f);
        maxFunctionDefs = IOTool.readUSHORT(f);
        maxInstructionDefs = IOTool.readUSHORT(f);
        maxStackElements = IOTool.readUSHORT(f);
        maxSizeOfInstructions = IOTool.readUSHORT(f);
        maxComponentElements = IOTool.readUSHORT(f);
        maxComponentDepth = IOTool.readUSHORT(f);

    }
}
