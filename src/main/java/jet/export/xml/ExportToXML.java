/*
 * Exports the pages that a report engine has produced through a Communicator into one XML file.
 * When no existing schema was loaded, it also writes a generated XSD schema. Construction loads
 * any existing schema first, then blocks until the engine has finished, and only then builds the
 * page enumeration and the report. publish walks the pages once: the first page goes out with the
 * root element and the schema reference, and later pages are streamed as bare page elements. The
 * paths it writes collect on the inherited outFiles stack.
 */
package jet.export.xml;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Stack;

import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSPage;
import jet.log.JRLogger;
import jet.xml.XMLWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ExportToXML extends OutputControl
{
    boolean isFinished = false;
    /**
     * Passed to initReport; a loaded schema's own only-data flag replaces the constructor argument
     * before that happens.
     */
    boolean isOnlyData = true;
    String pageTag = null;

    /**
     * Stays null until waitForEngine returns, so hasNextPage and publishNextPage need construction
     * to have finished.
     */
    private CommEnumeration pageEnumeration = null;
    private static JRLogger logger = (JRLogger) JRLogger.getLogger(ExportToXML.class.getName());

    public ExportToXML(Communicator comm, boolean onlyData,
            String existXsPath)
    {
        this.communicator = comm;
        // Must be set before setExistXSFile, which rejects a loaded schema whose notation does not
        // match this value ignoring case.
        notation = "ResultToXML";
        setOnlyData(onlyData);
        setExistXSFile(existXsPath, onlyData);
        this.fileName = "Report";

        // Runs after the schema is loaded so that initReport keeps that schema instead of creating
        // a new one; it also creates the report that setOutputFile writes into.
        waitForEngine();
    }

    public ExportToXML(Communicator comm, String fileName, boolean onlyData, String existXsPath) throws IOException
    {
        this(comm, onlyData, existXsPath);
        // fileExt is static, so this assignment applies to every export.
        this.fileExt = ".xml";
        // Works only because the chained constructor has already built the report.
        setOutputFile(fileName);
    }

    ExportToXML(Communicator comm, String fileName, boolean onlyData) throws IOException
    {
        // A null schema path leaves xs unset, so a new schema is generated and written next to the
        // XML file.
        this(comm, fileName, onlyData, null);
    }

    public XSSerializer getSerializer()
    {
        return xs;
    }

    public Stack getOutFiles()
    {
        return outFiles;
    }

    public Element publishNextPage()
    {
        // Callers must check hasNextPage first; the enumeration is consumed, so each page is
        // returned once.
        DSPage page = (DSPage) pageEnumeration.nextElement();
        return report.createPageElement(page);
    }

    public boolean publish() throws IOException
    {
        int pageNo = 1;
        File out = new File(outputDir, fileName + fileExt);
        boolean xsValid = true;
        boolean isUserTagAdded = false;

        OutputStreamWriter writer = new OutputStreamWriter(
                new FileOutputStream(out.getPath()), encoding);
        String tail = null;

        XMLWriter xmlWriter = new XMLWriter();
        xmlWriter.setOutput(writer);

        Node root = report.document;
        while (this.hasNextPage())
        {
            Element pageEle = publishNextPage();
            if (pageNo == 1)
            {
                String path;
                if (xs.isNewXS())
                {
                    // The generated schema is written later as fileName plus schemaExt in the same
                    // directory, so a relative name is enough; for example, fileName Sales refers
                    // to Sales.xsd.
                    path = fileName + schemaExt;
                }
                else
                {
                    path = xs.getExistFullPath();
                }

                Element refXS = report.createRootElement(path);
                root.appendChild(refXS);

                report.attachChild(refXS, pageEle, xs.isNewXS());

                // with more pages to come, the root is left open and closed after the last page
                boolean includeHead = (communicator.getPageNum() > 1);
                xmlWriter.writeNode(root, includeHead);
                if (includeHead)
                {
                    // For a report tag R this yields </R>, which is written after the last page.
                    tail = new StringBuffer().append("</").append(
                            report.getTag(OutputReport.reportTag, false)).append(
                            ">").toString();
                }
            }
            else
            {
                if (pageEle != null)
                {
                    // A single schema reference is added, using the element name of the first
                    // non-null page after page one.
                    if (!isUserTagAdded)
                    {
                        xs.getElement(report.getTag(OutputReport.reportTag, false))
                                .addRefElement(pageEle.getNodeName(), 2);
                        isUserTagAdded = true;
                    }

                    xmlWriter.writeNode(pageEle);
                }
            }

            pageNo++;
        }

        // tail is null for a one-page report, whose root was closed when it was written; with no
        // pages at all, nothing is written and the file is left empty.
        if (null != tail)
            writer.write("\n" + tail);

        writer.close();
        // The XML path is pushed before the schema path, so the schema, when present, is on top of
        // the stack.
        outFiles.push(out.getPath());

        if (xs.isNewXS())
        {
            String schemaFile = writeSchemaFile();
            outFiles.push(schemaFile);
        }
        // Invalid or unmapped tags do not fail the export; they are only logged.
        if (XMLTags.invalidTags.size() > 0)
        {
            if (logger.isErrorEnabled())
                logger.error("Invalid XML Tag\n"
                        + XMLTags.invalidTags.toString());
        }

        if (report.vTag.size() > 0)
        {
            if (logger.isErrorEnabled())
                logger.error("Missing in JRXMLTag.properties\n"
                        + report.vTag.toString());
        }

        return xsValid;
    }

    public void setOnlyData(boolean onlyData)
    {
        this.isOnlyData = onlyData;
    }

    public boolean hasNextPage()
    {
        return pageEnumeration.hasMoreElements();
    }

    /**
     * Waits on the communicator's monitor in slices of at most 500 ms and rechecks
     * isEngineFinished each time, so a missed notify delays completion by one interval at most; an
     * interrupt is logged and the wait continues.
     */
    private void waitForEngine()
    {
        synchronized (communicator)
        {
            while (!communicator.isEngineFinished())
            {
                try
                {
                    communicator.wait(500);
                }
                catch (InterruptedException ex)
                {
                    if (logger.isErrorEnabled())
                        logger.error("", ex);
                }
            }
        }

        pageEnumeration = new CommEnumeration(communicator);
        initReport(isOnlyData);
    }

    public static Stack export(Communicator comm, String fileName,
            boolean onlyData, String existXsPath) throws IOException
    {
        ExportToXML xmlControl = new ExportToXML(comm, fileName, onlyData, existXsPath);
        boolean ret = xmlControl.publish();

        Stack outFiles = null;
        // The stack of written paths is returned only when publish reports success; otherwise the
        // result is null.
        if (ret)
        {
            outFiles = xmlControl.getOutFiles();
        }

        return outFiles;
    }

    public static Stack export(Communicator comm, String fileName,
            boolean onlyData, boolean schemaOnly) throws IOException
    {
        // Delegates with no existing schema path, so a new schema is generated.
        return export(comm, fileName, onlyData, null);
    }
}
