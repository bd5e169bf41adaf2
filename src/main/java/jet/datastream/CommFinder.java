/*
 * Searches the paged report data stream held by a Communicator and builds drill-down pages from
 * it. findNext walks each page with a tree iterator to find the next text object that matches a
 * term, and keeps per-term progress in findResults so that repeated calls move through the hits.
 * The drill-down entry points either locate the clicked section directly on the current page, or
 * use findDrillDownForward or findDrillDownBackward to reach a destination group section by its
 * group value. Either way, drillGroupHeader or drillGroupFooter fills a new DSPage: headers pair
 * collectBackwardFooters with scanForward, and footers pair collectForwardFooters with
 * scanBackward, with a Switcher carried from page to page to find where the group instance ends.
 */
package jet.datastream;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import jet.connect.DbChar;
import jet.connect.DbValue;
import jet.log.JRLogger;
import jet.util.CharBinaryFormat;
import jet.util.TreeIterater;

/**
 * Object type codes used below: 0x200 marks a section panel, 0x100 an object
 * holding searchable text; 513 report header, 514 page header, 515 group header,
 * 516 report footer, 517 page footer, 518 group footer, 519 detail panel.
 */
public class CommFinder {
    /**
     * Maps each search term to its FindResult (page, section, object, currentPos of the last hit),
     * so the next findNext call for the same term resumes after that hit instead of finding it
     * again.
     */
    Hashtable findResults = new Hashtable(5);

    /**
     * Renders the value's toString through a CharBinaryFormat built from the pattern and wraps the
     * text in a new DbChar, so character group values are compared in their formatted form.
     */
    DbValue format(Object o, String format) {
        CharBinaryFormat formater = new CharBinaryFormat(format);
        DbChar dc = new DbChar(formater.format(o.toString()));
        DbValue dbValue = (DbValue) dc;
        dc = null;
        return dbValue;
    }

    /**
     * term is searched for in text; wholeWords means the whole text must equal the
     * term, so "abc" matches "xabcx" only when wholeWords is false.
     */
    public static final boolean compareString(String term, String text,boolean wholeWords, boolean caseSensitive) {
        // Both modes call methods on text, so text must not be null; in case-insensitive substring
        // mode both sides are lowercased before indexOf.
        boolean match = false;
        if(wholeWords){
            if(caseSensitive)
               match = text.equals(term); 
            else
               match = text.equalsIgnoreCase(term);
        }
        else{
            if(caseSensitive)
               match = text.indexOf(term) != -1; 
            else
               match = text.toLowerCase().indexOf(term.toLowerCase()) != -1;
        }
        return match;
    }

    /**
     * Returns the position of the section among the page's direct children, matched with equals,
     * or -1 when it is absent or the page cannot be read; the drill methods use this as the
     * section index.
     */
    private int indexOfSection(DataStream ds, int pageNum, DSSection section) {
        try {
            DSPage page = ds.getPage(pageNum);
            Vector children = page.getChildren();
            int num = children.size();
            for (int i = 0; i < num; i++) {
                JRObjectResult child = (JRObjectResult) children.elementAt(i);
                if (child instanceof DSSection && section.equals((DSSection) child)) {
                    return i;
                }
            }
        } catch (IOException ioEx) {
            return -1;
        }
        return -1;
    }

    /**
     * Pages are scanned from rs.page up to comm.getPageNum() inclusive; nPos numbers every object
     * the iterator visits on a page, sections included, so it can be compared with currentPos
     * saved on an earlier call. Example: a hit saved at page 3, position 7 makes the next call
     * skip positions 1 to 7 on page 3, then search page 4 from its start if page 3 has no later
     * match.
     */
    public FindResult findNext(Communicator comm, String value,
            int mode, boolean wholeMatch, boolean caseSensitive) {
        DataStream ds = (DataStream) comm.getDataStream(0);
        FindResult rs = (FindResult) findResults.get(value);
        TreeIterater ti = new TreeIterater();
        // The first search for a term registers a fresh FindResult, so its progress survives
        // between calls.
        if (rs == null) {
            rs = new FindResult();
            findResults.put(value, rs);
        }
        try {
            int num = comm.getPageNum();
            JRObjectResult obj = null;
            for (int i = rs.page; i <= num; i++) {
                DSPage p = ds.getPage(i);
                ti.reset(p, false, false);
                int nPos = 0, section = 0;
                while ((obj = (JRObjectResult) ti.next()) != null) {
                    nPos++;
                    // Sections are counted before the currentPos check, so rs.section counts every
                    // section passed on the page up to the hit, including those before the
                    // previous hit.
                    if ((obj.getObjectType() & 0x200) == 0x200) {
                        section++;
                        continue;
                    }
                    // skip everything up to the previous match
                    if (nPos <= rs.currentPos)
                        continue;
                    // Only objects whose type has the 0x100 bit are compared; the first match
                    // records its location and ends the page scan.
                    if (((obj.getObjectType() & 0x100) == 0x100) && compareString(value, obj.toString(), wholeMatch, caseSensitive)) {
                        rs.page = p.getPageNum();
                        rs.section = section; //rs.section number of sections passed on the page
                        rs.object = obj.getTemplateIndex(); //rs.object obj template id
                        rs.currentPos = nPos;
                        break;
                    }
                }
                // obj is non-null here only when the inner loop broke on a match, because the
                // while loop otherwise ends with obj null.
                if (obj != null)
                    break;
                // Later pages are searched from their first object, so the saved position applies
                // only to the page where the previous hit was found.
                rs.currentPos = 0;
            }
            // A page of -1 tells the caller that no further match exists.
            if (obj == null)
                rs.page = -1;
        } catch (Exception e) {
            if (LOG.isErrorEnabled()) {
                LOG.error("", e);
            }
            // Any failure while reading or iterating pages is logged and reported the same way as
            // no match.
            rs.page = -1;
        }
        return rs;
    }

    /**
     * Works in three phases over pages start to num, in page order: first it finds the clicked
     * section by record index and template id; then, unless currentGroupValue is null, it waits
     * for a section with a GroupNumber whose formatted value equals currentGroupValue; then it
     * drills into the first later section in the same branch whose value equals
     * destinationGroupValue. Returns null when no destination is found or a page cannot be read.
     */
    private DSPage findDrillDownForward(Communicator comm,
            int start, int recordIndex, short templateId, int branch, String currentGroupValue, String destinationGroupValue) {
        DataStream ds = (DataStream) comm.getDataStream(0);
        DSPage newPage = new DSPage(ds);
        int num = comm.getPageNum();
        boolean find = false;
        boolean found = false;
        // Default pattern; any DSChartPlatform inside a section replaces it with its
        // GroupValueFormat property, and that value stays in use for later sections until another
        // chart replaces it.
        String gvFormat = "XXXXXXXXX...";
        try {
            for (int i = start; i <= num; i++) {
                DSPage page = ds.getPage(i);
                Vector children = page.getChildren();
                int n = children.size();
                for (int j = 0; j < n; j++) {
                    JRObjectResult section = (JRObjectResult) children.elementAt(j);
                    if (section instanceof DSSection) {
                        Vector objs = ((DSSection) section).getChildren();
                        int m = objs.size();
                        for (int k = 0; k < m; k++) {
                            Object obj = objs.elementAt(k);
                            if (obj instanceof DSChartPlatform) {
                                gvFormat = (String) ((DSChartPlatform) obj).getPropertyByName("GroupValueFormat").getObject();
                            }
                        }
                        // The destination is checked only on sections after the one that switched
                        // find on, because each section takes just one branch of this if-else
                        // chain.
                        if (find) {
                            DbValue gv = ((DSSection) section).groupValue;
                            // A null group value compares as the text "NULL", ignoring case, so
                            // callers reach a group with no value by passing that string.
                            String gvString = "NULL";
                            if (gv != null) {
                                if (gv instanceof DbChar) {
                                    gv = format(gv, gvFormat);
                                }
                                gvString = gv.toString();
                            }
                            int branchIdx = ((Integer) section.getTemplate().getPropertyByName("BranchIdx").getObject()).intValue();


                            // The section needs a GroupNumber property and a template BranchIdx
                            // equal to the requested branch; any other matching value is passed
                            // over.
                            if (gvString.equalsIgnoreCase(destinationGroupValue) && section.getPropertyByName("GroupNumber") != null && branchIdx == branch) {
                                int groupNumber = ((Integer) section.getPropertyByName("GroupNumber").getObject()).intValue();
                                // A matching group header is expanded forward from its position,
                                // and any other matching section is expanded as a footer, backward
                                // from its position.
                                if (section.getObjectType() == DSTemplatible.GROUP_HEADER_PANEL) {
                                    drillGroupHeader(ds, i, j, gv, groupNumber, num, newPage, branch);
                                } else {
                                    drillGroupFooter(ds, i, j, gv, groupNumber, num, newPage, branch);
                                }
                                return newPage;
                            }
                        } else if (found) {
                            DbValue gv = ((DSSection) section).groupValue;
                            String gvString = "NULL";
                            if (gv != null) {
                                if (gv instanceof DbChar) {
                                    gv = format(gv, gvFormat);
                                }
                                gvString = gv.toString();
                            }
                            if (gvString.equalsIgnoreCase(currentGroupValue) && section.getPropertyByName("GroupNumber") != null) {
                                find = true;
                            }
                        } else {
                            // First phase: the clicked section is identified by both its record
                            // index and its template index; with no current group value, the
                            // search for the destination begins right after it.
                            int recordNum = ((DSSection) section).getRecordIndex();
                            short tid = section.getTemplateIndex();
                            if (recordNum == recordIndex && tid == templateId) {
                                found = true;
                                if (currentGroupValue == null) {
                                    find = true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException ioEx) {
            if (LOG.isErrorEnabled()) {
                LOG.error("", ioEx);
            }
            return null;
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Drilldown info\n+Maybe surpress group header/footer");
        }
        return null;
    }

    /**
     * Uses the same three phases as findDrillDownForward, but walks pages from current down to 1
     * and each page's children from last to first, so the destination is the nearest matching
     * section before the clicked one.
     */
    private DSPage findDrillDownBackward(Communicator comm,
            int current, int recordIndex, short templateId, int branch, String currentGroupValue, String destinationGroupValue) {
        DataStream ds = (DataStream) comm.getDataStream(0);
        DSPage newPage = new DSPage(ds);
        int num = comm.getPageNum();
        boolean find = false;
        boolean found = false;
        String gvFormat = "XXXXXXXXX...";
        try {
            for (int i = current; i > 0; i--) {
                DSPage page = ds.getPage(i);
                Vector children = page.getChildren();
                for (int j = children.size() - 1; j >= 0; j--) {
                    JRObjectResult section = (JRObjectResult) children.elementAt(j);
                    if (section instanceof DSSection) {
                        Vector objs = ((DSSection) section).getChildren();
                        int m = objs.size();
                        for (int k = 0; k < m; k++) {
                            Object obj = objs.elementAt(k);
                            if (obj instanceof DSChartPlatform) {
                                gvFormat = (String) ((DSChartPlatform) obj).getPropertyByName("GroupValueFormat").getObject();
                            }
                        }
                        if (find) {
                            DbValue gv = ((DSSection) section).groupValue;
                            String gvString = "NULL";
                            if (gv != null) {
                                if (gv instanceof DbChar) {
                                    gv = format(gv, gvFormat);
                                }
                                gvString = gv.toString();
                            }
                            int branchIdx = ((Integer) section.getTemplate().getPropertyByName("BranchIdx").getObject()).intValue();
                            if (gvString.equalsIgnoreCase(destinationGroupValue) && section.getPropertyByName("GroupNumber") != null && branchIdx == branch) {
                                int groupNumber = ((Integer) section.getPropertyByName("GroupNumber").getObject()).intValue();
                                if (section.getObjectType() == DSTemplatible.GROUP_HEADER_PANEL) {
                                    drillGroupHeader(ds, i, j, gv, groupNumber, num, newPage, branch);
                                } else {
                                    drillGroupFooter(ds, i, j, gv, groupNumber, num, newPage, branch);
                                }
                                return newPage;
                            }
                        } else if (found) {
                            DbValue gv = ((DSSection) section).groupValue;
                            String gvString = "NULL";
                            if (gv != null) {
                                // Only character values are reformatted; other value types are
                                // compared through their own toString.
                                if (gv instanceof DbChar) gv = format(gv, gvFormat);
                                gvString = gv.toString();
                            }

                            if (gvString.equalsIgnoreCase(currentGroupValue) && section.getPropertyByName("GroupNumber") != null) {
                                find = true;
                            }
                        } else {
                            int recordNum = ((DSSection) section).getRecordIndex();
                            short tid = section.getTemplateIndex();
                            if (recordNum == recordIndex && tid == templateId) {
                                found = true;
                                if (currentGroupValue == null) {
                                    find = true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException ioEx) {
            if (LOG.isErrorEnabled()) {
                LOG.error("", ioEx);
            }
            return null;
        }
        if (LOG.isDebugEnabled()) {
            LOG.debug("Drilldown info\nMaybe surpress group header/footer");
        }
        return null;
    }

    // Collects the group footers of the given group that follow start; true once another section is reached.
    private boolean collectForwardFooters(int start, DSPage page, Vector result, int currentGroupNum, int branchIdx) {
        boolean found = false;
        Vector children = page.getChildren();
        int n = children.size();
        for (int i = start; i < n; i++) {
            JRObjectResult child = (JRObjectResult) children.elementAt(i);
            int type = child.getObjectType();
            // Children that are not sections, and page or report header and footer panels, are
            // skipped and never end the run.
            if ((type & 0x200) != 0x200 || type == DSTemplatible.PAGE_HEADER_PANEL || type == DSTemplatible.PAGE_FOOTER_PANEL || type == DSTemplatible.REPORT_HEADER_PANEL || type == DSTemplatible.REPORT_FOOTER_PANEL) {

                continue;
            }
            int bidx = ((Integer) child.getTemplate().getPropertyByName("BranchIdx").getObject()).intValue();
            // A footer with another group number, or any other kind of section such as a header or
            // detail, ends the run with true. Footers of the same group in another branch are
            // passed over without being kept. Reaching the page end returns false, so the caller
            // goes on to the next page.
            if (type == DSTemplatible.GROUP_FOOTER_PANEL) {
                int groupNumber = ((Integer) child.getPropertyByName("GroupNumber").getObject()).intValue();
                if (groupNumber != currentGroupNum) {
                    return true;
                }
                if (bidx == branchIdx) {
                    result.addElement(child);
                }
            } else {
                return true;
            }
        }
        return found;
    }

    /**
     * Always throws, so a backward search is not available through this class.
     */
    public FindResult findPrev(Communicator comm, String value, int mode, boolean wholeMatch, boolean caseSensitive) {
        throw new RuntimeException("Unimpleted method");
    }
    /**
     * Caches the Class object that names the logger; it is still null when LOG is initialised, so
     * loadClass runs once at that point.
     */
    private static Class callerClass;

    /**
     * Converts a missing class into NoClassDefFoundError, so a failed lookup surfaces as a linkage
     * error during static initialisation.
     */
    private static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    private static JRLogger LOG = (JRLogger) JRLogger.getLogger((CommFinder.callerClass != null ? CommFinder.callerClass : (CommFinder.callerClass = loadClass("jet.datastream.CommFinder"))).getName());

    /**
     * Appends, in page order from start, each section of the requested branch except page and
     * report panels, and returns true once the group instance has ended. Sections with a larger
     * group number are kept without any boundary check. Example for a group 2 header with value
     * East: a detail, a group 3 header, a detail, then the group 2 footer (swith becomes true); a
     * following group 2 header ends the run and is removed again, with true returned.
     */
    private boolean scanForward(int start, DbValue gv, int currentGroupNum, DSPage page, Vector result, Switcher swith, int branchIdx) {
        boolean found = false;
        Vector children = page.getChildren();
        int n = children.size();
        for (int i = start; i < n; i++) {
            JRObjectResult child = (JRObjectResult) children.elementAt(i);
            int type = child.getObjectType();
            if ((type & 0x200) != 0x200 || type == DSTemplatible.PAGE_HEADER_PANEL || type == DSTemplatible.PAGE_FOOTER_PANEL || type == DSTemplatible.REPORT_HEADER_PANEL || type == DSTemplatible.REPORT_FOOTER_PANEL) {
                continue;
            }
            int bidx = ((Integer) child.getTemplate().getPropertyByName("BranchIdx").getObject()).intValue();
            if (bidx == branchIdx) {
                result.addElement(child);
            }
            if (type == DSTemplatible.GROUP_HEADER_PANEL || type == DSTemplatible.GROUP_FOOTER_PANEL) {
                int groupNumber = ((Integer) child.getPropertyByName("GroupNumber").getObject()).intValue();
                // A header or footer at the same or a smaller group number can mark a boundary;
                // found stays true unless an equal header follows.
                if (groupNumber <= currentGroupNum) {
                    found = true;
                    if (type == DSTemplatible.GROUP_HEADER_PANEL) {

                        DbValue gv1 = ((DSSection) child).groupValue;
                        // The header ends the run when either group value is null, when both
                        // values have descriptors with different SQL types, when the values
                        // differ, or when the group's footer has already been passed (swith). An
                        // equal header of the same run is kept and scanning goes on.
                        if (gv == null || gv1 == null || ((gv.desc == null || gv1.desc == null) || (gv.desc.getSqlType() != gv1.desc.getSqlType())) && (gv.desc != null && gv1.desc != null) || !gv.equals(gv1) || swith.getValue()) {
                            if (bidx == branchIdx)
                            {
                                result.removeElement(child);
                            }
                            // swith is cleared at every boundary, so the caller sees true with
                            // swith false and stops.
                            swith.setValue(false);
                            break;
                        } else {
                            found = false;
                        }
                    } else {
                        // A footer of an outer group ends the run; a footer of this group is kept
                        // and sets swith, so the next header at this level or above ends the run
                        // even across a page break.
                        if (groupNumber != currentGroupNum) {
                            if (bidx == branchIdx)
                            {
                                result.removeElement(child);
                            }
                            swith.setValue(false);
                            break;
                        } else {

                            if (!swith.getValue()) {
                                swith.setValue(true);
                            }
                        }
                    }
                }
            } else {
                continue;
            }
        }
        return found;
    }

    /**
     * Returns a readable name for a section type code, or "error type:" followed by the number for
     * any other code.
     */
    private String dump(int type) {
        String oname = null;
        switch (type) {
            case DSTemplatible.PAGE_HEADER_PANEL:
                oname = "page header panel";
                break;
            case DSTemplatible.PAGE_FOOTER_PANEL:
                oname = "page footer panel";
                break;
            case DSTemplatible.REPORT_HEADER_PANEL:
                oname = "report header panel";
                break;
            case DSTemplatible.REPORT_FOOTER_PANEL:
                oname = "report footer panel";
                break;
            case DSTemplatible.GROUP_HEADER_PANEL:
                oname = "group header panel";
                break;
            case DSTemplatible.GROUP_FOOTER_PANEL:
                oname = "group footer panel";
                break;
            case DSTemplatible.DETAIL_PANEL:
                oname = "detail panel";
                break;
            default:
                oname = "error type:" + type;
        }
        return oname;
    }

    /**
     * Mirrors scanForward going backward: start -1 means the last child, and kept sections are
     * inserted at index 0 so the result stays in page order. Here a footer at the same or outer
     * level ends the run when its value is null or differs from gv, or when swith is set. A header
     * of an outer group also ends it, and a header of this group sets swith. No SQL type
     * comparison is made.
     */
    private boolean scanBackward(int start, DbValue gv, int currentGroupNum, DSPage page, Vector result, Switcher swith, int branchIdx) {
        boolean found = false;
        Vector children = page.getChildren();
        if (start == -1) {
            start = children.size() - 1;
        }
        for (int i = start; i >= 0; i--) {
            JRObjectResult child = (JRObjectResult) children.elementAt(i);
            int type = child.getObjectType();
            if ((type & 0x200) != 0x200 || type == DSTemplatible.PAGE_HEADER_PANEL || type == DSTemplatible.PAGE_FOOTER_PANEL || type == DSTemplatible.REPORT_HEADER_PANEL || type == DSTemplatible.REPORT_FOOTER_PANEL) {
                continue;
            }
            int bidx = ((Integer) child.getTemplate().getPropertyByName("BranchIdx").getObject()).intValue();
            if (bidx == branchIdx) {
                result.insertElementAt(child, 0);
            }
            if (type == DSTemplatible.GROUP_HEADER_PANEL || type == DSTemplatible.GROUP_FOOTER_PANEL) {
                int groupNumber = ((Integer) child.getPropertyByName("GroupNumber").getObject()).intValue();
                if (groupNumber <= currentGroupNum) {
                    found = true;
                    if (type == DSTemplatible.GROUP_FOOTER_PANEL) {
                        DbValue gv1 = ((DSSection) child).groupValue;
                        if (gv == null || gv1 == null || !gv.equals(gv1) || swith.getValue()) {
                            if (bidx == branchIdx) {
                                result.removeElement(child);
                            }
                            swith.setValue(false);
                            break;
                        } else {
                            found = false;
                        }
                    } else {
                        if (groupNumber != currentGroupNum) {
                            if (bidx == branchIdx) {
                                result.removeElement(child);
                            }
                            swith.setValue(false);
                            break;
                        } else {
                            if (!swith.getValue()) {
                                swith.setValue(true);
                            }
                        }
                    }
                }
            } else {
                continue;
            }
        }
        return found;
    }

    /**
     * Drills only for the main stream. Per the type codes above, report or group headers (513,
     * 515) search forward and report or group footers (516, 518) search backward; every other
     * section type, and any non-main type, yields null.
     */
    public DSPage getDrillDownPage(Communicator comm, int type, int currentPage, int recordIndex, short templateId, int barnch, int sectionType, String currentGroupValue, String destinationGroupValue) {

        if (comm.isMain(type)) {
            if (sectionType == 515 || sectionType == 513) {
                return findDrillDownForward(comm, currentPage, recordIndex, templateId, barnch, currentGroupValue, destinationGroupValue);
            } else if (sectionType == 518 || sectionType == 516) {
                return findDrillDownBackward(comm, currentPage, recordIndex, templateId, barnch, currentGroupValue, destinationGroupValue);
            }
        }
        return null;
    }

    /**
     * Locates the clicked section on currentPage itself and expands its group in place. When no
     * section matches, the returned page is empty; for a non-main type the result is null.
     */
    public DSPage getDrillDownPage(Communicator comm, int type, int currentPage, int recordIndex, short templateId, int branch) {
        if (comm.isMain(type)) {
            DataStream ds = (DataStream) comm.getDataStream(0);
            DSPage newPage = new DSPage(ds);

            DSSection section = findSection(ds, currentPage, recordIndex, templateId);
            DbValue gv = null;
            try {
                // A missing section leaves gv null through the caught exception; the null check
                // below then skips drilling.
                gv = section.groupValue;
            } catch (NullPointerException ex) {
                gv = null;
            }

            if (section != null) {
                int sectionIdx = indexOfSection(ds, currentPage, section);
                // The section must carry a GroupNumber property, because its value is read without
                // a null check.
                int groupNumber = ((Integer) section.getPropertyByName("GroupNumber").getObject()).intValue();
                if (section.getObjectType() == DSTemplatible.GROUP_HEADER_PANEL) {
                    drillGroupHeader(ds, currentPage, sectionIdx, gv, groupNumber, comm.getPageNum(), newPage, branch);
                } else {
                    drillGroupFooter(ds, currentPage, sectionIdx, gv, groupNumber, comm.getPageNum(), newPage, branch);
                }
            }
            return newPage;
        }
        return null;
    }

    /**
     * Fills newPage's children in place. It first gathers the run of same-group headers that ends
     * at the clicked one, going back over earlier pages until collectBackwardFooters reports a
     * boundary. It then appends sections from after the header onward through scanForward. An
     * IOException stops the work and leaves whatever was gathered so far.
     */
    private void drillGroupHeader(DataStream ds, int currentPage, int sectionIdx, DbValue gv, int currentGroupNum, int num, DSPage newPage, int branch) {
        Vector children = newPage.getChildren();
        try {
            DSPage page = ds.getPage(currentPage);
            // sectionIdx itself is examined, so the clicked header is part of the collected run;
            // the headers are taken without a branch check.
            if (!collectBackwardFooters(sectionIdx, page, children, currentGroupNum)) {
                // Page 1 has no earlier page to continue on.
                if (currentPage != 1) {
                    for (int i = currentPage - 1; i > 0; i--) {
                        if (collectBackwardFooters(-1, ds.getPage(i), children, currentGroupNum)) {
                            break;
                        }
                    }
                }
            }
            Switcher swith = new Switcher(false);
            // Stop when the group ended on this page; when the page ended just after the group's
            // footer (swith true), later pages are still checked for the header that closes the
            // group.
            if (scanForward(sectionIdx + 1, gv, currentGroupNum, page, children, swith, branch) && !swith.getValue()) {
                return;
            }
            for (int i = currentPage + 1; i <= num; i++) {
                page = ds.getPage(i);
                // Pages that do not reach a boundary, or end with swith still set, carry the scan
                // on to the next page; the shared swith remembers a footer passed on an earlier
                // page.
                if (!scanForward(0, gv, currentGroupNum, page, children, swith, branch) || swith.getValue()) {
                    continue;
                }
                break;
            }
        } catch (IOException ioEx) {
        }
    }

    /**
     * Mirror of drillGroupHeader for footers: it gathers same-group footers in the branch forward
     * from the clicked one, starting with that footer itself, across later pages. It then prepends
     * the group's body through scanBackward on this page and earlier ones, stopping by the same
     * swith rules.
     */
    private void drillGroupFooter(DataStream ds, int currentPage, int sectionIdx, DbValue gv, int currentGroupNum, int num, DSPage newPage, int branch) {
        Vector children = newPage.getChildren();
        try {
            DSPage page = ds.getPage(currentPage);
            if (!collectForwardFooters(sectionIdx, page, children, currentGroupNum, branch)) {
                for (int i = currentPage + 1; i <= num; i++) {
                    if (collectForwardFooters(0, ds.getPage(i), children, currentGroupNum, branch)) {
                        break;
                    }
                }
            }
            Switcher swith = new Switcher(false);
            if (scanBackward(sectionIdx - 1, gv, currentGroupNum, page, children, swith, branch) && !swith.getValue()) {
                return;
            }
            for (int i = currentPage - 1; i > 0; i--) {
                page = ds.getPage(i);
                if (!scanBackward(-1, gv, currentGroupNum, page, children, swith, branch) || swith.getValue()) {
                    continue;
                }
                break;
            }
        } catch (IOException ioEx) {
        }
    }

    /**
     * Returns the last child section on the page whose record index and template index both match,
     * or null when none does or the page cannot be read.
     */
    private DSSection findSection(DataStream ds, int currentPage, int recordIndex, short templateId) {
        DSSection ret = null;
        try {
            DSPage page = ds.getPage(currentPage);
            Vector children = page.getChildren();
            int num = children.size();
            for (int i = 0; i < num; i++) {
                JRObjectResult obj = (JRObjectResult) children.elementAt(i);
                if (obj instanceof DSSection) {
                    int recrodNum = ((DSSection) obj).getRecordIndex();
                    short tid = obj.getTemplateIndex();
                    if (recrodNum == recordIndex && tid == templateId) {
                        ret = (DSSection) obj;
                    }
                }
            }
        } catch (IOException ioEx) {
        }
        return ret;
    }

    // Collects the group headers of the given group that precede start; true once another section is reached.
    private boolean collectBackwardFooters(int start, DSPage page, Vector result, int currentGroupNum) {
        boolean found = false;
        Vector children = page.getChildren();
        int n = children.size();

        // A start of -1 means scanning from the last child; the entry at start itself is examined.
        if (start == -1) {
            start = n - 1;
        }
        for (int i = start; i >= 0; i--) {
            JRObjectResult child = (JRObjectResult) children.elementAt(i);
            int type = child.getObjectType();
            if ((type & 0x200) != 0x200 || type == DSTemplatible.PAGE_HEADER_PANEL || type == DSTemplatible.PAGE_FOOTER_PANEL || type == DSTemplatible.REPORT_HEADER_PANEL || type == DSTemplatible.REPORT_FOOTER_PANEL) {

                continue;
            }
            if (type == DSTemplatible.GROUP_HEADER_PANEL) {

                int groupNumber = ((Integer) child.getPropertyByName("GroupNumber").getObject()).intValue();
                if (groupNumber != currentGroupNum) {
                    return true;
                }
                // Inserting at 0 keeps the headers in page order ahead of anything appended later.
                result.insertElementAt(child, 0);
            } else {
                return true;
            }
        }
        return found;
    }
}
