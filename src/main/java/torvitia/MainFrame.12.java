/*
 * Part of a Swing window that turns ordinal answers pasted into a data grid into numbers and lets
 * the user edit how textual codes map to values. Text is normalized and looked up first in a
 * user-defined map and then in a fixed Spanish Likert vocabulary, while plain numbers pass through
 * unchanged. The editing dialog rebuilds that map, the recoding pass overwrites matching grid
 * cells with the mapped numbers, and the diagnostic summary counts cells without changing them.
 * The data grid model and the equivalence map are the shared state, so custom codes only affect
 * recoding after the dialog has saved them.
 */
package torvitia;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class MainFrame extends JFrame {

    // =========================
    // DATOS Y TABLAS
    // =========================
    private JTextArea txtInformacion;

    /**
     * Grid holding the pasted data; the diagnostic and recoding loops scan every cell of it, and
     * recoding writes converted values back into it.
     */
    private DefaultTableModel modeloTablaDatos;
    private DefaultTableModel modeloTablaDimensiones;
    private DefaultTableModel modeloTablaResultados;
    private DefaultTableModel modeloTablaDescriptivosItems;
    private DefaultTableModel modeloTablaDescriptivosDimensiones;

    /**
     * Status line that each completed action overwrites with a short state message.
     */
    private JLabel lblEstado;

    /**
     * Tab container; recoding selects index 1 and clearing selects index 0.
     */
    private JTabbedPane pestanas;

    // =========================
    // CONFIGURACIÓN
    // =========================
    private JTextField txtNombreDimension;
    private JTextField txtColumnasDimension;

    // =========================
    // ESTRUCTURAS INTERNAS
    // =========================
    private List<DimensionConfig> dimensiones = new ArrayList<>();
    private List<VariableConfig> variables = new ArrayList<>();

    /**
     * In the shown code this set is only emptied, when all data is cleared.
     */
    private Set<Integer> itemsInversos = new LinkedHashSet<>();

    // Equivalencias ordinales definidas por el investigador (clave normalizada -> valor numérico).
    private Map<String, Double> equivalenciasOrdinalesPersonalizadas = new LinkedHashMap<>();

    // =========================
    // UTILIDADES
    // =========================
    private Double convertirTextoLikertANumero(String texto) {
        // Normalizing first means that case, accents and extra spaces do not matter, since the map
        // keys were normalized the same way when saved.
        String valor = normalizarTexto(texto);

        // The custom map is checked before the built-in vocabulary, so a saved entry for "nunca"
        // with value 0 wins over the base value 1.
        if (equivalenciasOrdinalesPersonalizadas.containsKey(valor)) {
            return equivalenciasOrdinalesPersonalizadas.get(valor);
        }

        // Passes the raw text, not the already normalized form; the base method normalizes it
        // again, which gives the same key.
        return convertirTextoLikertBaseANumero(texto);
    }

    /**
     * Fixed five-point vocabularies for frequency, agreement, level and satisfaction wording, each
     * mapped to 1 through 5; synonyms and gendered forms share a value, and anything else returns
     * null.
     */
    private Double convertirTextoLikertBaseANumero(String texto) {
        String valor = normalizarTexto(texto);

        switch (valor) {
            case "nunca":
                return 1.0;
            case "casi nunca":
                return 2.0;
            case "a veces":
            case "aveces":
            case "algunas veces":
            case "ocasionalmente":
                return 3.0;
            case "casi siempre":
                return 4.0;
            case "siempre":
                return 5.0;

            case "totalmente en desacuerdo":
            case "muy en desacuerdo":
                return 1.0;
            case "en desacuerdo":
                return 2.0;
            case "ni de acuerdo ni en desacuerdo":
            case "neutral":
            case "indiferente":
                return 3.0;
            case "de acuerdo":
                return 4.0;
            case "totalmente de acuerdo":
            case "muy de acuerdo":
                return 5.0;

            case "muy bajo":
                return 1.0;
            case "bajo":
                return 2.0;
            case "medio":
            case "regular":
                return 3.0;
            case "alto":
                return 4.0;
            case "muy alto":
                return 5.0;

            case "muy insatisfecho":
            case "muy insatisfecha":
                return 1.0;
            case "insatisfecho":
            case "insatisfecha":
                return 2.0;
            case "ni satisfecho ni insatisfecho":
            case "ni satisfecha ni insatisfecha":
                return 3.0;
            case "satisfecho":
            case "satisfecha":
                return 4.0;
            case "muy satisfecho":
            case "muy satisfecha":
                return 5.0;

            default:
                return null;
        }
    }

    private Double convertirTextoNumerico(String texto) {
        try {
            // Turns a decimal comma into a dot, so "3,5" parses as 3.5, but "1.234,5" becomes
            // "1.234.5" and fails. Any parse error, including null input, yields null rather than
            // an exception.
            return Double.parseDouble(texto.replace(",", "."));
        } catch (Exception e) {
            return null;
        }
    }

    private String normalizarTexto(String texto) {
        // Lowercasing runs before the accent replacements, so "Á" becomes "á" and then "a"; runs
        // of whitespace collapse to one space, so "  Casi   NUNCA " becomes "casi nunca".
        return texto.toLowerCase()
                .trim()
                .replace("á", "a")
                .replace("é", "e")
                .replace("í", "i")
                .replace("ó", "o")
                .replace("ú", "u")
                .replace("ü", "u")
                .replace("ñ", "n")
                .replaceAll("\\s+", " ");
    }

    private double redondear(double valor, int decimales) {
        double factor = Math.pow(10, decimales);
        // Scales, rounds to the nearest whole number and scales back; with 3.14159 and 2 decimals,
        // 314.159 rounds to 314 and gives 3.14.
        return Math.round(valor * factor) / factor;
    }

    /**
     * Read-only diagnostic: it classifies every non-blank cell without changing the grid, using
     * the same precedence as the recoding pass.
     */
    private String obtenerResumenRecodificacionDatosPegados() {
        int celdasConDato = 0;
        int celdasNumericas = 0;
        int celdasTextualesReconocidas = 0;
        int celdasNoReconocidas = 0;

        for (int i = 0; i < modeloTablaDatos.getRowCount(); i++) {
            for (int j = 0; j < modeloTablaDatos.getColumnCount(); j++) {
                Object valor = modeloTablaDatos.getValueAt(i, j);

                if (valor == null) {
                    continue;
                }

                String texto = valor.toString().trim();

                if (texto.isEmpty()) {
                    continue;
                }

                celdasConDato++;

                // The numeric test comes first, so a cell such as "4" counts as numeric even if a
                // custom code "4" exists.
                if (convertirTextoNumerico(texto) != null) {
                    celdasNumericas++;
                } else if (convertirTextoLikertANumero(texto) != null) {
                    celdasTextualesReconocidas++;
                } else {
                    celdasNoReconocidas++;
                }
            }
        }

        StringBuilder resumen = new StringBuilder();
        resumen.append("Diagnóstico de lectura de datos:\n");
        resumen.append("- Celdas con dato: ").append(celdasConDato).append("\n");
        resumen.append("- Valores numéricos detectados: ").append(celdasNumericas).append("\n");
        resumen.append("- Respuestas ordinales textuales reconocidas: ").append(celdasTextualesReconocidas).append("\n");
        resumen.append("- Valores no reconocidos: ").append(celdasNoReconocidas).append("\n\n");
        resumen.append("Equivalencias base activas: Nunca=1, Casi nunca=2, A veces=3, Casi siempre=4, Siempre=5.\n");

        if (!equivalenciasOrdinalesPersonalizadas.isEmpty()) {
            resumen.append("\nEquivalencias ordinales personalizadas activas:\n");
            resumen.append(obtenerTextoEquivalenciasOrdinalesPersonalizadas());
        } else {
            resumen.append("\nNo hay equivalencias ordinales personalizadas configuradas.");
        }

        return resumen.toString();
    }

    private void configurarEscalaOrdinalPersonalizada() {
        String[] columnas = {"Código / texto en la base", "Valor numérico", "Etiqueta metodológica"};
        // Dialog table with three columns; only the first two are read back on save, and the label
        // column is shown but never stored.
        DefaultTableModel modelo = new DefaultTableModel(columnas, 0);

        // When a map already exists its normalized keys are shown, so an entry typed as "AD"
        // reappears as "ad".
        if (!equivalenciasOrdinalesPersonalizadas.isEmpty()) {
            for (String codigo : equivalenciasOrdinalesPersonalizadas.keySet()) {
                modelo.addRow(new Object[]{
                    codigo,
                    formatearNumeroCodificado(equivalenciasOrdinalesPersonalizadas.get(codigo)),
                    ""
                });
            }
        } else {
            // Without a saved map, the rows are prefilled with the distinct grid texts that
            // neither parse as numbers nor match the base vocabulary, leaving their values blank
            // for the user.
            Set<String> codigos = obtenerTextosNoReconocidosParaEscalaOrdinal();
            for (String codigo : codigos) {
                modelo.addRow(new Object[]{codigo, "", ""});
            }

            // If the grid has no such text, five example rows are offered, matching the help text
            // shown above the table.
            if (modelo.getRowCount() == 0) {
                modelo.addRow(new Object[]{"A", "1", "Nivel 1"});
                modelo.addRow(new Object[]{"B", "2", "Nivel 2"});
                modelo.addRow(new Object[]{"C", "3", "Nivel 3"});
                modelo.addRow(new Object[]{"AD", "4", "Nivel 4"});
                modelo.addRow(new Object[]{"ADD", "5", "Nivel 5"});
            }
        }

        JTable tabla = new JTable(modelo);
        aplicarEstiloTabla(tabla);
        ajustarColumnasAutomaticamente(tabla, 120, 360);

        JButton btnAgregar = crearBoton("Agregar fila");
        JButton btnEliminar = crearBoton("Eliminar fila seleccionada");

        btnAgregar.addActionListener(e -> modelo.addRow(new Object[]{"", "", ""}));
        btnEliminar.addActionListener(e -> {
            int fila = tabla.getSelectedRow();
            if (fila >= 0) {
                // The selected view row is converted to a model index before removal, so the
                // correct row is removed even if the view order differs from the model.
                modelo.removeRow(tabla.convertRowIndexToModel(fila));
            }
        });

        JTextArea ayuda = new JTextArea(
                "Configure la equivalencia ordinal que usará el software para calcular puntajes.\n\n"
                + "Ejemplo:\n"
                + "A = 1\n"
                + "B = 2\n"
                + "C = 3\n"
                + "AD = 4\n"
                + "ADD = 5\n\n"
                + "Importante: esta equivalencia debe ser definida por el investigador según el instrumento. "
                + "El software no asumirá automáticamente el orden de los códigos."
        );
        ayuda.setEditable(false);
        ayuda.setLineWrap(true);
        ayuda.setWrapStyleWord(true);
        ayuda.setFont(new Font("Segoe UI", Font.PLAIN, 13));
        ayuda.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

        JPanel panelBotones = new JPanel();
        panelBotones.add(btnAgregar);
        panelBotones.add(btnEliminar);

        JPanel panel = new JPanel(new BorderLayout(8, 8));
        panel.setPreferredSize(new Dimension(760, 460));
        panel.add(ayuda, BorderLayout.NORTH);
        panel.add(new JScrollPane(tabla), BorderLayout.CENTER);
        panel.add(panelBotones, BorderLayout.SOUTH);

        int opcion = JOptionPane.showConfirmDialog(
                this,
                panel,
                "Configurar escala ordinal personalizada",
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE
        );

        // Cancelling or closing the dialog leaves the current map unchanged.
        if (opcion != JOptionPane.OK_OPTION) {
            return;
        }

        Map<String, Double> nuevas = new LinkedHashMap<>();
        StringBuilder errores = new StringBuilder();
        StringBuilder avisos = new StringBuilder();
        // Bounds of the currently configured scale, used only to warn about out-of-range values,
        // never to reject them.
        double minimo = obtenerMinimoEscalaActual();
        double maximo = obtenerMaximoEscalaActual();

        for (int i = 0; i < modelo.getRowCount(); i++) {
            Object codigoObj = modelo.getValueAt(i, 0);
            Object valorObj = modelo.getValueAt(i, 1);

            String codigo = codigoObj == null ? "" : codigoObj.toString().trim();
            String valorTexto = valorObj == null ? "" : valorObj.toString().trim();

            // Rows left fully blank, such as ones added and never filled, are skipped silently;
            // half-filled rows are errors.
            if (codigo.isEmpty() && valorTexto.isEmpty()) {
                continue;
            }

            if (codigo.isEmpty()) {
                // Reported row numbers are 1-based positions in the dialog table.
                errores.append("- Fila ").append(i + 1).append(": falta el código o texto.\n");
                continue;
            }

            if (valorTexto.isEmpty()) {
                errores.append("- Fila ").append(i + 1).append(": falta el valor numérico para '").append(codigo).append("'.\n");
                continue;
            }

            Double valor = convertirTextoNumerico(valorTexto);
            if (valor == null) {
                errores.append("- Fila ").append(i + 1).append(": el valor de '").append(codigo).append("' no es numérico.\n");
                continue;
            }

            // Duplicates are detected on the normalized key, so "Ad" and "AD" in two rows clash
            // and the later row is reported as a duplicate.
            String clave = normalizarTexto(codigo);
            if (nuevas.containsKey(clave)) {
                errores.append("- Fila ").append(i + 1).append(": el código '").append(codigo).append("' está duplicado.\n");
                continue;
            }

            if (valor < minimo || valor > maximo) {
                avisos.append("- ").append(codigo).append(" = ")
                        .append(formatearNumeroCodificado(valor))
                        .append(" está fuera del rango configurado ")
                        .append(formatearNumeroCodificado(minimo))
                        .append(" a ")
                        .append(formatearNumeroCodificado(maximo))
                        .append(".\n");
            }

            // Values are gathered in a separate map so that nothing is applied unless every row is
            // valid.
            nuevas.put(clave, valor);
        }

        // Any error discards all edits; the previous equivalences stay in force.
        if (errores.length() > 0) {
            JOptionPane.showMessageDialog(
                    this,
                    "No se guardó la escala ordinal porque hay errores:\n\n" + errores,
                    "Errores en la escala ordinal",
                    JOptionPane.WARNING_MESSAGE
            );
            return;
        }

        // Out-of-range values need an explicit Yes; No or closing the prompt discards all edits.
        if (avisos.length() > 0) {
            int continuar = JOptionPane.showConfirmDialog(
                    this,
                    "Hay valores fuera del mínimo y máximo de escala configurados:\n\n"
                            + avisos + "\n¿Desea guardar de todos modos?",
                    "Advertencia de rango",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE
            );

            if (continuar != JOptionPane.YES_OPTION) {
                return;
            }
        }

        // The old map is replaced as a whole, so codes removed in the dialog stop being
        // recognized.
        equivalenciasOrdinalesPersonalizadas.clear();
        equivalenciasOrdinalesPersonalizadas.putAll(nuevas);

        // Results and validation derived from the old equivalences are cleared, because they could
        // now disagree with the new mapping.
        limpiarResultadosDerivados();
        limpiarValidacion();

        // Variable detection is only rerun when the grid has columns.
        if (modeloTablaDatos != null && modeloTablaDatos.getColumnCount() > 0) {
            detectarVariablesAutomaticamente();
        }

        txtInformacion.setText(
                "Escala ordinal personalizada configurada correctamente.\n\n"
                + "Equivalencias activas:\n"
                + obtenerTextoEquivalenciasOrdinalesPersonalizadas()
                + "\nAhora puede presionar 'Codificar escala ordinal' o calcular puntajes directamente. El sistema usará estas equivalencias para convertir los códigos textuales a valores numéricos."
        );

        lblEstado.setText("Estado: escala ordinal personalizada configurada.");
    }

    /**
     * Collects candidate codes for the dialog: distinct raw texts in first-seen order, trimmed but
     * not normalized, so "ad" and "AD" both appear. Only the base vocabulary is checked, not the
     * custom map.
     */
    private Set<String> obtenerTextosNoReconocidosParaEscalaOrdinal() {
        Set<String> textos = new LinkedHashSet<>();
        // With no grid model yet, an empty set is returned and the caller falls back to the
        // example rows.
        if (modeloTablaDatos == null) return textos;

        for (int i = 0; i < modeloTablaDatos.getRowCount(); i++) {
            for (int j = 0; j < modeloTablaDatos.getColumnCount(); j++) {
                Object valor = modeloTablaDatos.getValueAt(i, j);
                if (valor == null) continue;
                String texto = valor.toString().trim();
                if (texto.isEmpty()) continue;
                if (convertirTextoNumerico(texto) == null && convertirTextoLikertBaseANumero(texto) == null) {
                    textos.add(texto);
                }
            }
        }

        return textos;
    }

    /**
     * One "- code = value" line per custom entry in insertion order; values go through
     * formatearNumeroCodificado, so 4.0 prints as 4.
     */
    private String obtenerTextoEquivalenciasOrdinalesPersonalizadas() {
        if (equivalenciasOrdinalesPersonalizadas.isEmpty()) {
            return "No hay equivalencias personalizadas configuradas.\n";
        }

        StringBuilder texto = new StringBuilder();
        for (String codigo : equivalenciasOrdinalesPersonalizadas.keySet()) {
            texto.append("- ").append(codigo).append(" = ")
                    .append(formatearNumeroCodificado(equivalenciasOrdinalesPersonalizadas.get(codigo)))
                    .append("\n");
        }
        return texto.toString();
    }

    /**
     * Recodes the grid in place: numeric cells are left untouched, textual answers recognized by
     * the custom map or base vocabulary are replaced with their number as a string, and
     * unrecognized text stays as it was.
     */
    private void codificarDatosLikertTextual() {
        // A grid with no rows or no columns stops the pass before anything is counted or changed.
        if (modeloTablaDatos.getRowCount() == 0 || modeloTablaDatos.getColumnCount() == 0) {
            JOptionPane.showMessageDialog(this, "Primero debe pegar datos desde Excel.", "Sin datos", JOptionPane.WARNING_MESSAGE);
            return;
        }

        int celdasConDato = 0;
        int celdasNumericas = 0;
        int celdasCodificadas = 0;
        int celdasNoReconocidas = 0;
        StringBuilder noReconocidos = new StringBuilder();

        for (int i = 0; i < modeloTablaDatos.getRowCount(); i++) {
            for (int j = 0; j < modeloTablaDatos.getColumnCount(); j++) {
                Object valor = modeloTablaDatos.getValueAt(i, j);

                if (valor == null) {
                    continue;
                }

                String texto = valor.toString().trim();

                if (texto.isEmpty()) {
                    continue;
                }

                celdasConDato++;

                // Numeric text is counted but not rewritten, so "3,5" keeps its comma in the grid.
                if (convertirTextoNumerico(texto) != null) {
                    celdasNumericas++;
                    continue;
                }

                Double numerico = convertirTextoLikertANumero(texto);

                if (numerico != null) {
                    // The cell receives the formatted string rather than a Double, so a mapped 4.0
                    // becomes "4", in the same form as typed numbers.
                    modeloTablaDatos.setValueAt(formatearNumeroCodificado(numerico), i, j);
                    celdasCodificadas++;
                } else {
                    celdasNoReconocidas++;
                    // All unrecognized cells are counted, but only the first ten are listed so the
                    // summary stays short.
                    if (celdasNoReconocidas <= 10) {
                        // The first grid row is reported as row 2, one more than the 1-based grid
                        // position.
                        noReconocidos.append("Fila ").append(i + 2)
                                .append(", columna ")
                                .append(modeloTablaDatos.getColumnName(j))
                                .append(": ")
                                .append(texto)
                                .append("\n");
                    }
                }
            }
        }

        // Variables are detected again after recoding because columns that held text may now hold
        // numbers.
        detectarVariablesAutomaticamente();

        StringBuilder resumen = new StringBuilder();
        resumen.append("Codificación de escala ordinal textual finalizada.\n\n");
        resumen.append("Resumen:\n");
        resumen.append("- Celdas con dato: ").append(celdasConDato).append("\n");
        resumen.append("- Valores que ya eran numéricos: ").append(celdasNumericas).append("\n");
        resumen.append("- Respuestas textuales codificadas: ").append(celdasCodificadas).append("\n");
        resumen.append("- Valores no reconocidos: ").append(celdasNoReconocidas).append("\n\n");
        resumen.append("Equivalencias aplicadas:\n");
        resumen.append("- Base: Nunca=1, Casi nunca=2, A veces=3, Casi siempre=4, Siempre=5.\n");
        if (!equivalenciasOrdinalesPersonalizadas.isEmpty()) {
            resumen.append("- Personalizadas por el investigador:\n");
            resumen.append(obtenerTextoEquivalenciasOrdinalesPersonalizadas());
        } else {
            resumen.append("- No hay equivalencias personalizadas configuradas.\n");
        }
        resumen.append("\n");

        if (celdasNoReconocidas > 0) {
            resumen.append("Primeros valores no reconocidos:\n");
            resumen.append(noReconocidos).append("\n");
            resumen.append("Revise esos textos o use 'Configurar escala ordinal' para agregar equivalencias personalizadas.\n\n");
        }

        resumen.append("Ahora puede configurar dimensiones, ejecutar validación, definir baremos, calcular puntajes y generar frecuencias.");

        txtInformacion.setText(resumen.toString());
        lblEstado.setText("Estado: datos Likert textuales codificados a valores numéricos.");
        pestanas.setSelectedIndex(1);

        JOptionPane.showMessageDialog(this, resumen.toString(), "Codificación de escala ordinal textual", JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Whole-number values print without a decimal part, so 5.0 gives "5"; others are rounded to
     * two places, so 3.456 gives "3.46". Null gives an empty string.
     */
    private String formatearNumeroCodificado(Double valor) {
        if (valor == null) {
            return "";
        }

        // Math.rint returns the nearest integer value, so equality holds only for values with no
        // fractional part.
        if (valor == Math.rint(valor)) {
            return String.valueOf(valor.intValue());
        }

        return String.valueOf(redondear(valor, 2));
    }

    /**
     * Full reset, run only after a Yes answer: grids, column sets, dimension settings, custom
     * equivalences and input fields are all emptied.
     */
    private void limpiarDatos() {
        int confirmar = JOptionPane.showConfirmDialog(
                this,
                "¿Desea limpiar todos los datos, dimensiones, resultados, frecuencias e interpretación?",
                "Confirmar limpieza",
                JOptionPane.YES_NO_OPTION
        );

        if (confirmar == JOptionPane.YES_OPTION) {
            // Setting both row and column counts to zero leaves the data and result grids with no
            // columns at all, not just no rows.
            modeloTablaDatos.setRowCount(0);
            modeloTablaDatos.setColumnCount(0);
            modeloTablaDimensiones.setRowCount(0);
            modeloTablaResultados.setRowCount(0);
            modeloTablaResultados.setColumnCount(0);

            ajustarTodasLasTablasPrincipales();

            actualizarNumeracionYResumenDatos();
            limpiarDescriptivos();
            limpiarFrecuencias();
            limpiarInterpretacion();
            limpiarValidacion();

            dimensiones.clear();
            variables.clear();
            itemsInversos.clear();
            // Custom equivalences are also cleared, so after new data is pasted the dialog starts
            // from unrecognized texts or the example rows.
            equivalenciasOrdinalesPersonalizadas.clear();

            txtNombreDimension.setText("");
            txtColumnasDimension.setText("");

            txtInformacion.setText(
                    "Los datos fueron limpiados.\n\n"
                    + "Puede copiar nuevamente una tabla desde Excel y presionar:\n\n"
                    + "'Pegar datos desde Excel'."
            );

            lblEstado.setText("Estado: datos limpiados.");
            pestanas.setSelectedIndex(0);
        }
    }

    /**
     * Rebuilds a descriptive statistics model from scratch: all rows and columns are dropped and
     * the same 22 headers are added in a fixed order, so both descriptive tables share one layout.
     */
    private void configurarColumnasDescriptivos(DefaultTableModel modelo) {
        if (modelo == null) {
            return;
        }

        // Rows are removed before columns, so no old values survive into the new header set.
        modelo.setRowCount(0);
        modelo.setColumnCount(0);

        modelo.addColumn("Unidad evaluada");
        modelo.addColumn("Origen");
        modelo.addColumn("Tipo / escala");
        modelo.addColumn("N válido");
        modelo.addColumn("N perdido / no convertible");
        modelo.addColumn("% perdido");
        modelo.addColumn("Media");
        modelo.addColumn("Mediana");
        modelo.addColumn("Moda");
        modelo.addColumn("DE muestral");
        modelo.addColumn("Varianza muestral");
        modelo.addColumn("Mínimo");
        modelo.addColumn("Máximo");
        modelo.addColumn("Rango");
        modelo.addColumn("P25");
        modelo.addColumn("P50");
        modelo.addColumn("P75");
        modelo.addColumn("Asimetría");
        modelo.addColumn("Curtosis");
        modelo.addColumn("Indicadores prioritarios");
        modelo.addColumn("Indicadores complementarios");
        modelo.addColumn("Lectura metodológica");
    }

    /**
     * Resets both descriptive tables to empty rows with fresh headers; a model that is still null
     * is skipped rather than created.
     */
    private void limpiarDescriptivos() {
        if (modeloTablaDescriptivosItems != null) {
            configurarColumnasDescriptivos(modeloTablaDescriptivosItems);
        }

        if (modeloTablaDescriptivosDimensiones != null) {
            configurarColumnasDescriptivos(modeloTablaDescriptivosDimensiones);
        }
    }
}
