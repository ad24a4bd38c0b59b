// Replacement in stubs/ for the outside class com.uppaal.model.io2.XMLWriter: the visitor writing a
// document in the model file format that XMLReader reads.
package com.uppaal.model.io2;

import com.uppaal.model.core2.AbstractLocation;
import com.uppaal.model.core2.AbstractTemplate;
import com.uppaal.model.core2.AbstractVisitor;
import com.uppaal.model.core2.Document;
import com.uppaal.model.core2.Edge;
import com.uppaal.model.core2.Element;
import com.uppaal.model.core2.Node;
import com.uppaal.model.core2.Property;
import com.uppaal.model.core2.lsc.LscTemplate;

import java.io.OutputStream;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public final class XMLWriter extends AbstractVisitor {
    /** Properties written as attributes or elements of their own rather than as labels. */
    private static final Set<String> STRUCTURE = Set.of("name", "x", "y", "urgent", "committed");

    private final XMLStreamWriter out;
    /** Location ids are made up per writing; references (init, source, target) use them. */
    private final Map<Element, String> ids = new IdentityHashMap<>();

    public XMLWriter(OutputStream stream) throws XMLStreamException {
        this.out = XMLOutputFactory.newInstance().createXMLStreamWriter(stream, "UTF-8");
    }

    @Override
    public final void visitDocument(Document document) {
        try {
            this.out.writeStartDocument("UTF-8", "1.0");
            this.out.writeCharacters("\n");
            // This stub writes neither a DOCTYPE line nor a queries section, both of which files
            // saved by the real writer carry.
            this.out.writeStartElement("nta");
            writeText(1, "declaration", document.getPropertyValue("declaration"));
            for (Node n = document.getFirst(); n != null; n = n.getNext()) {
                if (n instanceof AbstractTemplate) {
                    writeTemplate((AbstractTemplate) n);
                }
            }
            writeText(1, "system", document.getPropertyValue("system"));
            this.out.writeCharacters("\n");
            this.out.writeEndElement();
            this.out.writeEndDocument();
            this.out.flush();
        } catch (XMLStreamException e) {
            throw new Failure(e);
        }
    }

    private void writeTemplate(AbstractTemplate t) throws XMLStreamException {
        indent(1);
        this.out.writeStartElement(t instanceof LscTemplate ? "lsc" : "template");
        writeText(2, "name", t.getPropertyValue("name"));
        writeText(2, "parameter", t.getPropertyValue("parameter"));
        writeText(2, "declaration", t.getPropertyValue("declaration"));
        // The format wants all locations before init and the transitions.
        for (Node n = t.getFirst(); n != null; n = n.getNext()) {
            if (n instanceof AbstractLocation) {
                writeLocation(n);
            }
        }
        Object init = t.getPropertyValue("init");
        if (init instanceof AbstractLocation) {
            indent(2);
            this.out.writeEmptyElement("init");
            this.out.writeAttribute("ref", idOf((Element) init));
        }
        for (Node n = t.getFirst(); n != null; n = n.getNext()) {
            if (n instanceof Edge) {
                writeEdge((Edge) n);
            }
        }
        indent(1);
        this.out.writeEndElement();
    }

    private void writeLocation(Node l) throws XMLStreamException {
        indent(2);
        this.out.writeStartElement("location");
        this.out.writeAttribute("id", idOf(l));
        this.out.writeAttribute("x", String.valueOf(l.getPropertyValue("x")));
        this.out.writeAttribute("y", String.valueOf(l.getPropertyValue("y")));
        writeText(3, "name", l.getPropertyValue("name"));
        writeLabels(l);
        for (String flag : new String[] {"urgent", "committed"}) {
            if (Boolean.TRUE.equals(l.getPropertyValue(flag))) {
                indent(3);
                this.out.writeEmptyElement(flag);
            }
        }
        indent(2);
        this.out.writeEndElement();
    }

    private void writeEdge(Edge e) throws XMLStreamException {
        indent(2);
        this.out.writeStartElement("transition");
        indent(3);
        this.out.writeEmptyElement("source");
        this.out.writeAttribute("ref", idOf(e.getSource()));
        indent(3);
        this.out.writeEmptyElement("target");
        this.out.writeAttribute("ref", idOf(e.getTarget()));
        writeLabels(e);
        for (Node n = e.getFirst(); n != null; n = n.getNext()) {
            indent(3);
            this.out.writeEmptyElement("nail");
            this.out.writeAttribute("x", String.valueOf(n.getPropertyValue("x")));
            this.out.writeAttribute("y", String.valueOf(n.getPropertyValue("y")));
        }
        indent(2);
        this.out.writeEndElement();
    }

    /** Every other text property is a label of its kind; "#" properties are not model data. */
    private void writeLabels(Element e) throws XMLStreamException {
        for (Property p : e.getProperties()) {
            if (p.getValue() instanceof String && !p.getName().startsWith("#")
                    && !STRUCTURE.contains(p.getName())) {
                indent(3);
                // Labels are written with their kind and text only. The x and y position that the
                // real writer adds to each label is left out.
                this.out.writeStartElement("label");
                this.out.writeAttribute("kind", p.getName());
                this.out.writeCharacters((String) p.getValue());
                this.out.writeEndElement();
            }
        }
    }

    private void writeText(int depth, String tag, Object text) throws XMLStreamException {
        if (text != null) {
            indent(depth);
            this.out.writeStartElement(tag);
            this.out.writeCharacters(text.toString());
            this.out.writeEndElement();
        }
    }

    private void indent(int depth) throws XMLStreamException {
        this.out.writeCharacters("\n" + "\t".repeat(depth));
    }

    private String idOf(Element location) {
        return this.ids.computeIfAbsent(location, l -> "id" + this.ids.size());
    }
}
