/*
 * Shared base for report exports that holds the output location, the report being built and its
 * schema serializer, and turns a target path into a directory and base name. initReport must run
 * before either setOutputFile overload, because both copy the location into the report.
 * setExistXSFile can load a previously written schema, which is kept only when its notation
 * matches the current one; otherwise initReport creates a fresh schema. writeSchemaFile completes
 * the schema and writes it beside the main output file.
 */
package jet.export.xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Stack;
import java.util.Vector;

import jet.datastream.Communicator;
import jet.log.JRLogger;
import jet.xml.XMLTools;
import jet.xml.XMLWriter;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public abstract class OutputControl
{
    /**
     * Created by initReport; stays null until then.
     */
    OutputReport report;

    String fileName;
    String outputDir;

    /**
     * Paths are pushed in write order: the pictures, the XML file, then the schema if one was written.
     */
    Stack outFiles = new Stack();
    /**
     * Used for both the XML writer and the schema writer.
     */
    static String encoding = "UTF8";
    /**
     * Static, so each new export sets it for all instances; setExistXSFile compares against it,
     * and while it is null every loaded schema fails that comparison.
     */
    static String notation = null;
    /**
     * The notation of result exports, taken for a loaded schema that names none.
     */
    static final String DEFAULT_NOTATION = "ResultToXML";

    Communicator communicator = null;

    public static String fileExt = ".xml";
    static String schemaExt = ".xsd";
    /**
     * Stays null until a matching schema is loaded or initReport creates one.
     */
    XSSerializer xs = null;
    String schemaVersion = "1.1";

    private static JRLogger logger = (JRLogger) JRLogger.getLogger(OutputControl.class
            .getName());

    /**
     * Stack extends Vector, so this returns the same collection of written paths.
     */
    public Vector getOutputs()
    {
        return outFiles;
    }

    void initReport()
    {
        initReport(false);
    }

    void initReport(boolean isOnlyData)
    {
        report = new OutputReport(this);

        report.setOnlyData(isOnlyData);
        // A schema loaded earlier by setExistXSFile is reused; a new one is built only when none
        // exists, in its own document, separate from the report's.
        if (xs == null)
        {
            Document doc = XMLTools.createDocument();
            xs = new XSSerializer(doc, isOnlyData, schemaVersion);
            xs.setNotation(notation);

        }
        report.setSchema(xs);
        Document doc = XMLTools.createDocument();
        report.setDocument(doc);
    }

    String writeSchemaFile() throws FileNotFoundException, IOException
    {
        // Completes the schema before it is serialized.
        xs.addAllNodes();
        // With outputDir null, the file resolves against the working directory, because File
        // treats a null parent like the one-argument constructor.
        File outFile = new File(outputDir, fileName + schemaExt);
        OutputStreamWriter writer = new OutputStreamWriter(
                new FileOutputStream(outFile), encoding);
        writeDocument(xs.getDocument(), writer);
        writer.close();

        return outFile.getPath();
    }

    private static String[] splitPath(String fullName)
    {
        File file = new File(fullName);
        String outFileName = file.getName();
        String outDir = file.getParent();// absolute if fullName absolute

        if (outDir == null)
            outDir = System.getProperty("user.dir");

        return new String[] { outDir, outFileName };
    }

    public boolean setExistXSFile(String fullName)
    {
        return setExistXSFile(fullName, false);
    }

    public boolean setExistXSFile(String fullName, boolean onlyData)
    {
        boolean res = false;

        XSSerializer tmpxs = null;

        // A null or empty path loads nothing and returns false, leaving xs as it was.
        if (fullName != null && fullName.length() > 0)
        {
            try
            {
                tmpxs = XSSerializer.setExistXSFile(fullName, onlyData);
            }
            catch (IOException ex)
            {
                if (logger.isErrorEnabled())
                    logger.error("", ex);
            }

            if (tmpxs != null)
            {
                String expNotation = tmpxs.getNotation();
                if (expNotation != null && expNotation.equalsIgnoreCase(notation))
                {
                    xs = tmpxs;

                    if (this instanceof ExportToXML)
                    {
                        ExportToXML expXML = (ExportToXML) this;
                        // For ExportToXML, the loaded schema decides only-data mode, overriding
                        // the onlyData argument.
                        expXML.isOnlyData = tmpxs.isOnlyData();
                    }

                    res = true;
                }
                else
                {
                    if (logger.isErrorEnabled())
                        logger.error("Set Existed Schema File"
                                + "\nThis schema file has error Notation Public ID : "
                                + expNotation + " !");
                }
            }
            else
            {
                if (logger.isErrorEnabled())
                    logger.error("Set Existed Schema File"
                            + "\nFail to set schema file to " + fullName);
            }
        }

        return res;
    }

    /**
     * Leaves the writer open; the caller closes it.
     */
    private static void writeDocument(Node doc, OutputStreamWriter writer)
            throws IOException
    {
        XMLWriter xmlWriter = new XMLWriter();
        xmlWriter.setOutput(writer);
        xmlWriter.writeNode(doc);
    }

    void setOutputFile(String dir, String name)
    {
        outputDir = dir;
        fileName = name;

        // The report keeps its own copy of the location, so both must be updated together.
        report.outputPath = outputDir;
        report.baseName = fileName;
    }

    public void setOutputFile(String fullName)
    {
        String[] splitName = splitPath(fullName);

        String outFileName = splitName[1];
        if (outFileName.endsWith(fileExt))
            fileName = outFileName.substring(0,
                    outFileName.length() - fileExt.length());
        else
            fileName = outFileName;

        outputDir = splitName[0];
        report.outputPath = outputDir;
        report.baseName = fileName;
    }
}
