/*
 * A Swing window that classifies pasted tabular data column by column into variable types, lets
 * the user override those types, and keeps the data headers and derived results in step with the
 * choices. detectarVariablesAutomaticamente rebuilds the variables list and the variables table
 * together, one VariableConfig per data column in column order. After that, list index, data
 * column index and variables-model row all point to the same variable, and the edit methods and
 * header refresh rely on that. Manual edits change only the selected type, its scale and its
 * suggested treatment, then refresh the headers and clear derived results. Further helpers
 * generate simulated values by type and copy a data range into the baremo scale fields.
 */
package torvitia;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class MainFrame extends JFrame {

    /**
     * Explanatory text area that each action overwrites completely with its own summary.
     */
    private JTextArea txtInformacion;

    private JTable tablaDatos;
    private JTable tablaVariables;
    /**
     * Source grid of pasted data; each of its columns becomes one VariableConfig.
     */
    private DefaultTableModel modeloTablaDatos;
    /**
     * One row per entry of variables, in the same order; columns 2, 3 and 8 hold the selected
     * type, scale and suggested treatment, the only cells the edit methods rewrite.
     */
    private DefaultTableModel modeloTablaVariables;

    private JLabel lblEstado;
    private JTabbedPane pestanas;

    /**
     * Baremo settings; several methods null-check these fields and quietly do nothing if they are
     * not yet built.
     */
    private JComboBox<String> cmbTipoBaremo;
    private JTextField txtMinimoEscala;
    private JTextField txtMaximoEscala;
    private JTextField txtEtiquetasBaremo;

    /**
     * Index i here is data column i and row i of modeloTablaVariables; it is rebuilt in full on
     * each detection run.
     */
    private List<VariableConfig> variables = new ArrayList<>();

    /**
     * Column indices marked as inverse; in this code it is only read to add "; inverso" to a
     * header, and the set holds no duplicates.
     */
    private Set<Integer> itemsInversos = new LinkedHashSet<>();

    /**
     * tipoDetectado stays as analysis set it, while tipoSeleccionado starts equal to it and is the
     * only one user edits change.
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

        VariableConfig(String nombre, String tipoDetectado, String tipoSeleccionado, String escala,
                       int validos, int perdidos, int valoresUnicos, String rangoEjemplos,
                       String tratamientoSugerido) {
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
     * Writes the data bounds into the scale fields, resets the labels for the current baremo type
     * without touching those bounds, and rebuilds the baremo table; origen only appears in the
     * status text.
     */
    private void sincronizarEscalaBaremoConRangoDatos(double minimoDatos, double maximoDatos, String origen) {
        if (txtMinimoEscala == null || txtMaximoEscala == null) {
            return;
        }

        txtMinimoEscala.setText(formatearNumeroCodificado(minimoDatos));
        txtMaximoEscala.setText(formatearNumeroCodificado(maximoDatos));
        configurarEtiquetasPorTipoSinCambiarRango();
        actualizarTablaBaremos();

        if (lblEstado != null) {
            lblEstado.setText("Estado: escala de baremo sincronizada con " + origen
                    + " [" + formatearNumeroCodificado(minimoDatos)
                    + " a " + formatearNumeroCodificado(maximoDatos) + "].");
        }
    }

    /**
     * Sets the default label list for the selected baremo type: three labels for three-level
     * splits, P33/P66 and mean ± SD, five for five levels, and four for the quartile cut points
     * P25, P50 and P75, which produce four groups. For any other type the text is left as it was.
     */
    private void configurarEtiquetasPorTipoSinCambiarRango() {
        if (cmbTipoBaremo == null || cmbTipoBaremo.getSelectedItem() == null || txtEtiquetasBaremo == null) {
            return;
        }

        String tipo = cmbTipoBaremo.getSelectedItem().toString();

        if (tipo.equals("Amplitud de rango: 3 niveles")) {
            txtEtiquetasBaremo.setText("Bajo, Medio, Alto");
        } else if (tipo.equals("Amplitud de rango: 5 niveles")) {
            txtEtiquetasBaremo.setText("Muy bajo, Bajo, Medio, Alto, Muy alto");
        } else if (tipo.equals("Percentiles empíricos: P33 y P66")) {
            txtEtiquetasBaremo.setText("Bajo, Medio, Alto");
        } else if (tipo.equals("Cuartiles empíricos: P25, P50 y P75")) {
            txtEtiquetasBaremo.setText("Muy bajo, Bajo, Alto, Muy alto");
        } else if (tipo.equals("Media ± desviación estándar")) {
            txtEtiquetasBaremo.setText("Bajo, Medio, Alto");
        }
    }

    /**
     * For the mixed type, the column index cycles through five types: column 5 gives 5 % 5 = 0,
     * ordinal, and column 7 gives 2, discrete. Any other type is returned unchanged for every
     * column.
     */
    private String obtenerTipoColumnaSimulada(String tipo, int columna) {
        if (!tipo.equals("Mixta para baremar y probar tipos")) {
            return tipo;
        }

        int rotacion = columna % 5;

        if (rotacion == 0) {
            return "Ordinal / Likert (rango configurable)";
        }

        if (rotacion == 1) {
            return "Numérica continua";
        }

        if (rotacion == 2) {
            return "Numérica discreta";
        }

        if (rotacion == 3) {
            return "Dicotómica 0/1";
        }

        return "Nominal";
    }

    /**
     * Prefix plus column number, for example column 3 of "Dicotómica 0/1" gives "Dicotomica_3"; an
     * unknown type falls back to "Variable_".
     */
    private String nombreVariableSimulada(String tipo, int columna) {
        if (esTipoOrdinalSimulado(tipo)) {
            return "Item_" + columna;
        }

        if (tipo.equals("Numérica continua")) {
            return "Continua_" + columna;
        }

        if (tipo.equals("Numérica discreta")) {
            return "Discreta_" + columna;
        }

        if (tipo.equals("Dicotómica 0/1")) {
            return "Dicotomica_" + columna;
        }

        if (tipo.equals("Nominal")) {
            return "Nominal_" + columna;
        }

        return "Variable_" + columna;
    }

    /**
     * A prefix match, so labels that extend "Ordinal / Likert", such as the configurable-range
     * one, also count; null counts as not ordinal.
     */
    private boolean esTipoOrdinalSimulado(String tipo) {
        if (tipo == null) {
            return false;
        }

        return tipo.startsWith("Ordinal / Likert");
    }

    /**
     * Rounds up so the lowest simulated integer is not below the bound, for example 1.5 gives 2.
     */
    private int obtenerEnteroMinimoSimulado(double valor) {
        return (int) Math.ceil(valor);
    }

    /**
     * Rounds down so the highest simulated integer is not above the bound, for example 4.2 gives
     * 4.
     */
    private int obtenerEnteroMaximoSimulado(double valor) {
        return (int) Math.floor(valor);
    }

    /**
     * Returns an Integer, a Double or a String depending on the type. For Nominal, each of the two
     * arrays is picked with equal odds and must not be empty. An unknown type yields "", which
     * analizarVariable would count as missing.
     */
    private Object generarValorSimulado(String tipo, double minimo, double maximo, Random random,
                                        String[] nominalA, String[] nominalB) {
        if (esTipoOrdinalSimulado(tipo)) {
            int minimoEntero = obtenerEnteroMinimoSimulado(minimo);
            int maximoEntero = obtenerEnteroMaximoSimulado(maximo);

            // When the bounds hold no integer, for example 2.3 to 2.7 (ceil 3, floor 2), the top
            // is raised to the bottom. Every value is then 3, and nextInt gets a bound of 1
            // instead of a non-positive one that it would reject.
            if (maximoEntero < minimoEntero) {
                maximoEntero = minimoEntero;
            }

            // nextInt(n) gives 0..n-1, so the +1 makes the top inclusive: with 1 to 5, nextInt(5)
            // plus 1 covers 1 through 5.
            return minimoEntero + random.nextInt(maximoEntero - minimoEntero + 1);
        }

        if (tipo.equals("Numérica continua")) {
            // Uniform in [minimo, maximo), then rounded to two decimals.
            return redondear(minimo + random.nextDouble() * (maximo - minimo), 2);
        }

        if (tipo.equals("Numérica discreta")) {
            int minimoEntero = obtenerEnteroMinimoSimulado(minimo);
            int maximoEntero = obtenerEnteroMaximoSimulado(maximo);

            if (maximoEntero < minimoEntero) {
                maximoEntero = minimoEntero;
            }

            return minimoEntero + random.nextInt(maximoEntero - minimoEntero + 1);
        }

        if (tipo.equals("Dicotómica 0/1")) {
            // Integer 1 or 0 with equal odds.
            return random.nextBoolean() ? 1 : 0;
        }

        if (tipo.equals("Nominal")) {
            if (random.nextBoolean()) {
                return nominalA[random.nextInt(nominalA.length)];
            }

            return nominalB[random.nextInt(nominalB.length)];
        }

        return "";
    }

    /**
     * Does nothing but warn when there are no columns. Otherwise it clears both the list and the
     * table and adds each column's analysis to both in the same loop, so their indices stay
     * aligned, then refreshes headers, widths and derived results.
     */
    private void detectarVariablesAutomaticamente() {
        if (modeloTablaDatos == null || modeloTablaDatos.getColumnCount() == 0) {
            JOptionPane.showMessageDialog(this, "Primero debe pegar datos desde Excel.", "Sin datos", JOptionPane.WARNING_MESSAGE);
            return;
        }

        // Without clearing, a second run would append after the old entries and shift every index
        // away from its data column.
        variables.clear();
        if (modeloTablaVariables != null) {
            modeloTablaVariables.setRowCount(0);
        }

        for (int columna = 0; columna < modeloTablaDatos.getColumnCount(); columna++) {
            VariableConfig var = analizarVariable(columna);
            variables.add(var);
            agregarVariableATabla(var);
        }

        // Runs only after the list is filled, because the header refresh returns early when the
        // list is empty.
        actualizarEncabezadosDatosConTipos();
        actualizarNumeracionYResumenDatos();
        ajustarColumnasAutomaticamente(tablaDatos, 80, 320);
        ajustarColumnasAutomaticamente(tablaVariables, 90, 380);
        limpiarResultadosDerivados();

        limpiarValidacion();
        limpiarValidacion();
        limpiarValidacion();

        txtInformacion.setText(
                "Tipos de variable detectados correctamente.\n\n" +
                        obtenerResumenTiposVariables() +
                        "\nCriterio metodológico:\n" +
                        "- Ordinal/Likert, numérica continua y numérica discreta pueden usarse para puntajes o baremos si el instrumento lo justifica.\n" +
                        "- Dicotómica puede usarse para frecuencias o índices 0/1 cuando el usuario lo define.\n" +
                        "- Nominal no debe promediarse ni baremarse por puntaje; corresponde describirla con frecuencias y porcentajes.\n\n" +
                        "Revise la pestaña 'Variables' y use 'Editar tipo de variable' si necesita corregir la clasificación automática."
        );

        lblEstado.setText("Estado: tipos de variable detectados por columna.");
        // Index 2 is the third tab; the count guard avoids an out-of-range selection when fewer
        // tabs exist.
        if (pestanas != null && pestanas.getTabCount() > 2) {
            pestanas.setSelectedIndex(2);
        }
    }

    /**
     * Makes a single pass over the rows, counting missing, valid, numeric, integer and Likert-text
     * cells and tracking the numeric min and max, then chooses type and scale from those counts.
     */
    private VariableConfig analizarVariable(int columna) {
        String nombre = modeloTablaDatos.getColumnName(columna);

        int validos = 0;
        int perdidos = 0;
        int numericos = 0;
        int enteros = 0;
        int likert = 0;
        boolean tieneDecimales = false;

        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        Set<String> valores = new LinkedHashSet<>();

        for (int fila = 0; fila < modeloTablaDatos.getRowCount(); fila++) {
            Object obj = modeloTablaDatos.getValueAt(fila, columna);
            // Null cells and cells holding only whitespace both count as missing.
            String valor = obj == null ? "" : obj.toString().trim();

            if (valor.isEmpty()) {
                perdidos++;
                continue;
            }

            validos++;
            // Distinct values are compared as trimmed text, so "1" and "1.0" count as two distinct
            // values even though they are the same number.
            valores.add(valor);

            Double numero = convertirTextoNumerico(valor);

            if (numero != null) {
                numericos++;
                min = Math.min(min, numero);
                max = Math.max(max, numero);

                // rint leaves whole numbers unchanged, so 3.0 counts as an integer while 2.5 sets
                // tieneDecimales.
                if (numero == Math.rint(numero)) {
                    enteros++;
                } else {
                    tieneDecimales = true;
                }

                // A numeric cell skips the Likert-text check, so each valid cell is counted at
                // most once, as numeric or as Likert text.
                continue;
            }

            if (convertirTextoLikertANumero(valor) != null) {
                likert++;
            }
        }

        String tipo;
        String escala;

        // Branch order matters: empty, then exactly two distinct values, then all Likert text, all
        // numeric, numbers mixed with Likert text, and finally Nominal. A column holding only 1
        // and 5 becomes Dicotómica before any numeric test is reached.
        if (validos == 0) {
            tipo = "No reconocida";
            escala = "Sin datos";
        } else if (valores.size() == 2) {
            if (likert == validos) {
                tipo = "Ordinal / Likert";
                escala = "Ordinal";
            } else {
                tipo = "Dicotómica";
                escala = "Nominal dicotómica";
            }
        } else if (likert == validos) {
            tipo = "Ordinal / Likert";
            escala = "Ordinal";
        } else if (numericos == validos) {
            // Enteros con pocos valores distintos dentro de la escala configurada, o columnas "item", se tratan como Likert
            boolean todosEnteros = enteros == numericos;
            // The bounds come from the current scale settings, so the same column can be
            // classified differently after the scale fields change.
            double minEscala = obtenerMinimoEscalaActual();
            double maxEscala = obtenerMaximoEscalaActual();
            boolean dentroDeEscalaTipica = min >= minEscala && max <= maxEscala;
            // For example, integers 1 to 5 with five distinct values on a 1–5 scale are read as
            // Likert, while 1 to 20 on that scale is not.
            boolean probableLikertNumerico = todosEnteros && valores.size() >= 3 && valores.size() <= 10 && dentroDeEscalaTipica;
            // A name starting with "item" or "ítem", in any letter case, makes the column ordinal
            // whatever its values are.
            boolean nombreTipoItem = nombre.toLowerCase().startsWith("item") || nombre.toLowerCase().startsWith("ítem");
            // The threshold uses integer division: 100 valid rows need more than 50 distinct
            // values, while 12 rows need more than 10, the floor.
            boolean muchosValoresCercanos = tieneDecimales || valores.size() > Math.max(10, validos / 2);

            if (probableLikertNumerico || nombreTipoItem) {
                tipo = "Ordinal / Likert";
                escala = "Ordinal";
            } else if (muchosValoresCercanos) {
                tipo = "Numérica continua";
                escala = "Intervalo / Razón";
            } else {
                tipo = "Numérica discreta";
                escala = "Razón discreta";
            }
        } else if (numericos + likert == validos && likert > 0) {
            tipo = "Ordinal / Likert";
            escala = "Ordinal";
        } else {
            tipo = "Nominal";
            escala = "Nominal";
        }

        // Shows a min/max summary only when every valid cell parsed as a number; otherwise it
        // lists distinct values.
        String ejemplos = obtenerEjemplosValores(valores, min, max, numericos == validos && validos > 0);
        String tratamiento = obtenerTratamientoSugerido(tipo);

        // Both type fields get the detected type; only tipoSeleccionado changes later.
        return new VariableConfig(nombre, tipo, tipo, escala, validos, perdidos, valores.size(), ejemplos, tratamiento);
    }

    /**
     * Cell order must match the column indices 2, 3 and 8 that the edit methods write to.
     */
    private void agregarVariableATabla(VariableConfig var) {
        if (modeloTablaVariables == null) {
            return;
        }

        modeloTablaVariables.addRow(new Object[]{
                var.nombre,
                var.tipoDetectado,
                var.tipoSeleccionado,
                var.escala,
                var.validos,
                var.perdidos,
                var.valoresUnicos,
                var.rangoEjemplos,
                var.tratamientoSugerido
        });
    }

    /**
     * Lists at most five distinct values in the order they were first seen. Six values a to f give
     * "a, b, c, d, e, ...", while exactly five get no ellipsis.
     */
    private String obtenerEjemplosValores(Set<String> valores, double min, double max, boolean todosNumericos) {
        if (valores.isEmpty()) {
            return "Sin valores";
        }

        // The infinity checks rule out the start-up values that remain when no number was seen.
        if (todosNumericos && min != Double.POSITIVE_INFINITY && max != Double.NEGATIVE_INFINITY) {
            return "Mín: " + redondear(min, 2) + " | Máx: " + redondear(max, 2);
        }

        StringBuilder ejemplos = new StringBuilder();
        int contador = 0;

        for (String valor : valores) {
            if (contador > 0) {
                ejemplos.append(", ");
            }

            ejemplos.append(valor);
            contador++;

            if (contador >= 5) {
                if (valores.size() > contador) {
                    ejemplos.append(", ...");
                }
                break;
            }
        }

        return ejemplos.toString();
    }

    /**
     * Maps a type to its suggested handling text; "No reconocida" and any other unlisted type fall
     * to manual review.
     */
    private String obtenerTratamientoSugerido(String tipo) {
        if (tipo.equals("Ordinal / Likert")) {
            return "Frecuencias; promedio/suma si integra dimensión; baremo";
        }

        if (tipo.equals("Numérica continua")) {
            return "Media, DE, rangos, percentiles o baremo";
        }

        if (tipo.equals("Numérica discreta")) {
            return "Frecuencias, media/mediana y rangos enteros";
        }

        if (tipo.equals("Dicotómica")) {
            return "Frecuencias y porcentajes; índice 0/1 si corresponde";
        }

        if (tipo.equals("Nominal")) {
            return "Frecuencias, porcentajes y moda; no promediar";
        }

        return "Revisar manualmente";
    }

    /**
     * Gives the same scale names that analizarVariable assigns, so a manual edit to a type yields
     * the scale detection would have given it.
     */
    private String obtenerEscalaPorTipo(String tipo) {
        if (tipo.equals("Ordinal / Likert")) {
            return "Ordinal";
        }

        if (tipo.equals("Numérica continua")) {
            return "Intervalo / Razón";
        }

        if (tipo.equals("Numérica discreta")) {
            return "Razón discreta";
        }

        if (tipo.equals("Dicotómica")) {
            return "Nominal dicotómica";
        }

        if (tipo.equals("Nominal")) {
            return "Nominal";
        }

        return "Sin datos";
    }

    /**
     * Warns instead of selecting when the table or model is missing or holds no rows.
     */
    private void seleccionarTodasVariables() {
        if (tablaVariables == null || modeloTablaVariables == null || modeloTablaVariables.getRowCount() == 0) {
            JOptionPane.showMessageDialog(
                    this,
                    "No hay variables para seleccionar. Primero pegue datos y detecte los tipos de variable.",
                    "Sin variables",
                    JOptionPane.WARNING_MESSAGE
            );
            return;
        }

        tablaVariables.selectAll();
        lblEstado.setText("Estado: todas las variables fueron seleccionadas.");
    }

    /**
     * lblEstado is written even when the table is absent, so the label must already exist.
     */
    private void limpiarSeleccionVariables() {
        if (tablaVariables != null) {
            tablaVariables.clearSelection();
        }

        lblEstado.setText("Estado: selección de variables limpiada.");
    }

    /**
     * Applies one chosen type to every selected row and counts how many rows were actually
     * changed.
     */
    private void cambiarTipoVariablesSeleccionadas() {
        if (tablaVariables == null || modeloTablaVariables == null || modeloTablaVariables.getRowCount() == 0) {
            JOptionPane.showMessageDialog(
                    this,
                    "No hay variables para modificar. Primero pegue datos y detecte los tipos de variable.",
                    "Sin variables",
                    JOptionPane.WARNING_MESSAGE
            );
            return;
        }

        int[] filasVista = tablaVariables.getSelectedRows();

        if (filasVista == null || filasVista.length == 0) {
            JOptionPane.showMessageDialog(
                    this,
                    "Seleccione una o varias variables de la tabla.\n\n" +
                            "Puede usar Ctrl + clic, Shift + clic o el botón 'Seleccionar todas'.",
                    "Seleccione variables",
                    JOptionPane.WARNING_MESSAGE
            );
            return;
        }

        String[] opciones = {
                "Ordinal / Likert",
                "Numérica continua",
                "Numérica discreta",
                "Dicotómica",
                "Nominal",
                "No reconocida"
        };

        JComboBox<String> combo = new JComboBox<>(opciones);

        int respuesta = JOptionPane.showConfirmDialog(
                this,
                combo,
                "Aplicar este tipo a " + filasVista.length + " variable(s) seleccionada(s)",
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE
        );

        if (respuesta != JOptionPane.OK_OPTION) {
            return;
        }

        String nuevoTipo = combo.getSelectedItem().toString();
        int cambiadas = 0;

        for (int filaVista : filasVista) {
            // Selection indices are view positions; converting them maps each to the model row,
            // which is also the index into variables, even when the view is sorted or filtered.
            int filaModelo = tablaVariables.convertRowIndexToModel(filaVista);

            // Rows with no matching list entry are skipped and left out of the count.
            if (filaModelo < 0 || filaModelo >= variables.size()) {
                continue;
            }

            VariableConfig var = variables.get(filaModelo);
            var.tipoSeleccionado = nuevoTipo;
            var.escala = obtenerEscalaPorTipo(nuevoTipo);
            var.tratamientoSugerido = obtenerTratamientoSugerido(nuevoTipo);

            // The object and its table cells are updated together so the table keeps showing what
            // the list holds.
            modeloTablaVariables.setValueAt(var.tipoSeleccionado, filaModelo, 2);
            modeloTablaVariables.setValueAt(var.escala, filaModelo, 3);
            modeloTablaVariables.setValueAt(var.tratamientoSugerido, filaModelo, 8);

            cambiadas++;
        }

        // Headers, widths and derived results are refreshed once after the loop rather than once
        // per row.
        actualizarEncabezadosDatosConTipos();
        ajustarColumnasAutomaticamente(tablaDatos, 80, 320);
        ajustarColumnasAutomaticamente(tablaVariables, 90, 380);
        limpiarResultadosDerivados();

        txtInformacion.setText(
                "Cambio masivo de tipo de variable aplicado correctamente.\n\n" +
                        "Variables modificadas: " + cambiadas + "\n" +
                        "Nuevo tipo seleccionado: " + nuevoTipo + "\n" +
                        "Escala: " + obtenerEscalaPorTipo(nuevoTipo) + "\n" +
                        "Tratamiento sugerido: " + obtenerTratamientoSugerido(nuevoTipo) + "\n\n" +
                        "Revise los encabezados en la pestaña 'Datos'. Como cambió la configuración, debe volver a calcular puntajes, baremar y generar frecuencias."
        );

        lblEstado.setText("Estado: cambio masivo de tipo aplicado a " + cambiadas + " variable(s).");
    }

    /**
     * Edits only the first selected row, with the combo preset to its current selected type.
     */
    private void editarTipoVariable() {
        if (tablaVariables == null || modeloTablaVariables == null || modeloTablaVariables.getRowCount() == 0) {
            JOptionPane.showMessageDialog(
                    this,
                    "No hay variables para editar. Primero pegue datos y detecte los tipos de variable.",
                    "Sin variables",
                    JOptionPane.WARNING_MESSAGE
            );
            return;
        }

        int filaVista = tablaVariables.getSelectedRow();

        if (filaVista < 0) {
            JOptionPane.showMessageDialog(
                    this,
                    "Seleccione una variable de la tabla para editar su tipo.",
                    "Seleccione una variable",
                    JOptionPane.WARNING_MESSAGE
            );
            return;
        }

        // Maps the view row to the model row, which is also the index into variables.
        int filaModelo = tablaVariables.convertRowIndexToModel(filaVista);
        VariableConfig var = variables.get(filaModelo);

        String[] opciones = {
                "Ordinal / Likert",
                "Numérica continua",
                "Numérica discreta",
                "Dicotómica",
                "Nominal",
                "No reconocida"
        };

        JComboBox<String> combo = new JComboBox<>(opciones);
        combo.setSelectedItem(var.tipoSeleccionado);

        int respuesta = JOptionPane.showConfirmDialog(
                this,
                combo,
                "Seleccione el tipo correcto para: " + var.nombre,
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE
        );

        if (respuesta != JOptionPane.OK_OPTION) {
            return;
        }

        String nuevoTipo = combo.getSelectedItem().toString();
        var.tipoSeleccionado = nuevoTipo;
        var.escala = obtenerEscalaPorTipo(nuevoTipo);
        var.tratamientoSugerido = obtenerTratamientoSugerido(nuevoTipo);

        modeloTablaVariables.setValueAt(var.tipoSeleccionado, filaModelo, 2);
        modeloTablaVariables.setValueAt(var.escala, filaModelo, 3);
        modeloTablaVariables.setValueAt(var.tratamientoSugerido, filaModelo, 8);
        // Same refresh steps as the batch change, since headers show the selected type.
        actualizarEncabezadosDatosConTipos();
        ajustarColumnasAutomaticamente(tablaDatos, 80, 320);
        ajustarColumnasAutomaticamente(tablaVariables, 90, 380);
        limpiarResultadosDerivados();

        txtInformacion.setText(
                "Tipo de variable actualizado correctamente.\n\n" +
                        "Variable: " + var.nombre + "\n" +
                        "Tipo seleccionado: " + var.tipoSeleccionado + "\n" +
                        "Escala: " + var.escala + "\n" +
                        "Tratamiento sugerido: " + var.tratamientoSugerido + "\n\n" +
                        "Como cambió la configuración de variables, debe volver a calcular puntajes, baremar y generar frecuencias."
        );

        lblEstado.setText("Estado: tipo de variable editado manualmente.");
    }

    /**
     * Labels each data header with its name, short type and inverse mark, for example "Item_3
     * [Ordinal; inverso]". The loop stops at the shorter of the list and the column count.
     */
    private void actualizarEncabezadosDatosConTipos() {
        if (tablaDatos == null || variables.isEmpty()) {
            return;
        }

        for (int columna = 0; columna < variables.size() && columna < tablaDatos.getColumnModel().getColumnCount(); columna++) {
            VariableConfig var = variables.get(columna);
            String etiquetaInverso = itemsInversos.contains(columna) ? "; inverso" : "";
            String encabezado = var.nombre + " [" + abreviarTipoVariable(var.tipoSeleccionado) + etiquetaInverso + "]";
            tablaDatos.getColumnModel().getColumn(columna).setHeaderValue(encabezado);
        }

        // Changing header values does not redraw the header, so it is repainted here.
        tablaDatos.getTableHeader().repaint();
    }

    /**
     * Short form used in data headers; "No reconocida" and any other unlisted type show as
     * "Revisar".
     */
    private String abreviarTipoVariable(String tipo) {
        if (tipo.equals("Ordinal / Likert")) {
            return "Ordinal";
        }

        if (tipo.equals("Numérica continua")) {
            return "Continua";
        }

        if (tipo.equals("Numérica discreta")) {
            return "Discreta";
        }

        if (tipo.equals("Dicotómica")) {
            return "Dicotómica";
        }

        if (tipo.equals("Nominal")) {
            return "Nominal";
        }

        return "Revisar";
    }

    /**
     * Any index with no entry, including negative ones, reports "No reconocida" instead of
     * failing.
     */
    private String obtenerTipoSeleccionadoColumna(int columna) {
        if (columna < 0 || columna >= variables.size()) {
            return "No reconocida";
        }

        return variables.get(columna).tipoSeleccionado;
    }

}
