/*
 * Drives the main window end to end for the analysis steps: a pasted tab-separated block,
 * dimensions defined on tab 3, then Cronbach's alpha, descriptives, validation, scores and norms,
 * each checked in the tables the window shows. Every test starts from withData, which gets a fresh
 * window from DataJobsTest.pasted and fails if adding a dimension opens any dialog. The helpers
 * find widgets by shape rather than by reference: tables by column count and first header, the
 * norm combo by its item count and first item.
 */
package torvitia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import org.junit.jupiter.api.Test;

class AnalysisJobsTest {

    /**
     * Six cases of six items scored 1 to 5, under a header row; the expected numbers below come
     * from these values, e.g. the first case averages 1.67 on P1–P3 (1, 2, 2) and 4.33 on P4–P6
     * (4, 5, 4).
     */
    static final String DATOS = "P1\tP2\tP3\tP4\tP5\tP6\n1\t2\t2\t4\t5\t4\n2\t2\t3\t3\t4\t4\n3\t4\t3\t2\t2\t3\n"
            + "4\t4\t5\t1\t2\t1\n5\t5\t4\t2\t1\t2\n3\t3\t3\t3\t3\t3\n";

    /** Pastes the block and adds each dimension as "name=columns" through the tab 3 form. */
    static MainFrame withData(String block, String... dimensiones) throws Exception {
        MainFrame frame = DataJobsTest.pasted(block);
        for (String d : dimensiones) {
            // An empty list means the add raised no dialog, so a column spec the window rejects
            // fails the setup here rather than in a later assertion.
            assertEquals(List.of(), addDimension(frame, d));
        }
        return frame;
    }

    static List<String> addDimension(MainFrame frame, String nameAndColumns) throws Exception {
        // Tab 3 holds the dimension form; the first two text fields in component order are taken
        // as name and columns, so a field placed before them would shift this.
        List<JTextField> campos = Ui.all((Container) Ui.mainTabs(frame).getComponentAt(3), JTextField.class, f -> true);
        // The name is the part before "=" and the spec the part after, so neither may contain "=";
        // "D2=P4, P5, P6" gives name D2 and spec "P4, P5, P6".
        String[] partes = nameAndColumns.split("=");
        // The fields are filled on the event thread and invokeAndWait returns only after that, so
        // the click below reads both values.
        SwingUtilities.invokeAndWait(() -> {
            campos.get(0).setText(partes[0]);
            campos.get(1).setText(partes[1]);
        });
        // Returns the messages of any dialogs the add opened, empty on success.
        return Ui.click(frame, "Agregar dimensión");
    }

    static TableModel tableWith(MainFrame frame, String firstColumn, int columns) {
        // Takes the first table in component order, across all tabs, with that column count and
        // first header.
        return Ui.find(frame, JTable.class, t -> t.getColumnCount() == columns
                && firstColumn.equals(t.getColumnName(0))).getModel();
    }

    static List<Object> row(TableModel model, int row) {
        List<Object> values = new ArrayList<>();
        // Reads one row in column order as the model returns it, so numbers stay numbers and text
        // stays text.
        for (int c = 0; c < model.getColumnCount(); c++) {
            values.add(model.getValueAt(row, c));
        }
        return values;
    }

    static void normType(MainFrame frame, String type) throws Exception {
        // The norm-type combo is the one with six items whose first is the three-level range type;
        // selection is set on the event thread so its listeners run there.
        JComboBox<?> tipos = Ui.find(frame, JComboBox.class, c -> c.getItemCount() == 6
                && "Amplitud de rango: 3 niveles".equals(c.getItemAt(0)));
        SwingUtilities.invokeAndWait(() -> tipos.setSelectedItem(type));
    }

    @Test
    void alphaIsComputedPerDimensionAndForAllItems() throws Exception {
        MainFrame frame = withData(DATOS, "D1=1-3", "D2=P4, P5, P6");
        assertEquals(List.of(), Ui.click(frame, "Calcular alfa de Cronbach"));
        // The alpha table has eight columns headed "Unidad evaluada"; rows come as D1, D2, then
        // all items together.
        TableModel alfa = tableWith(frame, "Unidad evaluada", 8);
        // The row expects the name, 3 items, 6 cases, then 0, alpha 0.927 and its rating.
        assertEquals(List.of("D1", 3, 6, 0, 0.927, "Excelente"), row(alfa, 0).subList(0, 6));
        // Row 1 is D2; column 4 holds alpha.
        assertEquals(0.9288, alfa.getValueAt(1, 4));
        // P4-P6 run against P1-P3, so the total varies less than its items and alpha falls below zero.
        assertEquals(-18.2118, alfa.getValueAt(2, 4));
    }

    @Test
    void descriptivesShowEachItemAndScoreAndAreCopied() throws Exception {
        MainFrame frame = withData(DATOS, "D1=1-3", "D2=4-6");
        assertEquals(List.of(), Ui.click(frame, "Generar descriptivos completos"));
        // Tab 10 holds the descriptives; the item and score tables are the two with 22 columns,
        // items first.
        List<JTable> tablas = Ui.all((Container) Ui.mainTabs(frame).getComponentAt(10), JTable.class,
                t -> t.getColumnCount() == 22);
        TableModel items = tablas.get(0).getModel();
        // Row 2 of the item table is P3 (2, 3, 3, 5, 4, 3): mean 20/6 = 3.33, median and mode 3,
        // range 5 − 2 = 3.
        TableModel puntajes = tablas.get(1).getModel();
        // N, lost, %, mean, median, mode, SD, variance, min, max, range, P25, P50, P75, skewness, kurtosis
        assertEquals(List.of(6, 0, "0.00%", "3.33", "3.00", "3.00", "1.03", "1.07", "2.00", "5.00", "3.00", "3.00",
                "3.00", "3.75", "0.49", "-0.66"), row(items, 2).subList(3, 19));
        // Row 1 is P2, whose values 2, 2, 4, 4, 5, 3 have two modes, listed together in the mode
        // column.
        assertEquals("2.00, 4.00", items.getValueAt(1, 8));
        // D1 per case is the mean of P1–P3 (1.67, 2.33, 3.33, 4.33, 4.67, 3.00), whose mean is
        // 19.33/6 = 3.22; column 6 is the mean and column 9 the standard deviation.
        assertEquals(List.of("D1", "3.22", "1.15"), List.of(puntajes.getValueAt(0, 0),
                puntajes.getValueAt(0, 6), puntajes.getValueAt(0, 9)));
        assertEquals("0.13", puntajes.getValueAt(2, 9));

        // The copy is read back from the system clipboard; rows are tab-separated and each starts
        // with the variable name after a newline.
        Ui.click(frame, "Copiar descriptivos");
        String copia = Ui.clipboard();
        assertTrue(copia.contains("\nP3\tÍtem / variable original\tOrdinal / Likert | Ordinal\t6\t0\t0.00%\t3.33\t3.00"), copia);
        assertTrue(copia.contains("\nD2\tDimensión calculada\t"), copia);
    }

    @Test
    void validationFlagsAValueOutsideTheScaleAndIsCopiedAndCleared() throws Exception {
        // Items named "Item..." are ordinal whatever their values, so the 7 is checked against the 1-5 scale.
        MainFrame frame = withData(DATOS.replace("P", "Item_").replace("5\t5\t4", "5\t7\t4"), "D1=1-3");
        assertEquals(List.of(), Ui.click(frame, "Validar datos"));
        TableModel resumen = tableWith(frame, "Indicador", 3);
        TableModel alertas = tableWith(frame, "Gravedad", 10);
        // The summary's row 3 holds 1, matching the copied "Alertas altas" line below.
        assertEquals("1", resumen.getValueAt(3, 1));
        // The alert expects severity, check, item kind, column, dimension, case 5, value 7.00 and
        // the allowed 1.00 to 5.00.
        assertEquals(List.of("Alta", "Rango de escala", "Ítem ordinal", "Item_2", "D1", "5", "7.00", "1.00 a 5.00"),
                row(alertas, 0).subList(0, 8));
        Ui.click(frame, "Copiar validación");
        assertTrue(Ui.clipboard().contains("\nAlertas altas\t1\t"), Ui.clipboard());
        // Clearing empties both models in place, so the references taken earlier see the empty
        // tables.
        Ui.click(frame, "Limpiar validación");
        assertEquals(0, resumen.getRowCount());
        assertEquals(0, alertas.getRowCount());
    }

    @Test
    void dimensionsAreAddedEditedAndDeleted() throws Exception {
        MainFrame frame = withData(DATOS, "D1=1-3", "D2=4-6");
        // The JTable itself is needed, not just its model, to set a row selection.
        JTable tabla = DataJobsTest.jtable(frame, "3. Dimensiones");
        TableModel dims = tabla.getModel();
        assertEquals(List.of("Seleccione una dimensión de la tabla para editar."), Ui.click(frame, "Editar dimensión"));
        SwingUtilities.invokeAndWait(() -> tabla.setRowSelectionInterval(1, 1));
        // The two answers fill the name and columns prompts in that order; "P5, 6" is kept as
        // typed in one column and resolved to "P5, P6" in the other.
        Ui.click(frame, "Editar dimensión", Ui.type("Clima"), Ui.type("P5, 6"));
        assertEquals(List.of("Clima", "P5, P6", "P5, 6", "Promedio"), row(dims, 1));
        SwingUtilities.invokeAndWait(() -> tabla.setRowSelectionInterval(0, 0));
        // Yes deletes row 0 (D1), leaving Clima as the only dimension and so the first dimension
        // column of the results.
        Ui.click(frame, "Eliminar dimensión", Ui.press("Yes"));
        assertEquals(1, dims.getRowCount());
        Ui.click(frame, "Calcular puntajes");
        assertEquals("Clima", Ui.table(frame, "6. Resultados", 0).getColumnName(1));
    }

    @Test
    void aDimensionReadsRangesNumbersAndNamesAndSkipsUnknownColumns() throws Exception {
        // "2 - 4" is a range with spaces, "p5" matches P5 regardless of case, "1" is column number
        // 1 and "9" exceeds the six columns and is dropped; the given order is kept.
        MainFrame frame = withData(DATOS, "A=2 - 4", "B=p5,1, 9", "C=6");
        TableModel dims = Ui.table(frame, "3. Dimensiones", 0);
        assertEquals(List.of("P2, P3, P4", "P5, P1", "P6"), List.of(DataJobsTest.column(dims, 1)));
        // A spec that resolves to no column is refused with a dialog and adds no row.
        List<String> dialogs = addDimension(frame, "D=7-9");
        assertTrue(dialogs.get(0).startsWith("No se encontraron columnas válidas."), dialogs.get(0));
        assertEquals(3, dims.getRowCount());
    }

    @Test
    void scoresAreTheItemMeansPerDimensionAndTheirMean() throws Exception {
        MainFrame frame = withData(DATOS);
        // With no dimension, the click only shows this message.
        assertEquals(List.of("Primero debe agregar al menos una dimensión."), Ui.click(frame, "Calcular puntajes"));
        addDimension(frame, "D1=1-3");
        addDimension(frame, "D2=4-6");
        assertEquals(List.of(), Ui.click(frame, "Calcular puntajes"));
        TableModel res = Ui.table(frame, "6. Resultados", 0);
        assertEquals(List.of("N°", "D1", "D2", "Variable general"),
                List.of(res.getColumnName(0), res.getColumnName(1), res.getColumnName(2), res.getColumnName(3)));
        // Case 1: D1 = (1+2+2)/3 = 1.67, D2 = (4+5+4)/3 = 4.33, general = (1.67+4.33)/2 = 3.0;
        // case 3 gives 3.33, 2.33 and 2.83 the same way.
        assertEquals(List.of(1, 1.67, 4.33, 3.0), row(res, 0));
        assertEquals(List.of(3, 3.33, 2.33, 2.83), row(res, 2));
    }

    @Test
    void baremarGradesAScoreOnALevelEdgeAsTheBaremoTableShowsIt() throws Exception {
        // Case 1 averages 7/3 = 2.333 and case 3 averages 6.97/3 = 2.3233; only the first reaches
        // the 2.33 Medio edge as the baremo table shows it, so case 3 is Bajo, while case 2 (3.67)
        // and case 4 (5) are Alto.
        MainFrame frame = withData("P1\tP2\tP3\n2\t2\t3\n4\t4\t3\n2.32\t2.32\t2.33\n5\t5\t5\n", "D1=1-3");
        assertEquals(List.of(), Ui.click(frame, "Baremar resultados"));
        TableModel res = Ui.table(frame, "6. Resultados", 0);
        // Results columns run N°, D1, Nivel D1, general, Nivel general, so columns 2 and 4 hold
        // the levels.
        assertEquals(2.33, res.getValueAt(0, 1));
        assertEquals("Medio", res.getValueAt(0, 2));
        assertEquals("Alto", res.getValueAt(1, 2));
        assertEquals("Medio", res.getValueAt(0, 4));
        assertEquals("Bajo", res.getValueAt(2, 2));
        assertEquals("Alto", res.getValueAt(3, 4));
    }

    @Test
    void eachNormTypeCutsTheScaleItsOwnWay() throws Exception {
        MainFrame frame = withData(DATOS, "D1=1-3", "D2=4-6");
        // The four-column baremo table headed "Nivel" is refilled in place on each type change, so
        // the same model is read after each one.
        TableModel baremos = tableWith(frame, "Nivel", 4);
        // Five range levels over 1 to 5 are 0.8 wide, so the second, Bajo, spans 1.8 to 2.6.
        normType(frame, "Amplitud de rango: 5 niveles");
        assertEquals(List.of("Bajo", 1.8, 2.6), row(baremos, 1).subList(0, 3));
        // Empirical types pool every dimension score and each respondent's mean of them.
        normType(frame, "Cuartiles empíricos: P25, P50 y P75");
        // Quartiles give four levels and P33/P66 three; column 1 holds each level's lower bound.
        assertEquals(List.of(1.0, 2.46, 3.0, 3.29), List.of(DataJobsTest.column(baremos, 1)));
        normType(frame, "Percentiles empíricos: P33 y P66");
        assertEquals(List.of(1.0, 2.83, 3.06), List.of(DataJobsTest.column(baremos, 1)));
        // Column 2 holds the upper bounds; mean ± SD gives three levels, the last closing at 5.0.
        normType(frame, "Media ± desviación estándar");
        assertEquals(List.of(2.06, 3.89, 5.0), List.of(DataJobsTest.column(baremos, 2)));
        // Under mean ± SD, case 1 grades D1 1.67 as Bajo, D2 4.33 as Alto and the general 3.0 as
        // Medio.
        Ui.click(frame, "Baremar resultados");
        TableModel res = Ui.table(frame, "6. Resultados", 0);
        assertEquals(List.of(1.67, "Bajo", 4.33, "Alto", 3.0, "Medio"), row(res, 0).subList(1, 7));
    }
}
