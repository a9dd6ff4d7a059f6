/*
 * Covers the output steps built on graded scores: level frequencies and their copy, charts drawn
 * in a chosen colour and type and exported as PNG, the written interpretation and methods report,
 * and copying the results. Most tests start from graded, which defines D1 on P1–P2 and D2 on P3–P4
 * and grades them on the default three levels. Frequencies must be generated before charts or the
 * interpretation can use them, and each output is found inside its main tab by title or index.
 */
package torvitia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import javax.imageio.ImageIO;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OutputJobsTest {

    /**
     * Five cases of four items; the graded helper's comment lists the resulting dimension means.
     */
    static final String DATOS = "P1\tP2\tP3\tP4\n2\t2\t3\t4\n4\t4\t3\t5\n1\t2\t1\t1\n5\t5\t5\t4\n3\t3\t4\t5\n";

    static List<JTable> tablas(MainFrame frame, String tab) {
        JTabbedPane tabs = Ui.mainTabs(frame);
        // Every table under the named tab in component order, so index 0 is the first one built
        // there.
        return Ui.all((Container) tabs.getComponentAt(tabs.indexOfTab(tab)), JTable.class, t -> true);
    }

    /** Data graded on the default three levels: D1 = 2, 4, 1.5, 5, 3 and D2 = 3.5, 4, 1, 4.5, 4.5. */
    static MainFrame graded() throws Exception {
        MainFrame frame = AnalysisJobsTest.withData(DATOS, "D1=1-2", "D2=3-4");
        assertEquals(List.of(), Ui.click(frame, "Baremar resultados"));
        return frame;
    }

    static String interpretacion(MainFrame frame) {
        JTabbedPane tabs = Ui.mainTabs(frame);
        // Tab 9 holds the text; the first non-empty area not starting with "Paso" is taken as the
        // generated output.
        return Ui.find((Container) tabs.getComponentAt(9), JTextArea.class, t -> !t.getText().isEmpty()
                && !t.getText().startsWith("Paso")).getText();
    }

    @Test
    void frequencyTablesBuiltAfterAZoomChangeFollowTheZoom() throws Exception {
        MainFrame frame = AnalysisJobsTest.withData(DATOS, "D1=1-2", "D2=3-4");
        // Zoom is raised twice before any output exists, and the frequency table built afterwards
        // is expected at row height 36 and font size 16.
        Ui.click(frame, "+");
        Ui.click(frame, "+");
        assertEquals(List.of(), Ui.click(frame, "Baremar resultados"));
        assertEquals(List.of(), Ui.click(frame, "Generar frecuencias"));
        JTable tabla = tablas(frame, "7. Frecuencias").get(0);
        assertEquals("Nivel", tabla.getColumnName(0));
        assertEquals(36, tabla.getRowHeight());
        assertEquals(16, tabla.getFont().getSize());
    }

    @Test
    void frequenciesCountEachLevelAndAreCopied() throws Exception {
        MainFrame frame = graded();
        // Copying before frequencies exist is refused.
        List<String> dialogs = Ui.click(frame, "Copiar frecuencias");
        assertTrue(dialogs.get(0).startsWith("No hay frecuencias para copiar."));
        assertEquals(List.of(), Ui.click(frame, "Generar frecuencias"));
        List<JTable> tablas = tablas(frame, "7. Frecuencias");
        // On the default edges (Bajo below 2.33, Alto from 3.67), D1 = 2, 4, 1.5, 5, 3 gives Bajo
        // 2 (2, 1.5), Medio 1 (3) and Alto 2 (4, 5), each out of 5 cases.
        assertEquals(List.of("Bajo", 2, "40.00%"), AnalysisJobsTest.row(tablas.get(0).getModel(), 0));
        assertEquals(List.of("Medio", 1, "20.00%"), AnalysisJobsTest.row(tablas.get(0).getModel(), 1));
        assertEquals(List.of("Alto", 2, "40.00%"), AnalysisJobsTest.row(tablas.get(0).getModel(), 2));
        assertEquals(List.of("Total", 5, "100.00%"), AnalysisJobsTest.row(tablas.get(1).getModel(), 3));
        // D2 = 3.5, 4, 1, 4.5, 4.5 and the case means of both dimensions, 2.75, 4, 1.25, 4.75,
        // 3.75, each put 3 of 5 in Alto.
        assertEquals(List.of("Alto", 3, "60.00%"), AnalysisJobsTest.row(tablas.get(2).getModel(), 2));
        Ui.click(frame, "Copiar frecuencias");
        // The copy is a title, then per dimension its name, a header line, one line per level and
        // a Total line, with a blank line between blocks.
        assertTrue(Ui.clipboard().startsWith("FRECUENCIAS POR DIMENSIONES\n\nD1\nNivel\tFrecuencia\tPorcentaje\n"
                + "Bajo\t2\t40.00%\nMedio\t1\t20.00%\nAlto\t2\t40.00%\nTotal\t5\t100.00%\n\nD2\n"), Ui.clipboard());
    }

    @Test
    void chartsAreDrawnInTheChosenTypeAndColourAndExportedAsPng(@TempDir Path dir) throws Exception {
        MainFrame frame = graded();
        assertTrue(Ui.click(frame, "Generar gráficos").get(0).startsWith("No hay frecuencias para graficar."));
        Ui.click(frame, "Generar frecuencias");
        assertEquals(List.of(), Ui.click(frame, "Generar gráficos"));
        // The chart tabs are the two-tab pane with D1 first, one tab per dimension.
        JTabbedPane figuras = Ui.find(frame, JTabbedPane.class, t -> t.getTabCount() == 2 && "D1".equals(t.getTitleAt(0)));
        assertEquals("D2", figuras.getTitleAt(1));

        Ui.click(frame, "Color principal", d -> {
            // The colour dialog's chooser is set to pure red and confirmed.
            Ui.find(d, JColorChooser.class, c -> true).setColor(Color.RED);
            Ui.button(d, "OK").doClick();
        });
        // The chart-type combo is found by its six items and first entry.
        JComboBox<?> tipo = Ui.find(frame, JComboBox.class, c -> c.getItemCount() == 6 && "Barras verticales".equals(c.getItemAt(0)));
        SwingUtilities.invokeAndWait(() -> tipo.setSelectedItem("Dona"));
        Ui.click(frame, "Actualizar gráficos");

        // The chosen file has no extension; the success message names figura.png, so .png is
        // appended.
        File destino = dir.resolve("figura").toFile();
        List<String> dialogs = Ui.click(frame, "Exportar gráfico PNG", d -> {
            JFileChooser selector = Ui.find(d, JFileChooser.class, c -> true);
            selector.setSelectedFile(destino);
            selector.approveSelection();
        });
        File png = dir.resolve("figura.png").toFile();
        assertEquals("Gráfico exportado correctamente:\n\n" + png.getAbsolutePath(), dialogs.get(1));
        BufferedImage imagen = ImageIO.read(png);
        // The image must cover at least the preferred size of the chart in the first tab.
        Dimension tamano = ((JScrollPane) figuras.getComponentAt(0)).getViewport().getView().getPreferredSize();
        assertTrue(imagen.getWidth() >= tamano.width && imagen.getHeight() >= tamano.height);
        // Counting exact pure-red pixels shows the chosen colour reached the exported drawing.
        int rojos = 0;
        for (int x = 0; x < imagen.getWidth(); x++) {
            for (int y = 0; y < imagen.getHeight(); y++) {
                rojos += imagen.getRGB(x, y) == Color.RED.getRGB() ? 1 : 0;
            }
        }
        assertTrue(rojos > 1000, "red pixels: " + rojos);
    }

    @Test
    void interpretationNamesTheLeadingLevelOfEachDimension() throws Exception {
        MainFrame frame = graded();
        assertTrue(Ui.click(frame, "Generar interpretación").get(0).startsWith("No hay frecuencias para interpretar."));
        Ui.click(frame, "Generar frecuencias");
        assertEquals(List.of(), Ui.click(frame, "Generar interpretación"));
        String texto = interpretacion(frame);
        // D2 leads with Alto at 3 of 5 cases, 60.00%; the general variable also leads with Alto at
        // 3.
        assertTrue(texto.contains("En la dimensión D2, el nivel predominante fue Alto, con una frecuencia de 3 participantes, "
                + "equivalente al 60.00% del total."), texto);
        assertTrue(texto.contains("En la variable general, el nivel predominante fue Alto, con una frecuencia de 3 participantes"), texto);
    }

    @Test
    void methodsReportDescribesDimensionsNormsAndFrequencies() throws Exception {
        MainFrame frame = graded();
        Ui.click(frame, "Generar frecuencias");
        assertEquals(List.of(), Ui.click(frame, "Generar reporte metodológico"));
        String texto = interpretacion(frame);
        // The report states 5 cases and 4 columns, each dimension with its items and method, and
        // the Medio band 2.33 to 3.67 of the default norms.
        assertTrue(texto.contains("Se procesó una base de datos con 5 casos y 4 columnas."), texto);
        assertTrue(texto.contains("1. D1 | Ítems/columnas: P1, P2 | Método: promedio.\n2. D2 | Ítems/columnas: P3, P4"), texto);
        assertTrue(texto.contains("- Medio: 2.33 a 3.67 |"), texto);
        assertTrue(texto.contains("Frecuencias por dimensiones:\n"), texto);
    }

    @Test
    void resultsAreCopiedAsTabSeparatedRows() throws Exception {
        MainFrame frame = AnalysisJobsTest.withData(DATOS, "D1=1-2", "D2=3-4");
        assertTrue(Ui.click(frame, "Copiar resultados").get(0).startsWith("No hay resultados para copiar."));
        Ui.click(frame, "Baremar resultados");
        Ui.click(frame, "Copiar resultados");
        String[] lineas = Ui.clipboard().split("\n");
        assertEquals("N°\tD1\tNivel D1\tD2\tNivel D2\tVariable general\tNivel variable general", lineas[0]);
        assertEquals("3\t1.5\tBajo\t1.0\tBajo\t1.25\tBajo", lineas[3]);
        // The header plus five cases make six lines.
        assertEquals(6, lineas.length);
    }
}
