package unnamed;

import com.uppaal.gui.Main;
import com.uppaal.model.core2.AbstractLocation;
import com.uppaal.model.core2.AbstractTemplate;
import com.uppaal.model.core2.AbstractVisitor;
import com.uppaal.model.core2.Document;
import com.uppaal.model.core2.DocumentPrototype;
import com.uppaal.model.core2.Edge;
import com.uppaal.model.core2.Element;
import com.uppaal.model.core2.Node;
import com.uppaal.model.core2.Property;
import com.uppaal.model.core2.Template;
import com.uppaal.model.core2.lsc.LscTemplate;
import com.uppaal.model.io2.XMLWriter;
import com.uppaal.model.system.EmptyTranslator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.stream.XMLStreamException;

import org.freehep.graphicsbase.util.UserProperties;
import org.freehep.graphicsio.emf.EMFExportFileType;
import org.freehep.graphicsio.emf.EMFGraphics2D;
import org.freehep.graphicsio.exportchooser.AbstractExportFileType;
import org.freehep.graphicsio.svg.SVGExportFileType;
import org.freehep.graphicsio.svg.SVGGraphics2D;

/**
 * This class implements the transferable interface for clipboard copy and drop
 * operations. It has three main features:
 * <li> It supports template clone operations and remembers the original
 * document.
 * <li> It supports selective copy of templates by visitor pattern
 * <li> It supports exporting to several vector formats and importing as XML
 * or <code>Template</code> objects.
 */
public class TemplateTransferable
	extends AbstractVisitor
	implements Transferable 
{

	/** A family of data flavors relevant to this transferable. */
	public static final TransferFlavors flavors = TransferFlavors.getInstance(); 

	/** Prototype used by the templateFlavor for cloning the template
	 * into a new document */
	public static DocumentPrototype documentPrototype =
			    new DefaultDocumentPrototype();
	/** It is important to represent the right flavors in the right order
	 * for compatibility with commmon applications */
	private static DataFlavor[] templateFlavors = {
		flavors.templateFlavor,
		flavors.emfFlavor,
		flavors.pdfFlavor,
		flavors.svgFlavor,
		flavors.xmlFlavor,
		flavors.platformEmfFlavor,
	};

	/** It is important to represent the right flavors in the right order
     * for compatibility with commmon applications */
	private static DataFlavor[] lscFlavors = {
	    flavors.lscTemplateFlavor,
        flavors.emfFlavor,
        flavors.pdfFlavor,
        flavors.svgFlavor,
        flavors.xmlFlavor,
        flavors.platformEmfFlavor,
    };

	/** The source template is used for management of underlying file and
	 * for the default flavor representation objects.
	 */
	public AbstractTemplate sourceTemplate;
	/** The target template is the same as the source for a simple clone,
	 * but it is a new temporary template for selective copy operations.
	 */
	public AbstractTemplate targetTemplate;
	/** The document is used for the XML serialization. */
	public Document targetDocument = null;
	
	/**
	 * Scale passed to every export. It is 1 unless the template has a "#zoom" property.
	 */
	private double zoom;

	/** This set reflect all selected nodes / edges. */
	public Set selected = new HashSet();

	/** This map contains all copied AbstractTemplate elements.
	 * It maps source elements to target elements.
	 */
	public Map copies = new HashMap();
	/**
	 * While null, the RTF branch returns no data.
	 */
	private Dimension imageSize = null; // set by exportTo
	
	/**
	 * Constructs a simple transferable object of-
	 * @param zoom is used to set the resolution/scale of the export.
	 */
	public TemplateTransferable(double zoom) {
		// With no source template, targetTemplate must be filled by visiting before any data is
		// requested.
		this((AbstractTemplate) null);
		this.zoom = zoom;
	}
	/**
	 * Constructs a simple transferable object of-
	 * @param template is used as the source object for export.
	 */
	public TemplateTransferable(AbstractTemplate template) {
		this.sourceTemplate = template;
		this.zoom = 1;
		if (template!=null) {
			Property z = template.getProperty("#zoom");
			// The "#zoom" value is cast to Double; any other type throws ClassCastException.
			if (z!=null) this.zoom = (Double)z.getValue();
		}
	}
	
	/**
	 * An element type without its own visit method aborts the selective copy. The checked
	 * exception is thrown without being declared.
	 */
	public void visitElement(Element e) {
		throw sneakyThrow(new Exception("Unsupported selective copy of " + e));
	}
	
	/**
	 * Unselected nodes are skipped. The copies map ensures each source node is cloned, imported
	 * and appended to the target template at most once.
	 */
	public void visitNode(Node n) {
		if (!selected.contains(n)) return;
		Node copy = (Node) copies.get(n);
		if (copy==null) {
		    copy = n.clone();
			copies.put(n, copy);
			copy.importInto(targetTemplate);
			targetTemplate.insert(copy, targetTemplate.getLast());
	    }
    }

	public void visitTemplate(AbstractTemplate t) {
		// Visits in template order, so appended copies keep their relative order.
		for (Node n=t.getFirst(); n!=null; n=n.getNext()) {
		    n.accept(this);
		}
    }
    
	/**
	 * Endpoints are copied even when they are not selected, so a copied edge never points into the
	 * source template. This shares the copies map with visitNode, so no location is cloned twice.
	 */
	private AbstractLocation copyLocation(AbstractLocation loc) {
		AbstractLocation copy = (AbstractLocation) copies.get(loc);
		if (copy==null) {
			copy = (AbstractLocation) loc.clone();
        	copies.put(loc, copy);
            copy.importInto(targetTemplate);
            targetTemplate.insert(copy, targetTemplate.getLast());
    	}
    	return copy;
    }
    
	public void visitEdge(Edge e) {
		if (!selected.contains(e)) return;
		Edge copy = (Edge) copies.get(e);
		if (copy==null) {
		    copy = (Edge) e.clone();
    		// Endpoints are replaced before insertion, so the clone refers to locations in the
    		// target template.
    		copy.setSource(copyLocation(e.getSource()));
    		copy.setTarget(copyLocation(e.getTarget()));
			copies.put(e, copy);
			copy.importInto(targetTemplate);
			targetTemplate.insert(copy, targetTemplate.getLast());
	    }
    }

	/** 
	 * Gets the possible data flavors ordered by priority
	 */
	public DataFlavor[] getTransferDataFlavors() {
		// targetTemplate is used for selective copy, sourceTemplate is used
		// for simple template clones. Only one is used for each transferable.
		AbstractTemplate t = (targetTemplate!=null) 
			? targetTemplate
			: (sourceTemplate!=null) ? sourceTemplate : null;

		if (t instanceof Template)
			return templateFlavors;
		else if (t instanceof LscTemplate)
			return lscFlavors;
		else
			return null;   
	}
	/** 
	 * Check to see if a flavor is in the supplied data flavors. 
	 */
	public boolean isDataFlavorSupported(DataFlavor df) {
		// Requires a Template or LscTemplate to be set; otherwise the flavor array is null.
		for (DataFlavor elm : getTransferDataFlavors()) {
			if (elm.match(df)) return true;
		}
		return false;
	}

	/** 
	 * @param df the requested flavor for the data 
	 */
	public Object getTransferData(DataFlavor df) throws UnsupportedFlavorException, IOException {
		String mime;
		ByteArrayOutputStream bout;
		// Both object flavors return the live template, not a copy.
		if (flavors.templateFlavor.match(df) || flavors.lscTemplateFlavor.match(df)) {
			return (targetTemplate != null) ? targetTemplate : sourceTemplate; 
		} else if (flavors.xmlFlavor.match(df) || flavors.plainXmlFlavor.match(df)
		        || DataFlavor.stringFlavor.match(df)) {
			try {
				// A selective copy already has its own document. A plain clone goes into a fresh
				// document from documentPrototype, so the source document is never serialized.
				if (targetTemplate != null) {
				    // "normal" template export
				    targetDocument = targetTemplate.getDocument();
				} else {
				    // clone template
                    AbstractTemplate t = (AbstractTemplate) sourceTemplate.clone();	
                    targetDocument = new Document(documentPrototype);
                    t.importInto(targetDocument);
                    targetDocument.insert(t, null);
				}
				bout = new ByteArrayOutputStream();
				XMLWriter w = new XMLWriter(bout);
				targetDocument.acceptSafe(w);
				return bout.toString();
			} catch (XMLStreamException e) {
				throw new IOException(e.getMessage());
			} catch (Exception e) {
    		    e.printStackTrace();
				throw new IOException(e.getMessage());
			}
		}
		else if (flavors.rtfFlavor.match(df)) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			exportTo(new EMFExportFileType(), b);
			byte[] imgData = b.toByteArray();
			// If no picture was produced, or no size was recorded, null is returned instead of
			// RTF.
			if(imgData.length == 0) return null;
			if(this.imageSize == null) return null;

			ByteArrayOutputStream r = new ByteArrayOutputStream();
			r.write("{\\rtf1\\ansi\\deff".getBytes());
			
			r.write("{{\\pict".getBytes());
			r.write("\\emfblip".getBytes());
			// Pixel size is scaled by 25 for the RTF picture size; a width of 400 gives
			// \picw10000.
			r.write( ("\\picw"+(this.imageSize.width*25)).getBytes() );
			r.write( ("\\pich"+(this.imageSize.height*25)).getBytes() );
			r.write("\\picscalex100".getBytes());
			r.write("\\picscaley100".getBytes());
			// \bin announces the exact count of raw bytes that follow; a 2048-byte EMF gives
			// \bin2048.
			r.write(("\\bin"+imgData.length).getBytes());
			r.write(imgData);
			r.write("}}".getBytes());
			r.write("}".getBytes());
			r.close();
			
			// Falls through to the shared byte conversion at the end.
			bout = r;
		}
		else if (DataFlavor.imageFlavor.match(df))
		{
			// This really generates an image for diverse applications
			// such as browsers and gimp
			assert(targetTemplate != null);
			// The image flavor returns an Image object rather than bytes. Other template types
			// give null.
			if (targetTemplate instanceof Template) {
			    return ProcessSource.createImage(targetTemplate, new EmptyTranslator(), zoom);
            }
            if (targetTemplate instanceof LscTemplate) {
                LscTemplate lsc = (LscTemplate)targetTemplate;
                return LscImageExporter.createImage(lsc, zoom);
            }
            return null;
		}		
        else
		{
			// Strips parameters so that "m;class=..." is looked up as "m". Only MIME types
			// registered by TransferFlavors are served.
			String m = df.getMimeType();
			int idx = m.indexOf(";");
			mime = idx >= 0 ? m.substring(0, idx) : m;
			AbstractExportFileType fileFormat = (AbstractExportFileType) flavors.exportTypesByMime.get(mime);
			if (fileFormat == null) {
    			System.out.println("Unsupported: "+df.getMimeType());
		    	throw new UnsupportedFlavorException(df);
			}
			bout = new ByteArrayOutputStream();
			exportTo(fileFormat, bout);
			bout.close();
		}
		byte[] b = bout.toByteArray();
		// The result type follows the flavor's representation class: a stream or a byte array.
		if (df.isRepresentationClassInputStream()) {
			return new ByteArrayInputStream(b);
		} else {
			return b;
		}
	}

	private void exportTo(AbstractExportFileType fileFormat, ByteArrayOutputStream bout) throws IOException
	{
		VectorGraphicsExporter vgp = new VectorGraphicsExporter(fileFormat);
		UserProperties props = null;
		// SVG is written uncompressed. EMF gets a white background and transparency. Other formats
		// use the shared defaults.
		if (fileFormat instanceof SVGExportFileType) {
			props = (UserProperties)SVGGraphics2D.getDefaultProperties();
			ExportProperties.applyDefaults(props);
			props.setProperty(SVGGraphics2D.COMPRESS, false);
		}
		
		if (fileFormat instanceof EMFExportFileType) {
			props = (UserProperties)EMFGraphics2D.getDefaultProperties();
			ExportProperties.applyDefaults(props);
			props.setProperty(EMFGraphics2D.BACKGROUND, true);
			props.setProperty(EMFGraphics2D.BACKGROUND_COLOR, Color.white);
			props.setProperty(EMFGraphics2D.TRANSPARENT, true);
			
		}
		
		if (props == null) {
			props = ExportProperties.createDefaults();
		}
	
		AbstractTemplate t;
		if (targetTemplate != null) {
		    t = targetTemplate;
		} else {
		    // Same clone-into-new-document path as the XML export. targetDocument is replaced on
		    // each call.
		    try {
	            t = (AbstractTemplate) sourceTemplate.clone();
	            targetDocument = new Document(documentPrototype);
	            t.importInto(targetDocument);
	            targetDocument.insert(t, null);
		    } catch (CloneNotSupportedException cns) {
		        throw new IOException(cns.getMessage()); 
		    }
        }
        if (t instanceof Template) {
            // The returned size is what the RTF branch writes as the picture dimensions.
            this.imageSize = ProcessSource.export(t, bout, vgp, props, Main.editorOptions, new EmptyTranslator(), zoom);
        } else if (t instanceof LscTemplate) {
            LscTemplate lsc = (LscTemplate)t;
            this.imageSize = LscImageExporter.export(lsc, bout, vgp, 
                    props, zoom);
        } else {
            throw new IOException("Only TA and LSC templates supported");
        }
	}

	/** Throws a checked exception without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is erased, so the cast is unchecked and a checked exception escapes without a throws
		// clause. The return type lets callers write "throw sneakyThrow(...)".
		throw (T) thrown;
	}
}
