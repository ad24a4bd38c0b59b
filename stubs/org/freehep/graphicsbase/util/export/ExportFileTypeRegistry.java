// Replacement in stubs/ for the library class org.freehep.graphicsbase.util.export.ExportFileTypeRegistry
// (freehep 2.4), with the public members the library's other classes call. The library's own builds on javax.imageio's
// ServiceRegistry, which Java 9 and later refuse for ExportFileType; this one reads the service lists
// itself and adds an ImageExportFileType per ImageIO writer, the job of the ImageIOExportFileType entry.
package org.freehep.graphicsbase.util.export;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.imageio.spi.IIORegistry;
import javax.imageio.spi.ImageWriterSpi;

import org.freehep.graphicsio.exportchooser.ImageExportFileType;

public class ExportFileTypeRegistry {
    private static ExportFileTypeRegistry registry;
    private final List<ExportFileType> types = new ArrayList<>();

    private ExportFileTypeRegistry() {
    }

    public static synchronized ExportFileTypeRegistry getDefaultInstance(ClassLoader loader) {
        if (registry == null) {
            registry = new ExportFileTypeRegistry();
            registry.load(loader != null ? loader : Thread.currentThread().getContextClassLoader());
        }
        return registry;
    }

    private void load(ClassLoader loader) {
        try {
            Enumeration<URL> lists = loader.getResources("META-INF/services/" + ExportFileType.class.getName());
            while (lists.hasMoreElements()) {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(lists.nextElement().openStream(), StandardCharsets.UTF_8))) {
                    for (String line = in.readLine(); line != null; line = in.readLine()) {
                        String name = line.replaceAll("#.*", "").trim();
                        if (name.isEmpty()) {
                            continue;
                        }
                        Class<?> type = Class.forName(name, true, loader);
                        if (ExportFileType.class.isAssignableFrom(type)) {
                            this.add((ExportFileType)type.getDeclaredConstructor().newInstance());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Iterator<ImageWriterSpi> writers = IIORegistry.getDefaultInstance().getServiceProviders(ImageWriterSpi.class, true);
        while (writers.hasNext()) {
            ImageWriterSpi spi = writers.next();
            String[] suffixes = spi.getFileSuffixes();
            if (suffixes != null && suffixes.length > 0 && suffixes[0] != null) {
                this.add(new ImageExportFileType(spi));
            }
        }
    }

    /** The types with the given extension, any case; every type for null. */
    public List<ExportFileType> get(String format) {
        List<ExportFileType> out = new ArrayList<>();
        for (ExportFileType type : this.types) {
            if (out.contains(type)) {
                continue;
            }
            for (String extension : type.getExtensions()) {
                if (format == null || extension.equalsIgnoreCase(format)) {
                    out.add(type);
                    break;
                }
            }
        }
        return out;
    }

    public void add(ExportFileType type) {
        this.types.add(type);
    }
}
