// Replacement in stubs/ for the outside class com.uppaal.model.io2.XMLReader: reads a model file
// (nta: declaration, templates with locations, init and transitions, system, trajectories to
// plot) into a Document.
package com.uppaal.model.io2;

import com.uppaal.model.core2.AbstractTemplate;
import com.uppaal.model.core2.Document;
import com.uppaal.model.core2.Edge;
import com.uppaal.model.core2.Location;
import com.uppaal.model.core2.Nail;
import com.uppaal.model.core2.Node;
import com.uppaal.model.core2.Series;
import com.uppaal.model.core2.Template;
import com.uppaal.model.core2.Trajectory;
import com.uppaal.model.core2.lsc.LscTemplate;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import unnamed.DefaultDocumentPrototype;

public final class XMLReader {
    private XMLReader() {
    }

    /** The document falls back to the program's defaults, as every document it edits does. */
    public static Document read(InputStream in) throws IOException {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            // A DOCTYPE line must not make the reader go to the network.
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            org.w3c.dom.Element nta = f.newDocumentBuilder().parse(in).getDocumentElement();
            Document doc = new Document(new DefaultDocumentPrototype());
            // Only the declaration, system, template, lsc and trajectory children of nta are read
            // here. Any other child is skipped, including the queries section that the real reader
            // keeps with the document.
            for (org.w3c.dom.Element e : children(nta)) {
                switch (e.getTagName()) {
                    case "declaration", "system" -> doc.setProperty(e.getTagName(), e.getTextContent());
                    case "template" -> doc.insert(readTemplate(e, new Template()), doc.getLast());
                    case "lsc" -> doc.insert(readTemplate(e, new LscTemplate()), doc.getLast());
                    case "trajectory" -> {
                        Trajectory trajectory = new Trajectory(e.getAttribute("title"));
                        for (org.w3c.dom.Element c : children(e)) {
                            trajectory.add(new Series(c.getTextContent().trim()));
                        }
                        doc.getTrajectoryList().add(trajectory);
                    }
                    default -> { }
                }
            }
            return doc;
        } catch (ParserConfigurationException | SAXException | CloneNotSupportedException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    private static AbstractTemplate readTemplate(org.w3c.dom.Element template, AbstractTemplate t)
            throws IOException {
        Map<String, Location> byId = new HashMap<>();
        for (org.w3c.dom.Element e : children(template)) {
            switch (e.getTagName()) {
                case "name", "parameter", "declaration" -> t.setProperty(e.getTagName(), e.getTextContent());
                case "location" -> {
                    Location l = new Location();
                    setPosition(l, e);
                    for (org.w3c.dom.Element c : children(e)) {
                        readPart(l, c);
                    }
                    byId.put(e.getAttribute("id"), l);
                    t.insert(l, t.getLast());
                }
                case "init" -> t.setProperty("init", location(byId, e.getAttribute("ref")));
                case "transition" -> {
                    Edge edge = new Edge();
                    for (org.w3c.dom.Element c : children(e)) {
                        switch (c.getTagName()) {
                            case "source" -> edge.setSource(location(byId, c.getAttribute("ref")));
                            case "target" -> edge.setTarget(location(byId, c.getAttribute("ref")));
                            case "nail" -> {
                                Nail n = new Nail();
                                setPosition(n, c);
                                edge.insert(n, edge.getLast());
                            }
                            default -> readPart(edge, c);
                        }
                    }
                    t.insert(edge, t.getLast());
                }
                default -> { }
            }
        }
        return t;
    }

    /** A location's or edge's name, label (stored under its kind) or flag (urgent, committed). */
    private static void readPart(Node n, org.w3c.dom.Element c) {
        switch (c.getTagName()) {
            case "name" -> n.setProperty("name", c.getTextContent());
            // Only the label's text is kept. The x and y attributes that a label carries in the
            // model file format are dropped in this stub, whereas the real reader keeps them as
            // the label's position.
            case "label" -> n.setProperty(c.getAttribute("kind"), c.getTextContent());
            case "urgent", "committed" -> n.setProperty(c.getTagName(), Boolean.TRUE);
            default -> { }
        }
    }

    private static void setPosition(Node n, org.w3c.dom.Element e) throws IOException {
        try {
            for (String a : new String[] {"x", "y"}) {
                if (e.hasAttribute(a)) {
                    n.setProperty(a, Integer.valueOf(e.getAttribute(a).trim()));
                }
            }
        } catch (NumberFormatException ex) {
            throw new IOException("Bad coordinate in <" + e.getTagName() + ">", ex);
        }
    }

    /** Transitions and init refer to locations read before them. */
    private static Location location(Map<String, Location> byId, String ref) throws IOException {
        Location l = byId.get(ref);
        if (l == null) {
            throw new IOException("Unknown location " + ref);
        }
        return l;
    }

    private static List<org.w3c.dom.Element> children(org.w3c.dom.Element parent) {
        List<org.w3c.dom.Element> list = new ArrayList<>();
        for (org.w3c.dom.Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof org.w3c.dom.Element) {
                list.add((org.w3c.dom.Element) n);
            }
        }
        return list;
    }
}
