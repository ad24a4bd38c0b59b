/*
 * Tests TemplateTransferable, the clipboard form of a template, on the first template of the
 * document loaded by FindReplaceTest.read. One test checks that each flavor yields data in its
 * format, including two served by MIME type only, and that an unknown flavor is refused. The other
 * checks that EditorTab.selectiveCopy builds a template holding the chosen nodes plus each edge's
 * endpoints. kinds and text turn children and byte data into comparable lists and strings.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.uppaal.gui.Main;
import com.uppaal.model.core2.Document;
import com.uppaal.model.core2.Edge;
import com.uppaal.model.core2.Element;
import com.uppaal.model.core2.Location;
import com.uppaal.model.core2.Node;
import com.uppaal.model.core2.Template;
import com.uppaal.model.io2.XMLReader;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ClipboardTest {
  static List<String> kinds(Node parent) {
    List<String> kinds = new ArrayList<>();
    // Edges show as "edge" and other nodes by name; String.valueOf turns a missing name into
    // "null".
    for (Node n = parent.getFirst(); n != null; n = n.getNext()) {
      kinds.add(n instanceof Edge ? "edge" : String.valueOf(n.getPropertyValue("name")));
    }
    return kinds;
  }

  static String text(Object data) throws Exception {
    byte[] bytes = data instanceof InputStream ? ((InputStream) data).readAllBytes() : (byte[]) data;
    // ISO-8859-1 maps each byte to one char, so binary signatures such as the PNG byte 0x89
    // compare as text.
    return new String(bytes, StandardCharsets.ISO_8859_1);
  }

  @Test
  void everyFlavorOfATemplateGivesItsData() throws Exception {
    ThemeManager.setOptions(Main.mainOptions);
    Template train = (Template) FindReplaceTest.read().getFirst();
    TemplateTransferable data = new TemplateTransferable(train);
    TransferFlavors flavors = TemplateTransferable.flavors;
    assertTrue(flavors.available);

    // The template flavor hands back the same object, not a copy.
    assertSame(train, data.getTransferData(flavors.templateFlavor));
    String xml = (String) data.getTransferData(flavors.xmlFlavor);
    Document back = XMLReader.read(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    // The XML parses back into a document whose only child is Train, with the same children in the
    // same order.
    assertEquals(List.of("Train"), kinds(back));
    assertEquals(kinds(train), kinds(back.getFirst()));
    // The assignment of the third child from the end survives the XML round trip.
    assertEquals("x = 0, n = n + 1", back.getFirst().getLast().getPrevious().getPrevious()
        .getPropertyValue("assignment"));

    assertTrue(text(data.getTransferData(flavors.svgFlavor)).contains("<svg"));
    assertTrue(text(data.getTransferData(flavors.pdfFlavor)).startsWith("%PDF"));
    byte[] emf = (byte[]) data.getTransferData(flavors.emfFlavor);
    // The first byte of the EMF data must be 1.
    assertEquals(1, emf[0]);
    String rtf = text(data.getTransferData(flavors.rtfFlavor));
    assertTrue(rtf.startsWith("{\\rtf1") && rtf.contains("\\emfblip\\picw"));
    // The RTF's \bin count must equal the EMF byte count.
    assertTrue(rtf.contains("\\bin" + emf.length));
    // EPS and PNG are served by MIME type, though not offered.
    assertTrue(text(data.getTransferData(new DataFlavor("application/postscript;class=\"[B\"")))
        .startsWith("%!PS-Adobe"));
    assertTrue(text(data.getTransferData(new DataFlavor("image/png;class=\"[B\""))).startsWith("\u0089PNG"));
    // Every offered flavor must yield non-null data.
    for (DataFlavor flavor : data.getTransferDataFlavors()) {
      assertTrue(data.getTransferData(flavor) != null, flavor.toString());
    }
    assertThrows(UnsupportedFlavorException.class,
        () -> data.getTransferData(new DataFlavor("application/x-unknown;class=java.lang.String")));
  }

  @Test
  void selectiveCopyHoldsTheChosenNodesAndEdgeEndpointsOnce() throws Exception {
    Template train = (Template) FindReplaceTest.read().getFirst();
    Element near = FindReplaceTest.child(train, "Near");
    Edge farToNear = null;
    for (Node n = train.getFirst(); n != null; n = n.getNext()) {
      // The last edge in child order that targets Near.
      if (n instanceof Edge && ((Edge) n).getTarget() == near) {
        farToNear = (Edge) n;
      }
    }
    TemplateTransferable data = EditorTab.selectiveCopy(train, List.of(near, farToNear));
    Template copy = (Template) data.getTransferData(TemplateTransferable.flavors.templateFlavor);
    // Far is not chosen but is added once, as the edge's source.
    assertEquals(List.of("Near", "Far", "edge"), kinds(copy));
    Edge edge = (Edge) copy.getLast();
    // The copied edge points to the copied Near and to a location of the copy, not to the
    // originals.
    assertSame(copy.getFirst(), edge.getTarget());
    assertInstanceOf(Location.class, edge.getSource());
    assertSame(copy, edge.getSource().getParent());
    String xml = (String) data.getTransferData(TemplateTransferable.flavors.xmlFlavor);
    assertEquals(List.of("Near", "Far", "edge"),
        kinds(XMLReader.read(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getFirst()));
    assertInstanceOf(Image.class, data.getTransferData(DataFlavor.imageFlavor));
  }
}
