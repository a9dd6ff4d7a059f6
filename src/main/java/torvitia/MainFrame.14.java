/*
 * Validates the data matrix held in modeloTablaDatos and reports alerts in two tables of the main
 * window. validarDatos is the entry point: it checks that data exist, re-detects variables when
 * their count no longer matches the columns, resets earlier results, then runs four checks in
 * order (values per column, dimension setup, missing data per case, reverse items) and builds the
 * summary last. Each check reports through agregarAlertaValidacion, and the high, medium and low
 * counters are shared state read by the summary, the status label and the information text.
 * Severity levels, thresholds and messages are fixed strings written into each check.
 */
package torvitia;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

/**
 * Ventana principal del software.
 */
public class MainFrame extends JFrame {

    private JTextArea txtInformacion;
    private JTable tablaValidacionResumen;
    private JTable tablaValidacionDetalle;
    private DefaultTableModel modeloTablaDatos;
    private DefaultTableModel modeloTablaValidacionResumen;
    private DefaultTableModel modeloTablaValidacionDetalle;
    private JLabel lblEstado;
    private JTabbedPane pestanas;
    private JTabbedPane pestanasValidacion;
    /**
     * Set to false by limpiarValidacion and set to true in validarDatos only after every check and
     * the summary have run, so an early return leaves it false.
     */
    private boolean validacionEjecutada = false;
    /**
     * The three counters are reset to zero in limpiarValidacion, and the summary, the status label
     * and the information text read them once the checks have run. The decrement in
     * generarResumenValidacion expects the preceding low alert to have been counted here.
     */
    private int alertasAltas = 0;
    private int alertasMedias = 0;
    private int alertasBajas = 0;
    /**
     * Dimensions checked by validarConfiguracionDimensiones; an empty or null list yields a single
     * low alert and no per-dimension checks.
     */
    private List<DimensionConfig> dimensiones = new ArrayList<DimensionConfig>();
    /**
     * Only its size is used here: when it differs from the column count of modeloTablaDatos,
     * validarDatos re-detects the variables before validating.
     */
    private List<VariableConfig> variables = new ArrayList<>();
    /**
     * Column indices of reverse items; the LinkedHashSet keeps them in insertion order without
     * duplicates, but a null or out-of-range index can still be present and is reported as a high
     * alert.
     */
    private Set<Integer> itemsInversos = new LinkedHashSet<>();

    /**
     * Pairs a dimension name with the text of its columns and the resolved column indices into
     * modeloTablaDatos; only nombre and indicesColumnas are read by the validation.
     */
    private static class DimensionConfig {
        String nombre;

        String columnasTexto;
        /**
         * May hold null, negative, out-of-range or repeated indices;
         * validarConfiguracionDimensiones reports each such entry instead of rejecting it.
         */
        List<Integer> indicesColumnas;

        DimensionConfig(String nombre, String columnasTexto, List<Integer> indicesColumnas) {
            this.nombre = nombre;
            this.columnasTexto = columnasTexto;
            this.indicesColumnas = indicesColumnas;
        }
    }

    /**
     * Resets the run flag and counters and re-applies the column setup of both alert tables. Every
     * UI member is null-checked, so it can run before the tables exist.
     */
    private void limpiarValidacion() {
        validacionEjecutada = false;
        alertasAltas = 0;
        alertasMedias = 0;
        alertasBajas = 0;

        if (modeloTablaValidacionResumen != null) {
            configurarColumnasValidacionResumen();
        }
        if (modeloTablaValidacionDetalle != null) {
            configurarColumnasValidacionDetalle();
        }
        if (tablaValidacionResumen != null) {
            // Width bounds here (100–420 and 100–520) differ from the ones validarDatos applies
            // after a full run (120–480 and 110–520).
            ajustarColumnasAutomaticamente(tablaValidacionResumen, 100, 420);
        }
        if (tablaValidacionDetalle != null) {
            ajustarColumnasAutomaticamente(tablaValidacionDetalle, 100, 520);
        }
    }

    private void validarDatos() {
        // Stops before any reset when there is no model, no rows or no columns, so the results of
        // an earlier run stay on screen.
        if (modeloTablaDatos == null || modeloTablaDatos.getRowCount() == 0 || modeloTablaDatos.getColumnCount() == 0) {
            JOptionPane.showMessageDialog(this,
                    "Primero debe pegar datos desde Excel o generar datos de prueba.",
                    "Sin datos para validar",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        // A changed column count, for example after pasting a wider sheet, would leave the
        // variable types out of step with the columns, so detection is run again first.
        if (variables == null || variables.size() != modeloTablaDatos.getColumnCount()) {
            detectarVariablesAutomaticamente();
        }

        limpiarValidacion();
        configurarColumnasValidacionResumen();
        configurarColumnasValidacionDetalle();

        // The four checks run in this order and only append alerts; none of them stops the others.
        // The summary has to come after them because it reads the final counters.
        validarValoresPorVariable();
        validarConfiguracionDimensiones();
        validarDatosPerdidosPorCaso();
        validarItemsInversosConfigurados();

        generarResumenValidacion();

        validacionEjecutada = true;
        ajustarColumnasAutomaticamente(tablaValidacionResumen, 120, 480);
        ajustarColumnasAutomaticamente(tablaValidacionDetalle, 110, 520);

        if (pestanasValidacion != null) {
            pestanasValidacion.setSelectedIndex(0);
        }
        if (pestanas != null) {
            // Brings the tab at position 4 forward after selecting the first validation sub-tab.
            pestanas.setSelectedIndex(4);
        }

        // The counters and the general state are read after the summary, so they match the numbers
        // shown in the summary table.
        txtInformacion.setText("Validación de datos finalizada.\n\n"
                + "Alertas altas: " + alertasAltas + "\n"
                + "Alertas medias: " + alertasMedias + "\n"
                + "Alertas bajas: " + alertasBajas + "\n\n"
                + obtenerEstadoGeneralValidacion() + "\n\n"
                + "Revise la pestaña Validación → Detalle de alertas antes de calcular puntajes, baremos, alfa o descriptivos finales.");
        lblEstado.setText("Estado: validación ejecutada. Altas=" + alertasAltas
                + ", medias=" + alertasMedias + ", bajas=" + alertasBajas + ".");
    }

    /**
     * Scans each column once and classifies every cell as empty, non-convertible or numeric, then
     * applies type-specific rules per cell and column-level rules afterwards. The scale minimum
     * and maximum are read once and shared by all columns. Reported row numbers are 1-based, and 0
     * marks an alert about the whole column.
     */
    private void validarValoresPorVariable() {
        double minimo = obtenerMinimoEscalaActual();
        double maximo = obtenerMaximoEscalaActual();
        int filas = modeloTablaDatos.getRowCount();

        for (int c = 0; c < modeloTablaDatos.getColumnCount(); c++) {
            String variable = obtenerNombreColumnaLimpio(c);
            String tipo = obtenerTipoSeleccionadoColumna(c);
            int vacios = 0;
            int textos = 0;
            int convertibles = 0;
            List<Double> valoresNumericos = new ArrayList<>();
            Set<String> valoresDistintos = new LinkedHashSet<>();

            for (int f = 0; f < filas; f++) {
                Object valor = modeloTablaDatos.getValueAt(f, c);
                // Trimming makes a cell with only spaces count as empty, the same as a null value.
                String texto = valor == null ? "" : valor.toString().trim();
                if (texto.isEmpty()) {
                    vacios++;
                    continue;
                }
                valoresDistintos.add(texto);
                Double numero = convertirANumero(valor);
                if (numero == null) {
                    textos++;
                    // Non-numeric text raises a per-cell alert only when the column is not
                    // Nominal.
                    if (!tipo.equals("Nominal")) {
                        agregarAlertaValidacion(
                                "Media",
                                "Texto o valor no convertible",
                                "Ítem / variable",
                                variable,
                                obtenerDimensionesQueUsanColumna(c),
                                f + 1,
                                texto,
                                "Valor numérico o texto ordinal reconocido",
                                "El valor no pudo convertirse a número para el análisis.",
                                "Corregir el texto o usar Configurar escala ordinal para definir la equivalencia.");
                    }
                } else {
                    convertibles++;
                    valoresNumericos.add(numero);
                    if (tipo.equals("Ordinal / Likert")) {
                        // Example with a 1 to 5 scale: 7 raises this high alert, 2.5 passes the
                        // range but raises the decimal alert below, and 7.5 raises both.
                        if (numero < minimo || numero > maximo) {
                            agregarAlertaValidacion(
                                    "Alta",
                                    "Rango de escala",
                                    "Ítem ordinal",
                                    variable,
                                    obtenerDimensionesQueUsanColumna(c),
                                    f + 1,
                                    formatearNumeroValidacion(numero),
                                    formatearNumeroValidacion(minimo) + " a " + formatearNumeroValidacion(maximo),
                                    "Valor fuera del rango configurado para la escala.",
                                    "Revisar la base original, la codificación del ítem o los valores mínimo y máximo de la escala.");
                        }
                        // Math.rint gives the nearest whole value, so any fractional part makes
                        // the two differ: 3.5 versus 4.0 is flagged, while 4.0 equals its rint and
                        // is not.
                        if (numero != Math.rint(numero)) {
                            agregarAlertaValidacion(
                                    "Media",
                                    "Decimal en ordinal",
                                    "Ítem ordinal",
                                    variable,
                                    obtenerDimensionesQueUsanColumna(c),
                                    f + 1,
                                    formatearNumeroValidacion(numero),
                                    "Valores enteros de la escala ordinal",
                                    "Se detectó un decimal en una variable clasificada como ordinal/Likert.",
                                    "Verificar si corresponde a un ítem original o a un puntaje ya procesado.");
                        }
                    } else if (tipo.equals("Numérica discreta")) {
                        if (numero != Math.rint(numero)) {
                            agregarAlertaValidacion(
                                    "Media",
                                    "Decimal en discreta",
                                    "Variable discreta",
                                    variable,
                                    obtenerDimensionesQueUsanColumna(c),
                                    f + 1,
                                    formatearNumeroValidacion(numero),
                                    "Valores enteros",
                                    "Se detectó un valor decimal en una variable discreta.",
                                    "Revisar codificación o cambiar el tipo de variable si realmente es continua.");
                        }
                    } else if (tipo.equals("Dicotómica")) {
                        // Each non-0/1 cell is flagged on its own, so a column coded 1/2 produces
                        // one low alert per cell holding 2.
                        if (numero != 0 && numero != 1) {
                            agregarAlertaValidacion(
                                    "Baja",
                                    "Codificación dicotómica",
                                    "Variable dicotómica",
                                    variable,
                                    obtenerDimensionesQueUsanColumna(c),
                                    f + 1,
                                    formatearNumeroValidacion(numero),
                                    "Preferentemente 0/1 si se usará como índice",
                                    "La variable tiene dos categorías, pero no está codificada como 0/1.",
                                    "Si se usará en puntajes compuestos, confirme que la codificación sea metodológicamente válida.");
                        }
                    }
                }
            }

            // Empty and non-convertible cells count as lost over all rows. Example: 50 rows with 4
            // empty and 2 text cells give 6 × 100 / 50 = 12%, above 10 and not above 20, so
            // medium. Exactly 20% is medium, and exactly 5% raises no alert. The zero-row guard
            // keeps the division defined.
            double porcentajePerdida = filas == 0 ? 0 : ((vacios + textos) * 100.0 / filas);
            if (porcentajePerdida > 20.0) {
                agregarAlertaValidacion(
                        "Alta",
                        "Datos perdidos por variable",
                        "Variable",
                        variable,
                        obtenerDimensionesQueUsanColumna(c),
                        0,
                        formatearPorcentaje(porcentajePerdida),
                        "≤ 20%",
                        "Alto porcentaje de datos perdidos o no convertibles.",
                        "Revisar la base, justificar el tratamiento o considerar una regla de exclusión.");
            } else if (porcentajePerdida > 10.0) {
                agregarAlertaValidacion(
                        "Media",
                        "Datos perdidos por variable",
                        "Variable",
                        variable,
                        obtenerDimensionesQueUsanColumna(c),
                        0,
                        formatearPorcentaje(porcentajePerdida),
                        "≤ 10%",
                        "Porcentaje moderado de datos perdidos o no convertibles.",
                        "Revisar si afecta el cálculo de dimensiones o confiabilidad.");
            } else if (porcentajePerdida > 5.0) {
                agregarAlertaValidacion(
                        "Baja",
                        "Datos perdidos por variable",
                        "Variable",
                        variable,
                        obtenerDimensionesQueUsanColumna(c),
                        0,
                        formatearPorcentaje(porcentajePerdida),
                        "≤ 5%",
                        "Se detectó un porcentaje bajo, pero visible, de datos perdidos.",
                        "Documentar el porcentaje de datos perdidos.");
            }

            // Needs at least two numeric values, so a column with a single valid number is never
            // flagged. Values 3, 3, 3 give one distinct value and raise the medium alert, and
            // Nominal columns are skipped.
            if (convertibles >= 2 && obtenerValoresUnicosNumericos(valoresNumericos) <= 1 && !tipo.equals("Nominal")) {
                agregarAlertaValidacion(
                        "Media",
                        "Variabilidad",
                        "Variable",
                        variable,
                        obtenerDimensionesQueUsanColumna(c),
                        0,
                        "Sin variación",
                        "Más de un valor válido distinto",
                        "La variable no presenta variabilidad en los valores numéricos válidos.",
                        "Revisar el ítem; puede afectar alfa, descriptivos, baremos o análisis posteriores.");
            }

            // Only continuous columns with at least four numeric values go on to the outlier
            // check.
            if (tipo.equals("Numérica continua") && valoresNumericos.size() >= 4) {
                validarValoresExtremosContinuos(variable, c, valoresNumericos);
            }
        }
    }

    /**
     * Computes the mean and sample standard deviation from the collected values, then reads the
     * column again row by row so that each alert can carry its 1-based row number. Cells that do
     * not convert are skipped in both passes.
     */
    private void validarValoresExtremosContinuos(String variable, int columna, List<Double> valores) {
        double promedio = calcularMedia(valores);
        double desviacion = calcularDesviacionEstandarMuestral(valores, promedio);
        // A zero deviation, as when all values are equal, would make z a division by zero, so the
        // method returns with no alerts.
        if (desviacion <= 0) {
            return;
        }
        for (int f = 0; f < modeloTablaDatos.getRowCount(); f++) {
            Double numero = convertirANumero(modeloTablaDatos.getValueAt(f, columna));
            if (numero == null) {
                continue;
            }
            double z = (numero - promedio) / desviacion;
            // Example: mean 50, deviation 10 and value 82 give z = 3.2, which reaches the
            // threshold of 3; the alert shows z rounded to 2 decimals.
            if (Math.abs(z) >= 3.0) {
                agregarAlertaValidacion(
                        "Media",
                        "Valor extremo",
                        "Variable continua",
                        variable,
                        obtenerDimensionesQueUsanColumna(columna),
                        f + 1,
                        formatearNumeroValidacion(numero) + " (z=" + redondear(z, 2) + ")",
                        "|z| < 3",
                        "Posible valor atípico en variable continua.",
                        "Revisar si el valor es real, error de digitación o requiere tratamiento estadístico.");
            }
        }
    }

    /**
     * Counts distinct values by the string form of each value after redondear(valor, 8), so values
     * that give the same rounded string count once. Null entries are ignored, and an empty list
     * gives 0.
     */
    private int obtenerValoresUnicosNumericos(List<Double> valores) {
        Set<String> distintos = new LinkedHashSet<>();
        for (Double valor : valores) {
            if (valor != null) {
                distintos.add(String.valueOf(redondear(valor, 8)));
            }
        }
        return distintos.size();
    }

    /**
     * Without dimensions it records one low alert and returns. Otherwise each dimension is checked
     * in turn: no items gives a high alert and skips the rest for that dimension, and fewer than
     * two items gives a medium alert but the checks go on. Each index is then checked for
     * existence, repetition and type, and the dimension ends with a count of complete cases.
     */
    private void validarConfiguracionDimensiones() {
        if (dimensiones == null || dimensiones.isEmpty()) {
            agregarAlertaValidacion(
                    "Baja",
                    "Configuración de dimensiones",
                    "Proyecto",
                    "",
                    "",
                    0,
                    "Sin dimensiones",
                    "Al menos una dimensión para puntajes compuestos",
                    "Aún no se han configurado dimensiones.",
                    "Si el análisis requiere puntajes por dimensión, registre las dimensiones antes de baremar.");
            return;
        }

        for (DimensionConfig dim : dimensiones) {
            if (dim.indicesColumnas == null || dim.indicesColumnas.isEmpty()) {
                agregarAlertaValidacion(
                        "Alta",
                        "Configuración de dimensiones",
                        "Dimensión",
                        "",
                        dim.nombre,
                        0,
                        "Sin ítems",
                        "Ítems válidos",
                        "La dimensión no tiene ítems asociados.",
                        "Editar o eliminar la dimensión.");
                continue;
            }

            // A single item does not stop the later checks; only the size is reported.
            if (dim.indicesColumnas.size() < 2) {
                agregarAlertaValidacion(
                        "Media",
                        "Número de ítems",
                        "Dimensión",
                        "",
                        dim.nombre,
                        0,
                        String.valueOf(dim.indicesColumnas.size()),
                        "≥ 2 ítems",
                        "La dimensión tiene menos de dos ítems.",
                        "No se podrá calcular alfa de Cronbach; tratar como indicador individual o agregar ítems.");
            }

            Set<Integer> indicesVistos = new LinkedHashSet<>();
            for (Integer indice : dim.indicesColumnas) {
                // The null test comes first so that the following comparisons never unbox a null
                // Integer; a null index is shown as the text "null".
                if (indice == null || indice < 0 || indice >= modeloTablaDatos.getColumnCount()) {
                    agregarAlertaValidacion(
                            "Alta",
                            "Índice de columna",
                            "Dimensión",
                            "",
                            dim.nombre,
                            0,
                            String.valueOf(indice),
                            "Columna existente",
                            "La dimensión contiene una columna inexistente.",
                            "Editar la dimensión y corregir la referencia.");
                    continue;
                }
                // The first occurrence is recorded and each later one raises a low alert. A
                // repeated index still reaches the type check, so its type alerts are raised
                // again.
                if (indicesVistos.contains(indice)) {
                    agregarAlertaValidacion(
                            "Baja",
                            "Ítem duplicado",
                            "Dimensión",
                            obtenerNombreColumnaLimpio(indice),
                            dim.nombre,
                            0,
                            "Duplicado",
                            "Ítems únicos",
                            "La dimensión contiene el mismo ítem más de una vez.",
                            "Revisar la definición de columnas de la dimensión.");
                }
                indicesVistos.add(indice);

                // Nominal and "No reconocida" items get a high alert because they should not be
                // averaged; dichotomous items get a medium one because they need justification as
                // a 0/1 index.
                String tipo = obtenerTipoSeleccionadoColumna(indice);
                if (tipo.equals("Nominal") || tipo.equals("No reconocida")) {
                    agregarAlertaValidacion(
                            "Alta",
                            "Variable no promediable",
                            "Dimensión",
                            obtenerNombreColumnaLimpio(indice),
                            dim.nombre,
                            0,
                            tipo,
                            "Ordinal, continua, discreta o dicotómica justificada",
                            "La dimensión contiene una variable que no debe promediarse como puntaje compuesto.",
                            "Retirar la variable, corregir su tipo o justificar metodológicamente el tratamiento.");
                } else if (tipo.equals("Dicotómica")) {
                    agregarAlertaValidacion(
                            "Media",
                            "Variable dicotómica en dimensión",
                            "Dimensión",
                            obtenerNombreColumnaLimpio(indice),
                            dim.nombre,
                            0,
                            tipo,
                            "Uso justificado como índice 0/1",
                            "La dimensión contiene una variable dicotómica.",
                            "Continuar solo si el instrumento justifica integrarla como índice o puntaje compuesto.");
                }
            }

            // Example: 7 complete cases is at least 2 but under 10, so medium; 0 or 1 is high; 10
            // or more raises nothing.
            int completos = contarCasosCompletos(dim.indicesColumnas);
            if (completos < 2) {
                agregarAlertaValidacion(
                        "Alta",
                        "Casos completos por dimensión",
                        "Dimensión",
                        "",
                        dim.nombre,
                        0,
                        String.valueOf(completos),
                        "≥ 2 casos completos",
                        "Hay muy pocos casos completos para cálculos como alfa de Cronbach.",
                        "Revisar datos perdidos, textos no convertibles o reglas de inclusión.");
            } else if (completos < 10) {
                agregarAlertaValidacion(
                        "Media",
                        "Casos completos por dimensión",
                        "Dimensión",
                        "",
                        dim.nombre,
                        0,
                        String.valueOf(completos),
                        "Preferible ≥ 10",
                        "Pocos casos completos para análisis de confiabilidad o estabilidad descriptiva.",
                        "Interpretar con cautela y documentar el tamaño efectivo.");
            }
        }
    }

    /**
     * Checks each row across all columns. An empty cell counts as lost in every column type, while
     * non-numeric text counts only in non-Nominal columns. Example: 12 columns with 3 lost cells
     * give 25%, above 20 and not above 50, so medium. Exactly 50% stays medium.
     */
    private void validarDatosPerdidosPorCaso() {
        int columnas = modeloTablaDatos.getColumnCount();
        // The zero-column guard keeps the percentage division defined.
        if (columnas == 0) {
            return;
        }
        for (int f = 0; f < modeloTablaDatos.getRowCount(); f++) {
            int perdidos = 0;
            for (int c = 0; c < columnas; c++) {
                Object valor = modeloTablaDatos.getValueAt(f, c);
                String texto = valor == null ? "" : valor.toString().trim();
                String tipo = obtenerTipoSeleccionadoColumna(c);
                if (texto.isEmpty()) {
                    perdidos++;
                } else if (!tipo.equals("Nominal") && convertirANumero(valor) == null) {
                    perdidos++;
                }
            }
            double porcentaje = perdidos * 100.0 / columnas;
            if (porcentaje > 50.0) {
                agregarAlertaValidacion(
                        "Alta",
                        "Datos perdidos por caso",
                        "Caso",
                        "",
                        "",
                        f + 1,
                        formatearPorcentaje(porcentaje),
                        "≤ 50%",
                        "Caso con muchas respuestas perdidas o no convertibles.",
                        "Evaluar exclusión del caso o revisar la base original.");
            } else if (porcentaje > 20.0) {
                agregarAlertaValidacion(
                        "Media",
                        "Datos perdidos por caso",
                        "Caso",
                        "",
                        "",
                        f + 1,
                        formatearPorcentaje(porcentaje),
                        "≤ 20%",
                        "Caso con porcentaje moderado de datos perdidos.",
                        "Considerar una regla mínima de respuestas válidas por dimensión.");
            } else if (porcentaje > 10.0) {
                agregarAlertaValidacion(
                        "Baja",
                        "Datos perdidos por caso",
                        "Caso",
                        "",
                        "",
                        f + 1,
                        formatearPorcentaje(porcentaje),
                        "≤ 10%",
                        "Caso con algunos datos perdidos.",
                        "Documentar si el porcentaje de pérdida es relevante. ");
            }
        }
    }

    /**
     * Does nothing when no reverse items are set. Each index that does not exist gets a high alert
     * and is skipped. A Nominal or unrecognized type also gets a high alert, but its rows are
     * still scanned, and every numeric value outside the current scale range gets its own high
     * alert with its row.
     */
    private void validarItemsInversosConfigurados() {
        if (itemsInversos == null || itemsInversos.isEmpty()) {
            return;
        }
        double minimo = obtenerMinimoEscalaActual();
        double maximo = obtenerMaximoEscalaActual();
        for (Integer indice : itemsInversos) {
            if (indice == null || indice < 0 || indice >= modeloTablaDatos.getColumnCount()) {
                agregarAlertaValidacion(
                        "Alta",
                        "Ítem inverso",
                        "Configuración",
                        "",
                        "",
                        0,
                        String.valueOf(indice),
                        "Columna existente",
                        "Hay un ítem inverso configurado con referencia inválida.",
                        "Reconfigurar los ítems inversos.");
                continue;
            }
            String tipo = obtenerTipoSeleccionadoColumna(indice);
            if (tipo.equals("Nominal") || tipo.equals("No reconocida")) {
                agregarAlertaValidacion(
                        "Alta",
                        "Ítem inverso",
                        "Variable",
                        obtenerNombreColumnaLimpio(indice),
                        obtenerDimensionesQueUsanColumna(indice),
                        0,
                        tipo,
                        "Variable ordinal o numérica",
                        "Un ítem inverso está clasificado como nominal o no reconocida.",
                        "Corregir el tipo de variable o retirar el ítem inverso.");
            }
            for (int f = 0; f < modeloTablaDatos.getRowCount(); f++) {
                Double numero = convertirANumero(modeloTablaDatos.getValueAt(f, indice));
                // Non-convertible cells are passed over here, since only numbers can be compared
                // with the scale bounds.
                if (numero != null && (numero < minimo || numero > maximo)) {
                    agregarAlertaValidacion(
                            "Alta",
                            "Ítem inverso fuera de rango",
                            "Ítem inverso",
                            obtenerNombreColumnaLimpio(indice),
                            obtenerDimensionesQueUsanColumna(indice),
                            f + 1,
                            formatearNumeroValidacion(numero),
                            formatearNumeroValidacion(minimo) + " a " + formatearNumeroValidacion(maximo),
                            "La inversión produciría un valor incoherente porque el dato original está fuera de rango.",
                            "Corregir el valor original antes de calcular puntajes o alfa.");
                }
            }
        }
    }

    /**
     * Adds the summary rows in a fixed order. It must run after all the checks, since every count
     * it shows comes from the shared counters. totalAlertas is taken before the informational
     * alert below, so that alert never changes the totals shown.
     */
    private void generarResumenValidacion() {
        int filas = modeloTablaDatos.getRowCount();
        int columnas = modeloTablaDatos.getColumnCount();
        // Example: 40 rows × 12 columns gives 480 evaluated cells.
        int celdas = filas * columnas;
        int totalAlertas = alertasAltas + alertasMedias + alertasBajas;

        agregarFilaResumenValidacion("Casos evaluados", String.valueOf(filas), "Número de filas/casos revisados en la matriz.");
        agregarFilaResumenValidacion("Variables evaluadas", String.valueOf(columnas), "Número de columnas/variables revisadas.");
        agregarFilaResumenValidacion("Celdas evaluadas", String.valueOf(celdas), "Total de celdas revisadas en la matriz de datos.");
        agregarFilaResumenValidacion("Alertas altas", String.valueOf(alertasAltas), "Pueden invalidar o distorsionar puntajes, baremos, alfa o interpretación.");
        agregarFilaResumenValidacion("Alertas medias", String.valueOf(alertasMedias), "Requieren revisión metodológica, aunque no siempre invalidan el análisis.");
        agregarFilaResumenValidacion("Alertas bajas", String.valueOf(alertasBajas), "Observaciones informativas o preventivas.");
        agregarFilaResumenValidacion("Total de alertas", String.valueOf(totalAlertas), "Suma de alertas detectadas.");
        agregarFilaResumenValidacion("Estado general", obtenerEstadoGeneralValidacion(), "Criterio automático basado en la gravedad de las alertas.");

        if (totalAlertas == 0) {
            // Se registra y se retira de inmediato la alerta informativa, sin que cuente como alerta baja
            agregarAlertaValidacion(
                    "Baja",
                    "Resultado de validación",
                    "Proyecto",
                    "",
                    "",
                    0,
                    "Sin alertas críticas",
                    "Datos coherentes",
                    "No se detectaron problemas relevantes con las reglas actuales.",
                    "Puede continuar con el análisis, manteniendo la revisión metodológica del investigador.");
            // The removal takes the last row of the detail model, so this block needs the alert
            // call just above to be the last one that adds a row.
            alertasBajas--;
            modeloTablaValidacionDetalle.removeRow(modeloTablaValidacionDetalle.getRowCount() - 1);
        }
    }
}
