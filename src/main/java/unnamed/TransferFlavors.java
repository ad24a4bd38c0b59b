package unnamed;

import com.uppaal.model.OSUtils;
import com.uppaal.model.core2.Template;
import com.uppaal.model.core2.lsc.LscTemplate;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.SystemFlavorMap;
import java.util.List;
import java.util.TreeMap;

import org.freehep.graphicsbase.util.export.ExportFileType;
import org.freehep.graphicsio.exportchooser.AbstractExportFileType;

/**
 * Basic class for defining the transfer flavors used when copying
 * templates.
 */
public final class TransferFlavors
{

    /**
     * Class singleton
     */
    private static TransferFlavors instance = null; 
 
    /**
     * The Template transfer flavor
     */
    public DataFlavor templateFlavor;
    /**
     * The LSCTemplate transfer flavor
     */
    public DataFlavor lscTemplateFlavor;

    /**
     * Cached XML flavor.
     */
    public DataFlavor xmlFlavor = null;
    /**
     * Cached plain XML flavor.
     */
    public DataFlavor plainXmlFlavor = null;
    /**
     * Cached URI flavor.
     */
    public DataFlavor uriListFlavor = null;

    /**
     * Cached SVG flavor.
     */
    public DataFlavor svgFlavor = null;
    /** 
     * Cached EPS flavor 
     */
    private DataFlavor epsFlavor = null;
    /** 
     * Cached PDF flavor 
     */
    public DataFlavor pdfFlavor = null;
    /** 
     * Cached EMF flavor 
     */
    public DataFlavor emfFlavor = null;
    /** Cached PNG flavor */
    private DataFlavor pngFlavor = null;

    /** 
     * If possible, this will be the EMF flavor, otherwise a configured
     * alternative. 
     */
    public DataFlavor platformEmfFlavor = null;
    /**
     * Cached RTF flavor. Also used by platformEmfFlavor on Linux
     */
    public DataFlavor rtfFlavor = new DataFlavor("text/rtf", "Rich Text Format");

    /** 
     * One-to-one MIME type mapping 
     */
    public final TreeMap exportTypesByMime = new TreeMap();	

    /**
     * If any initialization error occoured, i.e. one of the DataFlavors could 
     * not be created, this will be set to false.
     * Then the feature would be disabled.
     */
    public boolean available;

    /**
     * Class singleton
     */
    public static TransferFlavors getInstance() { 
    	// Created lazily on first call without synchronization.
    	if (instance == null) {
    		instance = new TransferFlavors();
    	}
    	return instance;
    }

    /**
     * Template flavors copied to the system clipboard exists in the following
     * order (from highest priority to low priority). TA systems are imported
     * as Templates, while LSC's are imported as LscTemplates.
     * <OL>
     * <LI> Template object (default representation class).
     * <LI> EMF image
     * <LI> PDF image
     * <LI> SVG image
     * <LI> XML representation (content in system nonspecific format)
     * <LI> Platform EMF image.
     * </OL> 
     */
    private TransferFlavors() {
		try {
			this.templateFlavor = new DataFlavor(
			        "application/x-java-jvm-local-objectref;class="+Template.class.getName());
			
			
			this.lscTemplateFlavor = new DataFlavor(
			        "application/x-java-jvm-local-objectref;class="+LscTemplate.class.getName());
			
			this.xmlFlavor = new DataFlavor(
			        "application/uppaal+xml;class=java.lang.String");
			this.plainXmlFlavor = new DataFlavor(
			        "text/xml;class=java.lang.String");
			this.uriListFlavor = new DataFlavor(
			        "text/uri-list;class=java.lang.String");

			// This suffix makes each image flavor deliver a byte array. For example, a MIME type m
			// becomes m;class="[B".
			String brepr = ";class=\""+byte[].class.getName() + "\"";
			
			// Takes the first SVG exporter that reports a MIME type. It is also registered in
			// exportTypesByMime so getTransferData can find the exporter from the requested MIME
			// type.
			for (Object exportType : ExportFileType.getExportFileTypes("svg")) {
				AbstractExportFileType exp = (AbstractExportFileType) exportType;
				String[] mimes = exp.getMIMETypes();
				if (mimes.length > 0) {
					String mime = mimes[0];
					this.svgFlavor = new DataFlavor(mime+brepr);
					this.exportTypesByMime.put(mime, exp);
				}
				if (this.svgFlavor != null) break;
			}

			for (Object exportType : ExportFileType.getExportFileTypes("png")) {
				AbstractExportFileType exp = (AbstractExportFileType) exportType;
				String[] mimes = exp.getMIMETypes();
				if (mimes.length > 0) {
				    String mime = mimes[0];
					this.pngFlavor = new DataFlavor(mime+brepr);
					this.exportTypesByMime.put(mime, exp);
				}
				if (this.pngFlavor != null) break;
			}

			for (Object exportType : ExportFileType.getExportFileTypes("eps")) {
				AbstractExportFileType exp = (AbstractExportFileType)exportType;
				for (String mime : exp.getMIMETypes()) {
					// Only an EPS exporter whose description contains "Encapsulated" is taken,
					// using its first MIME type.
					if (exp.getDescription().contains("Encapsulated")) {
						this.epsFlavor = new DataFlavor(mime+brepr);
						this.exportTypesByMime.put(mime, exp);
						break;
					}
				}

				if (this.epsFlavor != null) break;
			}

			for (Object exportType : ExportFileType.getExportFileTypes("emf")) {
				AbstractExportFileType exp = (AbstractExportFileType)exportType;
				String[] mimes = exp.getMIMETypes();
				if (mimes.length > 0) {
					String mime = mimes[0];
					// The second argument is the human-presentable name of the flavor.
					this.emfFlavor = new DataFlavor(mime+brepr, "image/x-emf");
					this.exportTypesByMime.put(mime, exp);
				}
				if (this.emfFlavor != null) break;
			}

			for (Object exportType : ExportFileType.getExportFileTypes("pdf")) {
				AbstractExportFileType exp = (AbstractExportFileType)exportType;
				String[] mimes = exp.getMIMETypes();
				if (mimes.length > 0) {
					String mime = mimes[0];
					this.pdfFlavor = new DataFlavor(mime+brepr);
					this.exportTypesByMime.put(mime, exp);
				}
				if (this.pdfFlavor != null) break;
			}

			SystemFlavorMap sysflavmap = 
			    (SystemFlavorMap)SystemFlavorMap.getDefaultFlavorMap();
			// Registers ENHMETAFILE as the native clipboard name for the EMF flavor. This requires
			// that an EMF exporter was found above.
			sysflavmap.addUnencodedNativeForFlavor(emfFlavor, "ENHMETAFILE");
			
			// On Linux the platform flavor is RTF, whose data embeds the EMF picture. EMF is also
			// offered under the office EMF native name. Elsewhere the platform flavor is EMF
			// itself.
			if (OSUtils.getOS() == OSUtils.OS.LINUX) {
				this.platformEmfFlavor = rtfFlavor;
				sysflavmap.addUnencodedNativeForFlavor(emfFlavor, "application/x-openoffice-emf");
			}
			else {
				this.platformEmfFlavor = this.emfFlavor;
			}
			
			// Reached only when every flavor above was created.
			available = true;
		} catch (ClassNotFoundException e) {
			// Flavors created before the failure keep their values, but available stays false.
			available = false;
			System.err.println("D&D is disabled due to: " + e.getMessage());
		} catch (IllegalArgumentException e) {
			available = false;
			System.err.println("D&D is disabled due to: " + e.getMessage());
		}
    }
  
}
