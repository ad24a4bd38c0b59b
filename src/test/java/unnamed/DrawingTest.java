/*
 * Checks how a process template is drawn and hit-tested: the SVG export of a whole template, the
 * point tests and bounds of element painters, and the colours that coverage of a simulated trace
 * gives. The fixture is the Train template of the example model, read through the FindReplaceTest
 * helpers, and the expected coordinates follow from where its locations and nail sit.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.uppaal.gui.Main;
import com.uppaal.engine.Engine;
import com.uppaal.model.core2.Document;
import com.uppaal.model.core2.Edge;
import com.uppaal.model.core2.Element;
import com.uppaal.model.core2.Nail;
import com.uppaal.model.core2.Template;
import com.uppaal.model.system.EmptyTranslator;
import com.uppaal.model.system.UppaalSystem;
import com.uppaal.model.system.symbolic.SymbolicState;
import com.uppaal.model.system.symbolic.SymbolicTrace;
import com.uppaal.model.system.symbolic.SymbolicTransition;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.freehep.graphics2d.VectorGraphics;
import org.freehep.graphicsio.svg.SVGExportFileType;
import org.junit.jupiter.api.Test;

class DrawingTest {
    private static Template train() throws Exception {
        return (Template) FindReplaceTest.child(FindReplaceTest.read(), "Train");
    }

    private static Element named(ProcessSource source, String name) {
        // Null slots in the elements array are skipped; a name that no element has fails the test.
        for (Object element : source.elements) {
            if (element != null && name.equals(((Element) element).getPropertyValue("name"))) {
                return (Element) element;
            }
        }
        throw new AssertionError(name);
    }

    // What the painters draw for the source, as SVG text.
    private static String svg(ProcessSource source) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The 300 by 300 page only sizes the SVG; startExport and endExport bracket the painting
        // so that a complete document is written out.
        VectorGraphics graphics = new VectorGraphicsExporter(new SVGExportFileType()).createGraphics(out, new Dimension(300, 300));
        graphics.setProperties(ExportProperties.createDefaults());
        graphics.startExport();
        source.paint(graphics);
        graphics.endExport();
        return out.toString(StandardCharsets.UTF_8);
    }

    private static String hex(Color color) {
        // Builds the stroke attribute text searched for in the SVG, with each colour channel as
        // two lowercase hex digits.
        return String.format("stroke=\"#%02x%02x%02x\"", color.getRed(), color.getGreen(), color.getBlue());
    }

    @Test
    void svgExportHoldsTheLocationsAndEdges() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Dimension size = ProcessSource.export(train(), out, new VectorGraphicsExporter(new SVGExportFileType()),
            ExportProperties.createDefaults(), Main.editorOptions, new EmptyTranslator(), 1.0);
        String svg = out.toString(StandardCharsets.UTF_8);
        // Labels are XML-escaped in SVG, so < and > appear as &lt; and &gt;.
        for (String text : List.of(">Far<", ">Near<", ">Cross<", ">x &lt;= 5<", ">c!<", ">x &gt;= 2<", ">x = 0, n = n + 1<")) {
            assertTrue(svg.contains(text), text);
        }
        // Far (0,0) to Near (160,0), cut at both circles; Cross back to Far through the nail (0,120).
        assertTrue(svg.contains("M 10 0 L 150 0"));
        assertTrue(svg.contains("M 150 120 L 0 120 L 0 10"));
        Dimension doubled = ProcessSource.export(train(), new ByteArrayOutputStream(),
            new VectorGraphicsExporter(new SVGExportFileType()), ExportProperties.createDefaults(), Main.editorOptions,
            new EmptyTranslator(), 2.0);
        // Far and Near, 160 apart with radius 10, already span 180 in width, and the nail sits 120
        // below Far, so a smaller size would mean parts were left out.
        assertTrue(size.width > 170 && size.height > 130, size.toString());
        // At scale 2.0 the width doubles, with 1 allowed for rounding.
        assertEquals(2 * size.width, doubled.width, 1);
    }

    @Test
    void paintersHitTestAndBoundTheirElements() throws Exception {
        ProcessSource source = new ProcessSource(train(), "Train");
        Element near = named(source, "Near");
        int i = source.indexOf(near);
        ElementPainter circle = source.painterAt(i);
        // Near is centred at (160,0): (170,0) lies 10 away, exactly on its radius, while (168,8)
        // lies about 11.3 away and misses.
        assertTrue(circle.contains(source, i, 170, 0));
        assertFalse(circle.contains(source, i, 168, 8));
        // The bounds run 11 left of the centre and 12 right of it, a little past the radius.
        assertEquals(new Rectangle2D.Double(149, -11, 23, 23), source.getBounds(i));

        int nail = -1;
        // Ends on the index of the last nail, or -1 when there is none.
        for (int k = 0; k < source.elements.length; ++k) {
            nail = source.elements[k] instanceof Nail ? k : nail;
        }
        // The nail is at (0,120): (3,124) lies 5 from it and (4,124) about 5.7, so the hit area
        // ends between the two, well inside its 12-wide bounds.
        assertTrue(source.painterAt(nail).contains(source, nail, 3, 124));
        assertFalse(source.painterAt(nail).contains(source, nail, 4, 124));
        assertEquals(new Rectangle2D.Double(-6, 114, 12, 12), source.getBounds(nail));

        // Inside Near and near the start of its edge down to Cross: the location lies on top.
        assertSame(near, source.elements[source.indexAt(160, 9)]);
        // (162,60) lies on Near's edge down to Cross, and (80,60) touches nothing, which gives -1.
        assertInstanceOf(Edge.class, source.elements[source.indexAt(162, 60)]);
        assertEquals(-1, source.indexAt(80, 60));

        // Shown in a view, a moved location is bounded where it now is.
        source.setView(new ProcessView(source));
        near.setProperty("x", 200);
        // The bounds follow the new x of 200 and keep the offset of 11: 200 - 11 = 189.
        assertEquals(189, source.getBounds(i).getX());
        assertTrue(circle.contains(source, i, 205, 0));
    }

    @Test
    void coverageColoursFollowCoverAndUncover() throws Exception {
        Document document = FindReplaceTest.read();
        Engine engine = new Engine();
        UppaalSystem system = engine.compile(document);
        SymbolicState initial = engine.getInitialState(system).get();
        // The first transition enabled in the initial state becomes a one-step trace.
        SymbolicTransition step = engine.getTransitions(system, initial).get().getValue().get(0);
        SymbolicTrace trace = new SymbolicTrace(initial);
        trace.add(step);
        ProcessSource train = new ProcessSource(system.getProcess(0).getTemplate(), "Train");
        CoverageTracker tracker = new CoverageTracker();
        tracker.setProcessCount(system.getNoOfProcesses());
        tracker.setProcess(0, train);
        // The tracker learns the process count, then which source draws process 0; after setTrace
        // the trace colour is drawn but the partial one is not.
        tracker.setTrace(trace);
        String part = hex(ElementPainter.PART_COV_COL);
        String whole = hex(ElementPainter.TRACE_COV_COL);
        assertTrue(svg(train).contains(whole));
        assertFalse(svg(train).contains(part));

        // Covering the step adds the partial colour and uncovering removes it, while the trace
        // colour stays.
        tracker.cover(step);
        assertTrue(svg(train).contains(part));
        tracker.uncover(step);
        assertFalse(svg(train).contains(part));
        assertTrue(svg(train).contains(whole));
    }
}
