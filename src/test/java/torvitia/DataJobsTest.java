/*
 * Covers the data steps of the window: pasting from the clipboard, starting a new project, sample
 * data, coding Likert text, a custom ordinal scale, variable types, reverse items and clearing.
 * Its helpers are shared with the other test classes: pasted opens a fresh window and pastes a
 * block, jtable and column read back what the data and variable tabs show, and status reads the
 * footer label. Each step runs through Ui.click, so a dialog left without an answer gets its first
 * option.
 */
package torvitia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;
import org.junit.jupiter.api.Test;

class DataJobsTest {

    /**
     * Three cases with a two-value Sexo column and textual Likert answers in P1–P3, which the
     * coding test expects as 1 to 5, Totalmente de acuerdo being 5 and Totalmente en desacuerdo 1.
     */
    static final String LIKERT = "Sexo\tP1\tP2\tP3\n"
            + "M\tTotalmente de acuerdo\tDe acuerdo\tEn desacuerdo\n"
            + "F\tNi de acuerdo ni en desacuerdo\tTotalmente en desacuerdo\tDe acuerdo\n"
            + "F\tDe acuerdo\tDe acuerdo\tTotalmente en desacuerdo\n";

    static String status(MainFrame frame) {
        // The status label is the one whose text starts with "Estado:"; its full text is returned
        // for exact comparison.
        return Ui.find(frame, JLabel.class, l -> l.getText() != null && l.getText().startsWith("Estado:")).getText();
    }

    static MainFrame pasted(String block) throws Exception {
        // Ui.start disposes any earlier window, so each call gets a new, empty project.
        MainFrame frame = Ui.start();
        Ui.setClipboard(block);
        // The paste must open no dialog; a refusal fails here.
        assertEquals(List.of(), Ui.click(frame, "1. Pegar datos desde Excel"));
        return frame;
    }

    static JTable jtable(MainFrame frame, String tab) {
        TableModel model = Ui.table(frame, tab, 0);
        // Matched by model identity, since selection and column headers need the JTable.
        return Ui.find(frame, JTable.class, t -> t.getModel() == model);
    }

    static Object[] column(TableModel model, int col) {
        // Reads one column top to bottom; callers wrap it in List.of, which rejects null cells.
        Object[] values = new Object[model.getRowCount()];
        for (int r = 0; r < values.length; r++) {
            values[r] = model.getValueAt(r, col);
        }
        return values;
    }

    @Test
    void pastingATabSeparatedBlockFillsTheTableAndAnEmptyClipboardIsRefused() throws Exception {
        MainFrame frame = pasted("Edad\tSexo\tP1\n20\tM\t3\n31\tF\t4\n25\tF\t2\n40\tM\t5\n");
        TableModel datos = Ui.table(frame, "1. Datos", 0);
        // The first line becomes the column names, so five lines give three columns and four rows,
        // and cell values stay strings.
        assertEquals(3, datos.getColumnCount());
        assertEquals(4, datos.getRowCount());
        assertEquals("31", datos.getValueAt(1, 0));
        assertEquals("Estado: datos pegados. Columnas: 3 | Filas: 4", status(frame));

        // A clipboard of only blanks is refused and the four rows already pasted remain.
        Ui.setClipboard("  \n");
        List<String> dialogs = Ui.click(frame, "1. Pegar datos desde Excel");
        assertTrue(dialogs.get(0).startsWith("No hay datos en el portapapeles."));
        assertEquals(4, datos.getRowCount());
    }

    @Test
    void newProjectClearsOnOkAndKeepsOnCancel() throws Exception {
        MainFrame frame = pasted(LIKERT);
        TableModel datos = Ui.table(frame, "1. Datos", 0);
        // Cancel keeps the data; the second click gets the default first option, OK, and removes
        // all rows and columns.
        Ui.click(frame, "Nuevo proyecto", Ui.press("Cancel"));
        assertEquals(3, datos.getRowCount());
        Ui.click(frame, "Nuevo proyecto");
        assertEquals(0, datos.getRowCount());
        assertEquals(0, datos.getColumnCount());
        assertEquals("Estado: nuevo proyecto iniciado.", status(frame));
    }

    @Test
    void sampleDataFillsTheAskedRowsAndOrdinalColumns() throws Exception {
        MainFrame frame = Ui.start();
        // Any dialog here gets its first option; the result expects 30 rows of 10 columns named
        // from Item_1, every value in the last column from 1 to 5.
        Ui.click(frame, "Generar data de prueba");
        TableModel datos = Ui.table(frame, "1. Datos", 0);
        assertEquals(30, datos.getRowCount());
        assertEquals(10, datos.getColumnCount());
        assertEquals("Item_1", datos.getColumnName(0));
        for (Object v : column(datos, 9)) {
            int n = Integer.parseInt(String.valueOf(v));
            assertTrue(n >= 1 && n <= 5, "value " + n);
        }
        assertEquals("Ordinal / Likert", Ui.table(frame, "2. Variables", 0).getValueAt(9, 1));
    }

    @Test
    void textualLikertAnswersAreCodedAndUnknownTextStays() throws Exception {
        // The extra case adds an uppercase, space-padded answer, an accented "á veces" and an
        // unknown "quizás"; the 9 texts in LIKERT plus 2 here make the 11 in the report.
        MainFrame frame = pasted(LIKERT + "M\t  TOTALMENTE   de ACUERDO\tá veces\tquizás\n");
        List<String> dialogs = Ui.click(frame, "3. Codificar escala ordinal");
        assertTrue(dialogs.get(0).contains("- Respuestas textuales codificadas: 11"), dialogs.get(0));
        TableModel datos = Ui.table(frame, "1. Datos", 0);
        // P1 reads 5, 3, 4 from LIKERT and 5 for the padded uppercase text, so case and extra
        // spaces are ignored; "quizás" stays as typed and Sexo is untouched.
        assertEquals(List.of("5", "3", "4", "5"), List.of(column(datos, 1)));
        assertEquals(List.of("2", "4", "1", "quizás"), List.of(column(datos, 3)));
        // Case 4's P2, "á veces", is coded 3.
        assertEquals("3", datos.getValueAt(3, 2));
        assertEquals("M", datos.getValueAt(0, 0));
    }

    @Test
    void aCustomOrdinalScaleCodesTheInstrumentsOwnAnswers() throws Exception {
        // Two columns of instrument-specific answers: A, AD, ADD and Nunca.
        MainFrame frame = pasted("A1\tA2\nA\tAD\nADD\tNunca\n");
        List<String> dialogs = Ui.click(frame, "2. Configurar escala ordinal", d -> {
            // The scale dialog lists three texts, each given a code equal to its length, so A is
            // 1, AD 2 and ADD 3.
            JTable tabla = Ui.find(d, JTable.class, t -> true);
            TableModel escala = tabla.getModel();
            assertEquals(3, escala.getRowCount());
            for (int r = 0; r < escala.getRowCount(); r++) {
                escala.setValueAt(String.valueOf(escala.getValueAt(r, 0).toString().length()), r, 1);
            }
            // An added row maps "nunca"; its code is typed into an open cell editor, and the
            // confirmation showing nunca = 0 shows OK takes that unfinished edit.
            Ui.button(d, "Agregar fila").doClick();
            escala.setValueAt("nunca", 3, 0);
            tabla.editCellAt(3, 1);
            ((JTextField) tabla.getEditorComponent()).setText("0");
            Ui.button(d, "OK").doClick();
        }, Ui.press("Yes"));
        assertTrue(dialogs.get(1).contains("nunca = 0"), dialogs.get(1));
        Ui.click(frame, "3. Codificar escala ordinal");
        TableModel datos = Ui.table(frame, "1. Datos", 0);
        // Nunca in the data matches the lowercase "nunca" row and becomes 0.
        assertEquals(List.of("1", "3"), List.of(column(datos, 0)));
        assertEquals(List.of("2", "0"), List.of(column(datos, 1)));
    }

    @Test
    void variableTypesAreDetectedByTheirValuesAndName() throws Exception {
        // Each column tests one rule: M/F is dichotomous, whole numbers discrete, decimals
        // continuous, 1 to 5 ordinal, a name starting Item_ ordinal even at 10 to 40, place names
        // nominal, and frequency words mixed with a number ordinal.
        MainFrame frame = pasted("Sexo\tEdad\tNota\tP1\tItem_A\tCiudad\tFrec\n"
                + "M\t20\t12.5\t1\t10\tLima\tNunca\n"
                + "F\t31\t14\t2\t20\tCusco\t3\n"
                + "F\t25\t9.75\t3\t30\tPuno\tsiempre\n"
                + "M\t40\t11\t5\t40\tLima\tA veces\n");
        TableModel tipos = Ui.table(frame, "2. Variables", 0);
        assertEquals(List.of("Dicotómica", "Numérica discreta", "Numérica continua", "Ordinal / Likert",
                "Ordinal / Likert", "Nominal", "Ordinal / Likert"), List.of(column(tipos, 1)));
    }

    @Test
    void aVariableTypeIsEditedAloneOrWithTheOtherSelected() throws Exception {
        MainFrame frame = pasted(LIKERT);
        JTable tabla = jtable(frame, "2. Variables");
        TableModel tipos = tabla.getModel();
        List<String> dialogs = Ui.click(frame, "Editar tipo de variable");
        // With no row selected only this message appears.
        assertEquals(List.of("Seleccione una variable de la tabla para editar su tipo."), dialogs);

        SwingUtilities.invokeAndWait(() -> tabla.setRowSelectionInterval(0, 0));
        // Column 1 keeps the detected type while column 2 takes the chosen one, and the data
        // header shows it in brackets.
        Ui.click(frame, "Editar tipo de variable", Ui.choose("Nominal"));
        assertEquals("Nominal", tipos.getValueAt(0, 2));
        assertEquals("Dicotómica", tipos.getValueAt(0, 1));
        assertEquals("Sexo [Nominal]", jtable(frame, "1. Datos").getColumnModel().getColumn(0).getHeaderValue());

        Ui.click(frame, "Seleccionar todas");
        assertEquals(4, tabla.getSelectedRowCount());
        Ui.click(frame, "Quitar selección");
        assertEquals(0, tabla.getSelectedRowCount());
        // Rows 1 and 2 are P1 and P2; the bulk change touches only them and the status reports the
        // count.
        SwingUtilities.invokeAndWait(() -> tabla.setRowSelectionInterval(1, 2));
        Ui.click(frame, "Cambiar tipo a seleccionadas", Ui.choose("Numérica continua"));
        assertEquals(List.of("Nominal", "Numérica continua", "Numérica continua", "Ordinal / Likert"),
                List.of(column(tipos, 2)));
        assertEquals("Estado: cambio masivo de tipo aplicado a 2 variable(s).", status(frame));
    }

    @Test
    void reverseItemsAreMarkedAndTheirEvidenceFlipsEachValue() throws Exception {
        MainFrame frame = pasted("P1\tP2\tP3\n1\t5\t4\n2\tx\t3\n3\t2\t1\n");
        // The typed list names P3 and column number 2, which the header check and the evidence
        // read as P3 and P2.
        Ui.click(frame, "Configurar ítems inversos", Ui.type("P3, 2"));
        assertEquals("P3 [Ordinal; inverso]", jtable(frame, "1. Datos").getColumnModel().getColumn(2).getHeaderValue());
        List<String> dialogs = Ui.click(frame, "Ver evidencia de inversión");
        assertTrue(dialogs.get(0).startsWith("Evidencia generada."));
        // The evidence table has 8 columns headed Caso; rows go case by case, P3 before P2 as
        // typed, with the original value in column 3 and the flipped one in column 5.
        TableModel evidencia = Ui.find(frame, JTable.class, t -> t.getColumnCount() == 8
                && "Caso".equals(t.getColumnName(0))).getModel();
        assertEquals(List.of("4", "5", "3", "x", "1", "2"), List.of(column(evidencia, 3)));
        // Values are mirrored on 1 to 5: 4 gives 2, 5 gives 1, 1 gives 5, 2 gives 4, 3 stays 3,
        // and the text "x" is marked not applied.
        assertEquals(List.of(2.0, 1.0, 3.0, "No aplicado", 5.0, 4.0), List.of(column(evidencia, 5)));

        // An input naming no known column is refused in a second dialog, and the earlier setting
        // stays, so evidence still builds.
        dialogs = Ui.click(frame, "Configurar ítems inversos", Ui.type("zz"));
        assertTrue(dialogs.get(1).startsWith("No se encontraron columnas válidas para invertir."));
        assertTrue(Ui.click(frame, "Ver evidencia de inversión").get(0).startsWith("Evidencia generada."));

        // New sample data drops the reverse items.
        Ui.click(frame, "Generar data de prueba");
        assertTrue(Ui.click(frame, "Ver evidencia de inversión").get(0).startsWith("No hay ítems inversos configurados."));
    }

    @Test
    void clearingDataAsksFirstAndEmptiesTheDataAndVariableTables() throws Exception {
        MainFrame frame = pasted(LIKERT);
        TableModel datos = Ui.table(frame, "1. Datos", 0);
        TableModel tipos = Ui.table(frame, "2. Variables", 0);
        // No keeps the data; Yes then empties the data table's columns and the variable rows.
        Ui.click(frame, "Limpiar datos", Ui.press("No"));
        assertEquals(3, datos.getRowCount());
        Ui.click(frame, "Limpiar datos", Ui.press("Yes"));
        assertEquals(0, datos.getColumnCount());
        assertEquals(0, tipos.getRowCount());
        assertEquals("Estado: datos limpiados.", status(frame));
    }
}
