package jet.xml;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Writes DOM nodes as XML text. The first node written is preceded by the XML declaration, naming
 * the output's encoding. Elements holding only elements are indented.
 */
public class XMLWriter {
    private Writer out;
    /**
     * The declaration is written once per writer, even after setOutput changes the target.
     */
    private boolean started = false;

    public void setOutput(Writer out) {
        this.out = out;
    }

    public void writeNode(Node node) throws IOException {
        writeNode(node, false);
    }

    /**
     * @param open true to leave the end tag of the node (of a document: of its root element)
     *             unwritten, for content the caller adds and closes later
     */
    public void writeNode(Node node, boolean open) throws IOException {
        if (!started) {
            started = true;
            String encoding = "UTF-8";
            // getEncoding gives the historical name (e.g. "UTF8"); Charset gives the canonical one
            // for the declaration. Other writers are declared UTF-8.
            if (out instanceof OutputStreamWriter)
                encoding = Charset.forName(((OutputStreamWriter) out).getEncoding()).name();
            out.write("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>\n");
        }
        write(node, 0, open);
        // Flushed on each call, so an element left open is already out before the caller adds
        // more.
        out.flush();
    }

    private void write(Node node, int level, boolean open) throws IOException {
        switch (node.getNodeType()) {
        case Node.DOCUMENT_NODE:
            NodeList children = node.getChildNodes();
            // Only element children pass on open, so only the root stays unclosed; comments and
            // instructions are written whole.
            for (int i = 0; i < children.getLength(); i++)
                write(children.item(i), level, open && children.item(i).getNodeType() == Node.ELEMENT_NODE);
            break;
        case Node.ELEMENT_NODE:
            writeElement(node, level, open);
            break;
        case Node.TEXT_NODE:
            out.write(escape(node.getNodeValue(), false));
            break;
        case Node.CDATA_SECTION_NODE:
            out.write("<![CDATA[" + node.getNodeValue() + "]]>");
            break;
        case Node.COMMENT_NODE:
            out.write("<!--" + node.getNodeValue() + "-->");
            break;
        case Node.PROCESSING_INSTRUCTION_NODE:
            out.write("<?" + node.getNodeName() + ' ' + node.getNodeValue() + "?>");
            break;
        default:
            break;
        }
    }

    private void writeElement(Node node, int level, boolean open) throws IOException {
        out.write('<' + node.getNodeName());
        NamedNodeMap attrs = node.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr attr = (Attr) attrs.item(i);
            out.write(' ' + attr.getName() + "=\"" + escape(attr.getValue(), true) + '"');
        }
        NodeList children = node.getChildNodes();
        // An empty element is written as <name/>; when open, it gets ">" for content to follow.
        if (children.getLength() == 0 && !open) {
            out.write("/>");
            return;
        }
        out.write('>');
        // Indents only when every child is an element, so text content keeps its exact whitespace.
        boolean indent = true;
        for (int i = 0; i < children.getLength() && indent; i++)
            indent = children.item(i).getNodeType() == Node.ELEMENT_NODE;
        for (int i = 0; i < children.getLength(); i++) {
            if (indent)
                newLine(level + 1);
            // Children are always closed; only this node can be left open.
            write(children.item(i), level + 1, false);
        }
        if (open)
            return;
        if (indent)
            newLine(level);
        out.write("</" + node.getNodeName() + '>');
    }

    private void newLine(int level) throws IOException {
        out.write('\n');
        for (int i = 0; i < level; i++)
            out.write("  ");
    }

    /**
     * Quotes are escaped only in attributes, which are delimited by '"'; there tab, CR and LF
     * become character references, since a parser turns raw ones into spaces. Other control
     * characters are dropped, as XML 1.0 does not allow them.
     */
    static String escape(String s, boolean attribute) {
        if (s == null)
            return "";
        StringBuffer buf = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '<')
                buf.append("&lt;");
            else if (c == '>')
                buf.append("&gt;");
            else if (c == '&')
                buf.append("&amp;");
            else if (c == '"' && attribute)
                buf.append("&quot;");
            else if (attribute && (c == '\n' || c == '\r' || c == '\t'))
                buf.append("&#").append((int) c).append(';');
            else if (c < 0x20 && c != '\n' && c != '\r' && c != '\t')
                continue;
            else
                buf.append(c);
        }
        return buf.toString();
    }
}
