/*
 * Keeps a list of named dimensions, each a group of columns from the pasted data table, and
 * computes Cronbach's alpha for each dimension and for the union of their columns. Adding or
 * editing a dimension parses the typed column text into zero-based column indices and checks each
 * column's selected type. It then writes the same change to the dimensiones list and to the
 * dimensions table at the same row index, so the two stay aligned. Any change to the dimensions
 * wipes the results, alpha, descriptive, frequency and interpretation outputs, so they must be
 * recomputed afterwards.
 */
package torvitia;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

public class MainFrame extends javax.swing.JFrame {

    // Campos de la interfaz
    private javax.swing.JTextField txtNombreDimension;
    private javax.swing.JTextField txtColumnasDimension;

    // Tablas y modelos
    private DefaultTableModel modeloTablaDatos;
    private DefaultTableModel modeloTablaDimensiones;
    private javax.swing.JTable tablaDimensiones;
    private DefaultTableModel modeloTablaResultados;
    private DefaultTableModel modeloTablaAlfaCronbach;
    private javax.swing.JTable tablaAlfaCronbach;

    // Información
    private javax.swing.JTextArea txtInformacion;
    private javax.swing.JLabel lblEstado;

    // Pestañas principales y de resultados
    private javax.swing.JTabbedPane pestanas;
    private javax.swing.JTabbedPane pestanasResultados;

    // Configuración en memoria
    private List<DimensionConfig> dimensiones = new ArrayList<>();
    /**
     * Per-column settings; in this code only tipoSeleccionado is read, to count columns by type.
     */
    private List<VariableConfig> variables = new ArrayList<>();

    /**
     * Outcome of one alpha computation; alfa holds a value only when alfaCalculable is true,
     * otherwise it stays at 0.0 and the table shows text instead.
     */
    private static class ResultadoAlfa {
        double alfa;
        boolean alfaCalculable;
        int casosValidos;
        int casosExcluidos;
        String interpretacion;
        String nota;
    }

    /**
     * Settings recorded for one data column; the type summary switches on tipoSeleccionado.
     */
    private static class VariableConfig {
        String nombre;
        String tipoDetectado;
        String tipoSeleccionado;
        String escala;
        int validos;
        int perdidos;
        int valoresUnicos;
        String rangoEjemplos;
        String tratamientoSugerido;

        VariableConfig(String nombre, String tipoDetectado, String tipoSeleccionado,
                       String escala, int validos, int perdidos, int valoresUnicos,
                       String rangoEjemplos, String tratamientoSugerido) {
            this.nombre = nombre;
            this.tipoDetectado = tipoDetectado;
            this.tipoSeleccionado = tipoSeleccionado;
            this.escala = escala;
            this.validos = validos;
            this.perdidos = perdidos;
            this.valoresUnicos = valoresUnicos;
            this.rangoEjemplos = rangoEjemplos;
            this.tratamientoSugerido = tratamientoSugerido;
        }
    }

    /**
     * One dimension: its display name, the column text exactly as typed, and the parsed column
     * indices.
     */
    private static class DimensionConfig {
        String nombre;
        String columnasTexto;
        /**
         * Zero-based indices into modeloTablaDatos, in typed or range order; repeated entries are
         * not removed.
         */
        List<Integer> indicesColumnas;

        DimensionConfig(String nombre, String columnasTexto, List<Integer> indicesColumnas) {
            this.nombre = nombre;
            this.columnasTexto = columnasTexto;
            this.indicesColumnas = indicesColumnas;
        }
    }

    /**
     * Returns false when any column's selected type is "Nominal" or "No reconocida", after listing
     * every such column in one warning. Only when none of those appear are "Dicotómica" columns
     * shown in a yes/no dialog, and that answer decides the result; closing the dialog counts as
     * no. With no flagged columns it returns true without any dialog.
     */
    private boolean validarColumnasParaDimension(List<Integer> indicesColumnas) {
        StringBuilder noPromediables = new StringBuilder();
        StringBuilder dicotomicas = new StringBuilder();

        for (Integer indice : indicesColumnas) {
            String tipo = obtenerTipoSeleccionadoColumna(indice);
            String nombreColumna = modeloTablaDatos.getColumnName(indice);

            if (tipo.equals("Nominal") || tipo.equals("No reconocida")) {
                noPromediables.append("- ").append(nombreColumna).append(" [").append(tipo).append("]\n");
            } else if (tipo.equals("Dicotómica")) {
                dicotomicas.append("- ").append(nombreColumna).append(" [Dicotómica]\n");
            }
        }

        // The blocking check runs first, so a mix of nominal and dichotomous columns only produces
        // the warning, never the confirmation.
        if (noPromediables.length() > 0) {
            JOptionPane.showMessageDialog(this,
                    "La dimensión incluye variables que no deben promediarse ni baremarse como puntaje compuesto:\n\n"
                            + noPromediables
                            + "\nCorrija el tipo de variable o seleccione columnas ordinales/numéricas pertinentes.",
                    "Variables no promediables",
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }

        if (dicotomicas.length() > 0) {
            int confirmacion = JOptionPane.showConfirmDialog(
                    this,
                    "La dimensión incluye variables dicotómicas:\n\n" + dicotomicas
                            + "\nSolo es recomendable promediarlas si están codificadas como índice 0/1 o si el instrumento lo justifica.\n\n"
                            + "¿Desea continuar?",
                    "Confirmar uso de variables dicotómicas",
                    JOptionPane.YES_NO_OPTION
            );

            return confirmacion == JOptionPane.YES_OPTION;
        }

        return true;
    }

    /**
     * Rechecks every stored dimension against the types selected now, because a dimension stores
     * no type and each column's type is looked up at call time. Stops and warns at the first
     * nominal or unrecognized column found; dichotomous columns pass here without a prompt.
     */
    private boolean validarDimensionesAntesDeCalcular() {
        for (DimensionConfig dimension : dimensiones) {
            for (Integer indice : dimension.indicesColumnas) {
                String tipo = obtenerTipoSeleccionadoColumna(indice);

                if (!tipo.equals("Nominal") && !tipo.equals("No reconocida")) {
                    continue;
                }

                JOptionPane.showMessageDialog(this,
                        "La dimensión '" + dimension.nombre + "' contiene la variable '"
                                + modeloTablaDatos.getColumnName(indice) + "' clasificada como " + tipo + ".\n\n"
                                + "No se recomienda calcular promedios ni baremos con variables nominales o no reconocidas.\n"
                                + "Revise la pestaña 'Variables' o edite la dimensión.",
                        "Configuración metodológica no válida",
                        JOptionPane.WARNING_MESSAGE);
                return false;
            }
        }

        return true;
    }

    /**
     * Counts variables by selected type and returns a fixed six-line summary ending in a blank
     * line. For example, three Likert columns and one nominal column give 3 and 1, with zeros in
     * the other lines.
     */
    private String obtenerResumenTiposVariables() {
        int ordinales = 0;
        int continuas = 0;
        int discretas = 0;
        int dicotomicas = 0;
        int nominales = 0;
        int noReconocidas = 0;

        for (VariableConfig variable : variables) {
            // Any label other than the five listed cases, "No reconocida" included, goes to the
            // last count; tipoSeleccionado must not be null, since a switch on a null String
            // throws NullPointerException.
            switch (variable.tipoSeleccionado) {
                case "Ordinal / Likert":
                    ordinales++;
                    break;
                case "Numérica continua":
                    continuas++;
                    break;
                case "Numérica discreta":
                    discretas++;
                    break;
                case "Dicotómica":
                    dicotomicas++;
                    break;
                case "Nominal":
                    nominales++;
                    break;
                default:
                    noReconocidas++;
                    break;
            }
        }

        return "Resumen por columnas:\n"
                + "- Ordinal / Likert: " + ordinales + "\n"
                + "- Numérica continua: " + continuas + "\n"
                + "- Numérica discreta: " + discretas + "\n"
                + "- Dicotómica: " + dicotomicas + "\n"
                + "- Nominal: " + nominales + "\n"
                + "- No reconocida: " + noReconocidas + "\n\n";
    }

    /**
     * Builds a dimension from the two text fields. Checks run in order (data present, name, column
     * text, parsed indices, type validation), and the first failure returns with nothing changed;
     * the fields are cleared only after the dimension is stored.
     */
    private void agregarDimension() {
        if (modeloTablaDatos.getColumnCount() == 0) {
            JOptionPane.showMessageDialog(this,
                    "Primero debe pegar datos desde Excel.",
                    "Sin datos",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        String nombre = txtNombreDimension.getText().trim();
        String columnasTexto = txtColumnasDimension.getText().trim();

        if (nombre.isEmpty()) {
            JOptionPane.showMessageDialog(this,
                    "Ingrese el nombre de la dimensión.",
                    "Dato requerido",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        if (columnasTexto.isEmpty()) {
            JOptionPane.showMessageDialog(this,
                    "Ingrese las columnas o ítems de la dimensión.\n\n"
                            + "Ejemplo: 1-3 o Item_1, Item_2, Item_3",
                    "Dato requerido",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        // Text that matches no existing column, such as "9-12" on a six-column table, yields an
        // empty list and is rejected below.
        List<Integer> indicesColumnas = obtenerIndicesColumnas(columnasTexto);

        if (indicesColumnas.isEmpty()) {
            JOptionPane.showMessageDialog(this,
                    "No se encontraron columnas válidas.\n\n"
                            + "Use ejemplos como:\n"
                            + "1-3\n"
                            + "1,2,3\n"
                            + "Item_1, Item_2, Item_3",
                    "Columnas no válidas",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        if (!validarColumnasParaDimension(indicesColumnas)) {
            return;
        }

        DimensionConfig dimension = new DimensionConfig(nombre, columnasTexto, indicesColumnas);
        // Appending to the list and adding the table row together keeps list position and table
        // row equal.
        dimensiones.add(dimension);

        // Column 1 shows the resolved header names, column 2 keeps the raw typed text that editing
        // reads back, and column 3 is always "Promedio".
        modeloTablaDimensiones.addRow(new Object[]{
                nombre,
                obtenerNombresColumnas(indicesColumnas),
                columnasTexto,
                "Promedio"
        });
        ajustarColumnasAutomaticamente(tablaDimensiones, 110, 420);

        txtNombreDimension.setText("");
        txtColumnasDimension.setText("");

        // Scores and alpha computed for the old set of dimensions no longer apply, so they are
        // discarded here.
        limpiarResultadosDerivados();
        limpiarValidacion();

        lblEstado.setText("Estado: dimensión agregada: " + nombre);
        pestanas.setSelectedIndex(3);
    }

    /**
     * Edits the selected dimension through two input dialogs prefilled from table columns 0 and 2.
     * Cancelling either dialog, leaving a value empty or failing validation returns without
     * touching the list or the table; both values are written back only after all checks pass.
     */
    private void editarDimension() {
        int fila = tablaDimensiones.getSelectedRow();

        if (fila < 0) {
            JOptionPane.showMessageDialog(this,
                    "Seleccione una dimensión de la tabla para editar.",
                    "Seleccione una dimensión",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        if (modeloTablaDatos.getColumnCount() == 0) {
            JOptionPane.showMessageDialog(this,
                    "Primero debe pegar datos desde Excel.",
                    "Sin datos",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        // The column text comes from the raw-text column, so the dialog shows what was typed, for
        // example "1-3", rather than the resolved header names.
        String nombreActual = modeloTablaDimensiones.getValueAt(fila, 0).toString();
        String columnasActuales = modeloTablaDimensiones.getValueAt(fila, 2).toString();

        String nuevoNombre = JOptionPane.showInputDialog(
                this,
                "Editar nombre de la dimensión:",
                nombreActual
        );

        // showInputDialog returns null when the user cancels.
        if (nuevoNombre == null) {
            return;
        }

        nuevoNombre = nuevoNombre.trim();

        if (nuevoNombre.isEmpty()) {
            JOptionPane.showMessageDialog(this,
                    "El nombre de la dimensión no puede estar vacío.",
                    "Dato requerido",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        String nuevasColumnas = JOptionPane.showInputDialog(
                this,
                "Editar columnas de la dimensión:\n\n"
                        + "Ejemplo: 1-3 / 1,2,3 / Item_1, Item_2, Item_3",
                columnasActuales
        );

        if (nuevasColumnas == null) {
            return;
        }

        nuevasColumnas = nuevasColumnas.trim();

        if (nuevasColumnas.isEmpty()) {
            JOptionPane.showMessageDialog(this,
                    "Debe ingresar las columnas o ítems de la dimensión.",
                    "Dato requerido",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        List<Integer> indicesColumnas = obtenerIndicesColumnas(nuevasColumnas);

        if (indicesColumnas.isEmpty()) {
            JOptionPane.showMessageDialog(this,
                    "No se encontraron columnas válidas.\n\n"
                            + "Use ejemplos como:\n"
                            + "1-3\n"
                            + "1,2,3\n"
                            + "Item_1, Item_2, Item_3",
                    "Columnas no válidas",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        if (!validarColumnasParaDimension(indicesColumnas)) {
            return;
        }

        DimensionConfig dimension = new DimensionConfig(nuevoNombre, nuevasColumnas, indicesColumnas);
        // The table row index doubles as the list index; replacing in place keeps the list and the
        // table the same length.
        dimensiones.set(fila, dimension);

        modeloTablaDimensiones.setValueAt(nuevoNombre, fila, 0);
        // Header names are recomputed from the new indices, because the typed text may be a range
        // such as "2-5" rather than names.
        modeloTablaDimensiones.setValueAt(obtenerNombresColumnas(indicesColumnas), fila, 1);
        modeloTablaDimensiones.setValueAt(nuevasColumnas, fila, 2);
        modeloTablaDimensiones.setValueAt("Promedio", fila, 3);
        ajustarColumnasAutomaticamente(tablaDimensiones, 110, 420);

        limpiarResultadosDerivados();
        limpiarValidacion();

        txtInformacion.setText(
                "Dimensión editada correctamente.\n\n"
                        + "Dimensión: " + nuevoNombre + "\n"
                        + "Columnas: " + obtenerNombresColumnas(indicesColumnas) + "\n\n"
                        + "Como la configuración cambió, debe volver a calcular puntajes, baremar resultados y generar frecuencias."
        );

        lblEstado.setText("Estado: dimensión editada.");
        pestanas.setSelectedIndex(3);
    }

    /**
     * Removes the selected dimension after a yes/no confirmation; any other answer, including
     * closing the dialog, leaves it in place.
     */
    private void eliminarDimension() {
        int fila = tablaDimensiones.getSelectedRow();

        if (fila < 0) {
            JOptionPane.showMessageDialog(this,
                    "Seleccione una dimensión de la tabla para eliminar.",
                    "Seleccione una dimensión",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        String nombreDimension = modeloTablaDimensiones.getValueAt(fila, 0).toString();

        int confirmacion = JOptionPane.showConfirmDialog(
                this,
                "¿Desea eliminar la dimensión seleccionada?\n\n" + nombreDimension,
                "Confirmar eliminación",
                JOptionPane.YES_NO_OPTION
        );

        if (confirmacion != JOptionPane.YES_OPTION) {
            return;
        }

        // The same index is removed from the list and from the table, so later rows still line up.
        dimensiones.remove(fila);
        modeloTablaDimensiones.removeRow(fila);

        limpiarResultadosDerivados();
        limpiarValidacion();

        txtInformacion.setText(
                "Dimensión eliminada correctamente.\n\n"
                        + "Dimensión eliminada: " + nombreDimension + "\n\n"
                        + "Como la configuración cambió, debe volver a calcular puntajes, baremar resultados y generar frecuencias."
        );

        lblEstado.setText("Estado: dimensión eliminada.");
        pestanas.setSelectedIndex(3);
    }

    /**
     * Empties the results table down to zero columns as well as zero rows and resets the other
     * derived outputs, so no figures from the old configuration remain.
     */
    private void limpiarResultadosDerivados() {
        modeloTablaResultados.setRowCount(0);
        modeloTablaResultados.setColumnCount(0);
        limpiarEvidenciaItemsInversos();
        limpiarAlfaCronbach();
        limpiarDescriptivos();
        limpiarFrecuencias();
        limpiarInterpretacion();
    }

    /**
     * Turns the typed column text into zero-based indices. A single "a-b" range is expanded;
     * otherwise the text is split on commas and each piece is read either as a one-based number or
     * as a column name. Entries that match no existing column are skipped without a message, so
     * the result can be shorter than the input or empty.
     */
    private List<Integer> obtenerIndicesColumnas(String texto) {
        List<Integer> indices = new ArrayList<>();

        texto = texto.trim();

        // Only a text made entirely of one range of two integers matches, with spaces around the
        // dash allowed; text like "1-3,5" goes to the comma branch, where "1-3" is then looked up
        // as a column name.
        if (texto.matches("\\d+\\s*-\\s*\\d+")) {
            String[] partes = texto.split("-");

            // A number too large for int makes Integer.parseInt throw NumberFormatException, which
            // this method does not catch.
            int inicio = Integer.parseInt(partes[0].trim());
            int fin = Integer.parseInt(partes[1].trim());

            // One-based numbers become zero-based: with four columns, "2-6" runs i from 2 to 6,
            // giving indices 1 to 5, of which only 1, 2 and 3 are kept. If the start is greater
            // than the end, the loop never runs and the list stays empty.
            for (int i = inicio; i <= fin; i++) {
                int indice = i - 1;

                if (indice >= 0 && indice < modeloTablaDatos.getColumnCount()) {
                    indices.add(indice);
                }
            }

            return indices;
        }

        // Empty pieces, as from "1,,2" or a trailing comma, are skipped; a number given twice is
        // added twice.
        String[] partes = texto.split(",");

        for (String parte : partes) {
            String valor = parte.trim();

            if (valor.isEmpty()) {
                continue;
            }

            // "0" maps to index -1 and is dropped, as is any number past the column count.
            if (valor.matches("\\d+")) {
                int indice = Integer.parseInt(valor) - 1;

                if (indice >= 0 && indice < modeloTablaDatos.getColumnCount()) {
                    indices.add(indice);
                }

            } else {
                // Any piece that is not purely digits is looked up by header name.
                int indice = buscarColumnaPorNombre(valor);

                if (indice >= 0) {
                    indices.add(indice);
                }
            }
        }

        return indices;
    }

    /**
     * Returns the index of the first column whose header equals the given text ignoring case,
     * either in full or with one trailing bracketed suffix removed, or -1 when none does. For
     * example a header "Item_1 [x]" matches both "item_1" and "ITEM_1 [X]".
     */
    private int buscarColumnaPorNombre(String nombreBuscado) {
        for (int i = 0; i < modeloTablaDatos.getColumnCount(); i++) {
            String nombreColumna = modeloTablaDatos.getColumnName(i);

            // Nombre sin el sufijo final entre corchetes
            String nombreSinTipo = nombreColumna.replaceAll("\\s*\\[[^\\]]+\\]$", "");

            // Only the last bracket group is stripped, along with any spaces before it.
            if (nombreColumna.equalsIgnoreCase(nombreBuscado)
                    || nombreSinTipo.equalsIgnoreCase(nombreBuscado)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Joins the headers for the given indices with ", " in list order; an empty list gives an
     * empty string.
     */
    private String obtenerNombresColumnas(List<Integer> indices) {
        StringBuilder nombres = new StringBuilder();

        for (int i = 0; i < indices.size(); i++) {
            int indice = indices.get(i);

            nombres.append(modeloTablaDatos.getColumnName(indice));

            if (i < indices.size() - 1) {
                nombres.append(", ");
            }
        }

        return nombres.toString();
    }

    /**
     * Replaces the alpha table's columns with eight fixed headers and drops every row; this header
     * order must match the cell order written in agregarResultadoAlfaCronbach. Does nothing when
     * the model has not been created.
     */
    private void configurarColumnasAlfaCronbach() {
        if (modeloTablaAlfaCronbach == null) {
            return;
        }

        // Both counts go to zero before the headers are added, because addColumn appends, so
        // repeated calls never pile up extra columns.
        modeloTablaAlfaCronbach.setRowCount(0);
        modeloTablaAlfaCronbach.setColumnCount(0);

        modeloTablaAlfaCronbach.addColumn("Unidad evaluada");
        modeloTablaAlfaCronbach.addColumn("N.º de ítems");
        modeloTablaAlfaCronbach.addColumn("Casos completos válidos");
        modeloTablaAlfaCronbach.addColumn("Casos excluidos");
        modeloTablaAlfaCronbach.addColumn("Alfa de Cronbach");
        modeloTablaAlfaCronbach.addColumn("Interpretación");
        modeloTablaAlfaCronbach.addColumn("Ítems considerados");
        modeloTablaAlfaCronbach.addColumn("Nota metodológica");
    }

    /**
     * Clearing the alpha results means reinstalling the empty headers, so the table keeps its
     * layout with no rows.
     */
    private void limpiarAlfaCronbach() {
        if (modeloTablaAlfaCronbach == null) {
            return;
        }

        configurarColumnasAlfaCronbach();
    }

    /**
     * Computes alpha for every dimension and then for all their columns combined, writing one row
     * each to the alpha table with "Variable general" last. It needs data rows and at least one
     * dimension, reruns the type check, and stops if confirmarContinuarConAlertasAltas returns
     * false; every early return happens before the table is touched.
     */
    private void calcularAlfaCronbach() {
        if (modeloTablaDatos == null || modeloTablaDatos.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this,
                    "Primero debe pegar datos desde Excel.",
                    "Sin datos",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        if (dimensiones.isEmpty()) {
            JOptionPane.showMessageDialog(this,
                    "Primero debe agregar al menos una dimensión.",
                    "Sin dimensiones",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        if (!validarDimensionesAntesDeCalcular()) {
            return;
        }

        if (!confirmarContinuarConAlertasAltas("el cálculo del alfa de Cronbach")) {
            return;
        }

        if (modeloTablaAlfaCronbach == null) {
            return;
        }

        // Rebuilding the headers first removes rows from any earlier run, so a second run replaces
        // rather than appends.
        configurarColumnasAlfaCronbach();

        for (DimensionConfig dimension : dimensiones) {
            agregarResultadoAlfaCronbach(dimension.nombre, dimension.indicesColumnas);
        }

        // The general unit counts each column once, even when it belongs to several dimensions.
        List<Integer> indicesGeneral = obtenerIndicesUnicosVariableGeneral();
        agregarResultadoAlfaCronbach("Variable general", indicesGeneral);

        ajustarColumnasAutomaticamente(tablaAlfaCronbach, 100, 460);

        txtInformacion.setText(
                "Alfa de Cronbach calculado correctamente.\n\n"
                        + "Se calculó la consistencia interna para cada dimensión y para la variable general.\n"
                        + "\n"
                        + "Criterio metodológico aplicado:\n"
                        + "- Se usan únicamente casos completos en los ítems de cada dimensión.\n"
                        + "- Los ítems inversos se recodifican antes del cálculo.\n"
                        + "- Alfa requiere al menos dos ítems y al menos dos casos válidos.\n"
                        + "\n"
                        + "Fórmula: α = k/(k-1) × [1 - ΣVar(ítem) / Var(total)].\n\n"
                        + "Revise la pestaña Resultados → Alfa de Cronbach."
        );

        lblEstado.setText("Estado: alfa de Cronbach calculado por dimensión y variable general.");
        // Switches the main tabs to index 6 and, when that pane exists, the result tabs to index
        // 2.
        pestanas.setSelectedIndex(6);

        if (pestanasResultados != null) {
            pestanasResultados.setSelectedIndex(2);
        }
    }

    /**
     * Writes one alpha row for the given unit. The item count is the number of listed columns even
     * when alpha is not computable, and the alpha cell holds either the value rounded to four
     * decimals or the text "No calculable".
     */
    private void agregarResultadoAlfaCronbach(String unidad, List<Integer> indicesColumnas) {
        ResultadoAlfa resultado = calcularAlfaParaColumnas(indicesColumnas);

        modeloTablaAlfaCronbach.addRow(new Object[]{
                unidad,
                indicesColumnas.size(),
                resultado.casosValidos,
                resultado.casosExcluidos,
                resultado.alfaCalculable ? redondear(resultado.alfa, 4) : "No calculable",
                resultado.interpretacion,
                obtenerNombresColumnas(indicesColumnas),
                resultado.nota
        });
    }

    /**
     * Applies Cronbach's formula to the listed columns over rows that are complete on all of them.
     * The sample variance of every item is summed, each row's total is formed, and alpha = k/(k-1)
     * × (1 - item variance sum / total variance). For example with k = 3, item variances 1, 1 and
     * 1 and total variance 6, alpha is 1.5 × (1 - 3/6) = 0.75, labelled "Aceptable".
     */
    private ResultadoAlfa calcularAlfaParaColumnas(List<Integer> indicesColumnas) {
        ResultadoAlfa resultado = new ResultadoAlfa();

        int numeroItems = indicesColumnas == null ? 0 : indicesColumnas.size();
        int totalFilas = modeloTablaDatos.getRowCount();

        // With fewer than two items k/(k-1) is undefined, so no row is scanned and every data row
        // is reported as excluded.
        if (numeroItems < 2) {
            resultado.casosValidos = 0;
            resultado.casosExcluidos = totalFilas;
            resultado.alfaCalculable = false;
            resultado.interpretacion = "No calculable";
            resultado.nota = "Se requieren al menos dos ítems para calcular alfa.";
            return resultado;
        }

        List<double[]> casos = new ArrayList<>();
        int excluidos = 0;

        // Listwise deletion: a row is kept only if every listed column converts to a number; the
        // first null from convertirANumero abandons that row and adds one to the excluded count.
        for (int fila = 0; fila < totalFilas; fila++) {
            double[] valoresCaso = new double[numeroItems];
            boolean casoCompleto = true;

            for (int i = 0; i < numeroItems; i++) {
                int columna = indicesColumnas.get(i);
                Double valor = convertirANumero(modeloTablaDatos.getValueAt(fila, columna));

                if (valor == null) {
                    casoCompleto = false;
                    break;
                }

                // Each value is passed through aplicarInversionSiCorresponde with its column
                // before it is stored, so the item variances and the row totals both use the
                // returned value.
                valor = aplicarInversionSiCorresponde(valor, columna);
                valoresCaso[i] = valor;
            }

            if (casoCompleto) {
                casos.add(valoresCaso);
            } else {
                excluidos++;
            }
        }

        int[] n = new int[1];
        n[0] = casos.size();

        resultado.casosValidos = n[0];
        resultado.casosExcluidos = excluidos;

        // Sample variance divides by n - 1, so at least two complete rows are needed.
        if (n[0] < 2) {
            resultado.alfaCalculable = false;
            resultado.interpretacion = "No calculable";
            resultado.nota = "Se requieren al menos dos casos completos válidos.";
            return resultado;
        }

        // Each item's variance is taken down the kept rows, in the same column order as
        // indicesColumnas.
        double sumaVarianzasItems = 0.0;

        for (int i = 0; i < numeroItems; i++) {
            double[] valoresItem = new double[n[0]];

            for (int fila = 0; fila < n[0]; fila++) {
                valoresItem[fila] = casos.get(fila)[i];
            }

            sumaVarianzasItems = sumaVarianzasItems + calcularVarianzaMuestral(valoresItem);
        }

        // A row's total is the plain sum of its item values.
        double[] puntajesTotales = new double[n[0]];

        for (int fila = 0; fila < n[0]; fila++) {
            double suma = 0.0;

            for (int i = 0; i < numeroItems; i++) {
                suma = suma + casos.get(fila)[i];
            }

            puntajesTotales[fila] = suma;
        }

        double varianzaTotal = calcularVarianzaMuestral(puntajesTotales);

        // A zero total variance would make the division below meaningless, so alpha is reported as
        // not computable instead; this happens when every kept row has the same total.
        if (varianzaTotal <= 0.0) {
            resultado.alfaCalculable = false;
            resultado.interpretacion = "No calculable";
            resultado.nota = "La varianza del puntaje total es cero; no hay variabilidad suficiente.";
            return resultado;
        }

        double k = numeroItems;
        double factor = k / (k - 1.0);
        // Alpha is negative when the summed item variances exceed the total variance, as with
        // items that move in opposite directions.
        double alfa = factor * (1.0 - (sumaVarianzasItems / varianzaTotal));

        resultado.alfa = alfa;
        resultado.alfaCalculable = true;
        resultado.interpretacion = interpretarAlfaCronbach(alfa);
        resultado.nota = "Cálculo con casos completos; se aplicó inversión en ítems marcados como inversos.";

        return resultado;
    }

    /**
     * Sample variance with divisor n - 1; null or fewer than two values give 0.0. For 2, 4 and 6
     * the mean is 4, the squared deviations sum to 8, and 8 / 2 = 4.
     */
    private double calcularVarianzaMuestral(double[] valores) {
        if (valores == null || valores.length < 2) {
            return 0.0;
        }

        double suma = 0.0;

        for (double valor : valores) {
            suma = suma + valor;
        }

        double promedio = suma / valores.length;
        double sumaCuadrados = 0.0;

        for (double valor : valores) {
            double diferencia = valor - promedio;
            sumaCuadrados = sumaCuadrados + (diferencia * diferencia);
        }

        return sumaCuadrados / (valores.length - 1);
    }

    /**
     * Maps alpha to a label by bands: negative values first, then below 0.60, 0.70, 0.80 and 0.90.
     * The "Excelente" band includes 0.95 itself, so 0.95 is "Excelente" while 0.951 gets the
     * redundancy warning.
     */
    private String interpretarAlfaCronbach(double alfa) {
        if (alfa < 0.0) {
            return "Problemática: posible ítem inverso no configurado o baja covariación";
        }

        if (alfa < 0.60) {
            return "Baja";
        }

        if (alfa < 0.70) {
            return "Cuestionable";
        }

        if (alfa < 0.80) {
            return "Aceptable";
        }

        if (alfa < 0.90) {
            return "Buena";
        }

        if (alfa <= 0.95) {
            return "Excelente";
        }

        return "Muy alta: revisar posible redundancia de ítems";
    }

    /**
     * Collects the columns of all dimensions in first-seen order, skipping nulls and repeats. For
     * dimensions [0, 1, 2] and [2, 3] the result is [0, 1, 2, 3].
     */
    private List<Integer> obtenerIndicesUnicosVariableGeneral() {
        List<Integer> indices = new ArrayList<>();
        Set<Integer> usados = new LinkedHashSet<>();

        for (DimensionConfig dimension : dimensiones) {
            for (Integer indice : dimension.indicesColumnas) {
                // The set does the duplicate check, while the list keeps the order used for the
                // table row.
                if (indice == null || usados.contains(indice)) {
                    continue;
                }

                usados.add(indice);
                indices.add(indice);
            }
        }

        return indices;
    }
}
