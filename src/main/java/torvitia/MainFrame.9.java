/*
 * Turns pasted survey rows into per-dimension averages and a general average, and optionally
 * labels each score with a baremo level. It also records how reverse-scored columns are flipped
 * using (scale minimum + scale maximum) − value. The scale minimum and maximum text fields feed
 * both the flip formula and the check that the baremo range covers the scores; if a field does not
 * parse, 1 or 5 is used. calcularPuntajes and baremarResultados follow the same path: guard
 * checks, clear derived results, append columns, add one result row per data row, then quietly
 * rebuild the inversion evidence. Changing the reversed items clears derived results, so scores
 * must be recalculated afterwards.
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
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/*
 * This file shows part of the class MainFrame, the rest of which is in other files.
 * It covers the inverse-item configuration and evidence, the score and baremo calculations,
 * the check that the baremo covers the scores, and the clearing of frequency and chart tabs.
 * Members from other parts that this code uses:
 *   private void ajustarColumnasAutomaticamente(JTable table, int i, int i1)
 *   private String textoInicialInterpretacion()
 *   private void sincronizarEscalaBaremoConRangoDatos(double d, double d1, String s)
 *   private void actualizarEncabezadosDatosConTipos()
 *   private boolean validarDimensionesAntesDeCalcular()
 *   private void limpiarResultadosDerivados()
 *   private List<Integer> obtenerIndicesColumnas(String s)
 *   private List<BaremoConfig> generarBaremosActuales()
 *   private String obtenerNivelPorBaremo(double d, List<BaremoConfig> list)
 *   private String obtenerDescripcionBaremo(List<BaremoConfig> list)
 *   private Double calcularPromedioFila(int i, List<Integer> list)
 *   private Double convertirANumero(Object o)
 *   private double redondear(double d, int i)
 *   private String formatearNumeroCodificado(Double d)
 *   private void limpiarValidacion()
 *   private boolean confirmarContinuarConAlertasAltas(String s)
 *   private static class TablaFrecuenciaConfig
 */
public class MainFrame extends JFrame {

    private JTextArea txtInformacion;
    private JTextArea txtInterpretacion;
    private JTable tablaDatos;
    private JTable tablaResultados;
    private JTable tablaEvidenciaInversion;
    /**
     * Backing model of tablaDatos. Its column indices are the 0-based indices stored in
     * itemsInversos and in each DimensionConfig.
     */
    private DefaultTableModel modeloTablaDatos;
    private DefaultTableModel modeloTablaResultados;
    private DefaultTableModel modeloTablaEvidenciaInversion;
    private JLabel lblEstado;
    private JTabbedPane pestanas;
    private JTabbedPane pestanasResultados;
    /**
     * Read on every call to obtenerMinimoEscalaActual and obtenerMaximoEscalaActual, so edits take
     * effect without any refresh step.
     */
    private JTextField txtMinimoEscala;
    private JTextField txtMaximoEscala;
    private JTabbedPane pestanasFrecuenciasDimensiones;
    private JTabbedPane pestanasFrecuenciasVariables;
    private JTabbedPane pestanasGraficosDimensiones;
    private JTabbedPane pestanasGraficosVariables;

    /**
     * Order here sets the order of dimension columns in both result tables and of the names joined
     * in the evidence table.
     */
    private List<DimensionConfig> dimensiones = new ArrayList<>();
    /**
     * Índices de columnas cuyo valor se invierte con aplicarInversionSiCorresponde.
     * El índice se guarda en base 0. En pantalla se muestra en base 1.
     */
    private Set<Integer> itemsInversos = new LinkedHashSet<>();
    /**
     * Emptied by limpiarFrecuencias together with tablaFrecuenciaVariableGeneral and the frequency
     * tabs.
     */
    private List<TablaFrecuenciaConfig> tablasFrecuenciasDimensiones = new ArrayList<>();
    private TablaFrecuenciaConfig tablaFrecuenciaVariableGeneral;

    /**
     * columnasTexto keeps the text the user typed. indicesColumnas holds the parsed 0-based
     * indices, which are matched with contains against data-column indices and passed to
     * calcularPromedioFila.
     */
    private static class DimensionConfig {
        String nombre;
        String columnasTexto;
        List<Integer> indicesColumnas;

        DimensionConfig(String nombre, String columnasTexto, List<Integer> indicesColumnas) {
            this.nombre = nombre;
            this.columnasTexto = columnasTexto;
            this.indicesColumnas = indicesColumnas;
        }
    }

    /**
     * Rebuilds the evidence table from scratch: rows first, then columns, then eight headers. The
     * headers must stay in the same order as the eight-element row built in
     * generarEvidenciaItemsInversos.
     */
    private void configurarColumnasEvidenciaInversion() {
        if (modeloTablaEvidenciaInversion == null) {
            return;
        }

        modeloTablaEvidenciaInversion.setRowCount(0);
        modeloTablaEvidenciaInversion.setColumnCount(0);

        modeloTablaEvidenciaInversion.addColumn("Caso");
        modeloTablaEvidenciaInversion.addColumn("Columna");
        modeloTablaEvidenciaInversion.addColumn("Ítem");
        modeloTablaEvidenciaInversion.addColumn("Valor original");
        modeloTablaEvidenciaInversion.addColumn("Valor usado antes de invertir");
        modeloTablaEvidenciaInversion.addColumn("Valor invertido");
        modeloTablaEvidenciaInversion.addColumn("Fórmula aplicada");
        modeloTablaEvidenciaInversion.addColumn("Dimensión vinculada");
    }

    /**
     * Clearing reuses the header setup, which drops every row and leaves only the empty headers.
     */
    private void limpiarEvidenciaItemsInversos() {
        if (modeloTablaEvidenciaInversion != null) {
            configurarColumnasEvidenciaInversion();
        }
    }

    /**
     * With mostrarMensajes false, as calcularPuntajes and baremarResultados pass it, every dialog
     * is skipped and only the table and text areas change. Old evidence rows are cleared before
     * the empty-configuration return, so an empty set leaves a table with headers but no rows.
     */
    private void generarEvidenciaItemsInversos(boolean mostrarMensajes) {
        if (modeloTablaDatos == null || modeloTablaDatos.getRowCount() == 0) {
            if (mostrarMensajes) {
                JOptionPane.showMessageDialog(this,
                        "Primero debe pegar datos desde Excel.",
                        "Sin datos",
                        JOptionPane.WARNING_MESSAGE);
            }
            return;
        }

        if (modeloTablaEvidenciaInversion == null) {
            return;
        }

        configurarColumnasEvidenciaInversion();

        if (itemsInversos.isEmpty()) {
            if (mostrarMensajes) {
                JOptionPane.showMessageDialog(this,
                        "No hay ítems inversos configurados.\n\n"
                        + "Use primero el botón 'Configurar ítems inversos'.",
                        "Sin ítems inversos",
                        JOptionPane.INFORMATION_MESSAGE);
            }
            return;
        }

        double minimoEscala = obtenerMinimoEscalaActual();
        double maximoEscala = obtenerMaximoEscalaActual();
        // Built once per run from the current scale. With minimum 1 and maximum 5 it reads "(1.0 +
        // 5.0) - valor" and is repeated on every evidence row.
        String formulaAplicada = "(" + redondear(minimoEscala, 2) + " + " + redondear(maximoEscala, 2) + ") - valor";

        int registrosMostrados = 0;
        // The cap counts evidence rows, not data rows. With 3 reversed items and 2000 data rows,
        // 6000 rows would be produced, so output stops at 5000.
        int limiteRegistros = 5000;
        int noConvertibles = 0;

        for (int fila = 0; fila < modeloTablaDatos.getRowCount(); fila++) {
            for (Integer indice : itemsInversos) {
                // Skips stored indices that no longer fit the data, for example after narrower
                // data is pasted. These are counted neither as shown nor as not convertible.
                if (indice == null || indice < 0 || indice >= modeloTablaDatos.getColumnCount()) {
                    continue;
                }

                Object valorObject = modeloTablaDatos.getValueAt(fila, indice);
                // The raw text is shown unchanged. Only convertirANumero decides whether the value
                // can be flipped, so text answers it recodes still get a numeric row.
                String valorOriginal = valorObject == null ? "" : valorObject.toString();
                Double valorNumerico = convertirANumero(valorObject);

                Object valorUsadoMostrado;
                Object valorInvertidoMostrado;

                if (valorNumerico == null) {
                    valorUsadoMostrado = "No convertible";
                    valorInvertidoMostrado = "No aplicado";
                    noConvertibles++;
                } else {
                    valorUsadoMostrado = redondear(valorNumerico, 4);
                    // The index comes from itemsInversos, so the flip always applies here. On a
                    // 1–5 scale, 4 becomes 2 and 3 stays 3.
                    double valorInvertido = aplicarInversionSiCorresponde(valorNumerico, indice);
                    valorInvertidoMostrado = redondear(valorInvertido, 4);
                }

                modeloTablaEvidenciaInversion.addRow(new Object[]{
                    fila + 1,
                    indice + 1,
                    obtenerNombreColumnaLimpio(indice),
                    valorOriginal,
                    valorUsadoMostrado,
                    valorInvertidoMostrado,
                    formulaAplicada,
                    obtenerDimensionesQueUsanColumna(indice)
                });

                registrosMostrados++;

                if (registrosMostrados >= limiteRegistros) {
                    // Setting fila to the row count makes the outer loop condition fail after the
                    // break, which ends both loops at once.
                    fila = modeloTablaDatos.getRowCount();
                    break;
                }
            }
        }

        ajustarColumnasAutomaticamente(tablaEvidenciaInversion, 100, 420);

        if (pestanasResultados != null) {
            // Moves to the second results subtab. The two score methods call this and then select
            // subtab 0, so in their flow the first subtab stays in view.
            pestanasResultados.setSelectedIndex(1);
        }

        String nota = "";
        // The note also appears when exactly 5000 rows existed, because the test is >= on the
        // shown count.
        if (registrosMostrados >= limiteRegistros) {
            nota = "\n\nNota: se muestran los primeros "
                    + limiteRegistros
                    + " registros para evitar lentitud.";
        }

        txtInformacion.setText(
                "Evidencia de inversión generada correctamente.\n\n"
                + "Ítems inversos: " + obtenerTextoItemsInversos() + "\n"
                + "Regla aplicada: valor invertido = (mínimo de escala + máximo de escala) - valor.\n"
                + "Mínimo de escala: " + minimoEscala + "\n"
                + "Máximo de escala: " + maximoEscala + "\n"
                + "Registros mostrados: " + registrosMostrados + "\n"
                + "Valores no convertibles: " + noConvertibles
                + nota
                + "\n\nRevise la subpestaña 'Evidencia de ítems inversos' dentro de Resultados."
        );

        lblEstado.setText("Estado: evidencia de inversión generada.");

        if (mostrarMensajes) {
            JOptionPane.showMessageDialog(this,
                    "Evidencia generada. Revise la subpestaña 'Evidencia de ítems inversos' en Resultados.",
                    "Evidencia de inversión",
                    JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Removes one trailing bracketed suffix and the spaces before it, so "P3 [x]" gives "P3". Only
     * the last group is removed: "A [b] [c]" gives "A [b]".
     */
    private String obtenerNombreColumnaLimpio(int indice) {
        if (indice < 0 || indice >= modeloTablaDatos.getColumnCount()) {
            return "";
        }
        String nombre = modeloTablaDatos.getColumnName(indice);
        nombre = nombre.replaceAll("\\s*\\[[^\\]]+\\]$", "");
        return nombre;
    }

    /**
     * Lists every dimension whose indices include the column, joined with ", " in dimensiones
     * order. A column shared by two dimensions therefore names both.
     */
    private String obtenerDimensionesQueUsanColumna(int indiceColumna) {
        StringBuilder builder = new StringBuilder();
        for (DimensionConfig dimension : dimensiones) {
            if (dimension.indicesColumnas.contains(indiceColumna)) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(dimension.nombre);
            }
        }
        return builder.length() == 0 ? "Sin dimensión asignada" : builder.toString();
    }

    /**
     * The current 1-based list is offered as the dialog's default text. Pressing cancel returns
     * null and leaves the configuration untouched.
     */
    private void configurarItemsInversos() {
        if (modeloTablaDatos.getColumnCount() == 0) {
            JOptionPane.showMessageDialog(this,
                    "Primero debe pegar datos desde Excel.",
                    "Sin datos",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        String actual = obtenerTextoItemsInversos();
        String entrada = JOptionPane.showInputDialog(
                this,
                "Ingrese los ítems o columnas inversas.\n\n"
                + "Puede usar: 2,5,8  /  2-5  /  Item_2, Item_5\n\n"
                + "Regla aplicada: valor invertido = (mínimo de escala + máximo de escala) - valor.\n"
                + "Ejemplo en escala 1 a 5: 5 se convierte en 1; 4 se convierte en 2.",
                actual
        );

        if (entrada == null) {
            return;
        }

        // Blank input is allowed and means no reversed items; the parser is only used for
        // non-blank text.
        String items = entrada.trim();
        itemsInversos.clear();

        if (!items.isEmpty()) {
            List<Integer> indices = obtenerIndicesColumnas(items);

            // Non-blank text that yields no valid columns returns with a warning, without
            // refreshing headers or clearing results.
            if (indices.isEmpty()) {
                JOptionPane.showMessageDialog(this,
                        "No se encontraron columnas válidas para invertir.\n\n"
                        + "Use ejemplos como: 2,5,8  /  2-5  /  Item_2, Item_5",
                        "Ítems inversos no válidos",
                        JOptionPane.WARNING_MESSAGE);
                return;
            }

            // The LinkedHashSet keeps entry order and stores a repeated column only once.
            itemsInversos.addAll(indices);
        }

        // Scores computed with the old item directions are stale, so headers are refreshed and
        // derived results and validation are cleared here.
        actualizarEncabezadosDatosConTipos();
        ajustarColumnasAutomaticamente(tablaDatos, 80, 320);
        limpiarResultadosDerivados();
        limpiarValidacion();

        txtInformacion.setText(
                "Configuración de ítems inversos actualizada.\n\n"
                + "Ítems inversos configurados: " + obtenerTextoItemsInversos() + "\n\n"
                + "Criterio metodológico aplicado:\n"
                + "valor invertido = (mínimo de escala + máximo de escala) - valor.\n\n"
                + "Mínimo actual de escala: " + obtenerMinimoEscalaActual() + "\n"
                + "Máximo actual de escala: " + obtenerMaximoEscalaActual() + "\n\n"
                + "Como cambió la dirección de algunos ítems, debe volver a calcular puntajes, "
                + "baremar resultados y generar frecuencias."
        );

        lblEstado.setText("Estado: ítems inversos configurados.");
    }

    /**
     * Builds a 1-based, comma-separated list in insertion order. Stored indices {1, 4} give "2,
     * 5", and an empty set gives "".
     */
    private String obtenerTextoItemsInversos() {
        if (itemsInversos.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        int contador = 0;
        for (Integer indice : itemsInversos) {
            if (contador > 0) {
                builder.append(", ");
            }
            builder.append(indice + 1);
            contador++;
        }
        return builder.toString();
    }

    /**
     * Mirrors the value around the scale midpoint; any column not in itemsInversos passes through
     * unchanged. On 1–5, 5 becomes 1. A value outside the scale lands outside on the other side,
     * so 6 becomes 0.
     */
    private double aplicarInversionSiCorresponde(double valor, int indiceColumna) {
        if (!itemsInversos.contains(indiceColumna)) {
            return valor;
        }

        double minimo = obtenerMinimoEscalaActual();
        double maximo = obtenerMaximoEscalaActual();
        return minimo + maximo - valor;
    }

    /**
     * Accepts a comma as decimal separator, so "1,5" gives 1.5. Any exception gives 1.0, and each
     * bound falls back on its own: minimum "abc" and maximum "7" give 1 and 7.
     */
    private double obtenerMinimoEscalaActual() {
        try {
            return Double.parseDouble(txtMinimoEscala.getText().trim().replace(",", "."));
        } catch (Exception e) {
            return 1.0;
        }
    }

    private double obtenerMaximoEscalaActual() {
        try {
            return Double.parseDouble(txtMaximoEscala.getText().trim().replace(",", "."));
        } catch (Exception e) {
            return 5.0;
        }
    }

    /**
     * Guards run in order: data, at least one dimension, dimension validation, then confirmation
     * of high alerts. Only after all pass are old derived results cleared.
     */
    private void calcularPuntajes() {
        if (modeloTablaDatos.getRowCount() == 0) {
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

        if (!confirmarContinuarConAlertasAltas("el cálculo de puntajes")) {
            return;
        }

        limpiarResultadosDerivados();

        // Columns are appended after limpiarResultadosDerivados, so the header order is N°, one
        // column per dimension, then Variable general.
        modeloTablaResultados.addColumn("N°");

        for (DimensionConfig dimension : dimensiones) {
            modeloTablaResultados.addColumn(dimension.nombre);
        }

        modeloTablaResultados.addColumn("Variable general");

        int filasConAlertas = 0;

        for (int fila = 0; fila < modeloTablaDatos.getRowCount(); fila++) {
            // One cell for the case number, one per dimension, one for the general score. Three
            // dimensions give five cells.
            Object[] datosFila = new Object[dimensiones.size() + 2];
            datosFila[0] = fila + 1;

            double sumaVariableGeneral = 0;
            int dimensionesValidas = 0;
            boolean tieneAlerta = false;

            for (int i = 0; i < dimensiones.size(); i++) {
                DimensionConfig dimension = dimensiones.get(i);

                Double promedio = calcularPromedioFila(fila, dimension.indicesColumnas);

                if (promedio == null) {
                    datosFila[i + 1] = "Sin datos";
                    tieneAlerta = true;
                } else {
                    // The shown value is rounded, but the unrounded average is summed. Averages
                    // 3.333 and 4.0 give a general score of 7.333 / 2 ≈ 3.67.
                    datosFila[i + 1] = redondear(promedio, 2);
                    sumaVariableGeneral += promedio;
                    dimensionesValidas++;
                }
            }

            // The general score averages only dimensions with data. A row missing one dimension
            // still gets a general score from the others but is counted as an alert row.
            if (dimensionesValidas > 0) {
                double promedioGeneral = sumaVariableGeneral / dimensionesValidas;
                datosFila[dimensiones.size() + 1] = redondear(promedioGeneral, 2);
            } else {
                datosFila[dimensiones.size() + 1] = "Sin datos";
                tieneAlerta = true;
            }

            if (tieneAlerta) {
                filasConAlertas++;
            }

            modeloTablaResultados.addRow(datosFila);
        }

        ajustarColumnasAutomaticamente(tablaResultados, 80, 320);
        // Evidence is rebuilt silently so it matches the new scores. The results subtab is
        // selected afterwards because the evidence method switches to another subtab.
        generarEvidenciaItemsInversos(false);

        if (pestanasResultados != null) {
            pestanasResultados.setSelectedIndex(0);
        }

        txtInformacion.setText(
                "Puntajes calculados correctamente.\n\n"
                + "Se calcularon:\n\n"
                + "1. Promedios por dimensión.\n"
                + "2. Promedio de la variable general.\n\n"
                + "Filas procesadas: " + modeloTablaDatos.getRowCount() + "\n"
                + "Dimensiones calculadas: " + dimensiones.size() + "\n"
                    + "Ítems inversos aplicados: " + (itemsInversos.isEmpty() ? "Ninguno" : obtenerTextoItemsInversos()) + "\n"
                    + "Filas con al menos una dimensión sin datos válidos: " + filasConAlertas
                + "\n\n"
                + "Nota: el sistema acepta valores numéricos y respuestas ordinales en texto o "
                + "códigos personalizados, como Nunca, Casi nunca, A veces, Casi siempre y Siempre, "
                + "o códigos definidos por el investigador.\n\n"
                + "Ahora puede presionar 'Baremar resultados'."
        );

        lblEstado.setText("Estado: puntajes calculados con recodificación de escala ordinal textual cuando corresponde.");
        pestanas.setSelectedIndex(6);
    }

    /**
     * Returns true when there is nothing to check or the scores fit the scale, and false when the
     * caller should stop. Example: scale 1–5 with scores from 0.8 to 4.6 makes minimoFuera true,
     * so the dialog is shown.
     */
    private boolean asegurarBaremoCubrePuntajesCalculados(String nombreAccion) {
        RangoPuntajes rango = obtenerRangoPuntajesCalculadosActuales();

        // Null means no dimensions or no data. A count of zero means every average was null, which
        // leaves the bounds at infinity and gives them no meaning.
        if (rango == null || rango.cantidad == 0) {
            return true;
        }

        double minimoEscala = obtenerMinimoEscalaActual();
        double maximoEscala = obtenerMaximoEscalaActual();
        boolean minimoFuera = rango.minimo < minimoEscala;
        boolean maximoFuera = rango.maximo > maximoEscala;

        if (!minimoFuera && !maximoFuera) {
            return true;
        }

        String mensaje = "El rango actual del baremo no cubre todos los puntajes que se van a interpretar.\n\n"
                + "Rango del baremo: "
                + formatearNumeroCodificado(minimoEscala)
                + " a "
                + formatearNumeroCodificado(maximoEscala)
                + "\n"
                + "Rango de puntajes calculados: "
                + formatearNumeroCodificado(rango.minimo)
                + " a "
                + formatearNumeroCodificado(rango.maximo)
                + "\n\n"
                + "Si continúa sin ajustar, algunos casos aparecerán como 'Fuera de rango'.\n\n"
                + "¿Desea ajustar automáticamente el mínimo y máximo del baremo al rango de puntajes calculados antes de continuar?";

        Object[] opciones = {"Ajustar y continuar", "Continuar sin ajustar", "Cancelar"};

        int opcion = JOptionPane.showOptionDialog(this,
                mensaje,
                "Baremo no cubre los puntajes",
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null,
                opciones,
                opciones[0]);

        // showOptionDialog returns the index of the chosen button, or CLOSED_OPTION when the
        // window is closed. Index 2 is Cancelar, and CANCEL_OPTION and YES_OPTION equal indices 2
        // and 0, so those extra checks match the same buttons.
        if (opcion == 2 || opcion == JOptionPane.CLOSED_OPTION || opcion == JOptionPane.CANCEL_OPTION) {
            return false;
        }

        if (opcion == 0 || opcion == JOptionPane.YES_OPTION) {
            // Only "Ajustar y continuar" changes the scale. "Continuar sin ajustar" returns true
            // with the scale as it was.
            sincronizarEscalaBaremoConRangoDatos(rango.minimo, rango.maximo, nombreAccion);
        }

        return true;
    }

    /**
     * Repeats the averaging of the score methods without rounding, adding each dimension average
     * and each row's general average. The general averages cannot widen the range, since an
     * average lies between its parts.
     */
    private RangoPuntajes obtenerRangoPuntajesCalculadosActuales() {
        if (dimensiones == null || dimensiones.isEmpty() || modeloTablaDatos == null || modeloTablaDatos.getRowCount() == 0) {
            return null;
        }

        RangoPuntajes rango = new RangoPuntajes();

        for (int fila = 0; fila < modeloTablaDatos.getRowCount(); fila++) {
            double sumaVariableGeneral = 0;
            int dimensionesValidas = 0;

            for (DimensionConfig dimension : dimensiones) {
                Double promedio = calcularPromedioFila(fila, dimension.indicesColumnas);

                if (promedio != null) {
                    rango.agregar(promedio);
                    sumaVariableGeneral += promedio;
                    dimensionesValidas++;
                }
            }

            if (dimensionesValidas > 0) {
                rango.agregar(sumaVariableGeneral / dimensionesValidas);
            }
        }

        return rango;
    }

    /**
     * The bounds start at the infinities so the first accepted value sets both. NaN and infinite
     * values are ignored and not counted.
     */
    private static class RangoPuntajes {
        double minimo = Double.POSITIVE_INFINITY;
        double maximo = Double.NEGATIVE_INFINITY;
        int cantidad = 0;

        void agregar(double valor) {
            if (!Double.isNaN(valor) && !Double.isInfinite(valor)) {
                minimo = Math.min(minimo, valor);
                maximo = Math.max(maximo, valor);
                cantidad++;
            }
        }
    }

    private void baremarResultados() {
        if (modeloTablaDatos.getRowCount() == 0) {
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

        if (!confirmarContinuarConAlertasAltas("la baremación de resultados")) {
            return;
        }

        // Runs after the alert confirmation and before generarBaremosActuales, so a range
        // adjustment made here is in place before the baremo is built.
        if (!asegurarBaremoCubrePuntajesCalculados("la baremación de resultados")) {
            return;
        }

        List<BaremoConfig> baremos = generarBaremosActuales();

        if (baremos.isEmpty()) {
            JOptionPane.showMessageDialog(this,
                    "No se pudo generar el baremo.\n\n"
                    + "Revise el mínimo, máximo y las etiquetas.",
                    "Baremo no válido",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        // Results are cleared only once a non-empty baremo exists, so a failed baremo leaves the
        // previous results in place.
        limpiarResultadosDerivados();

        modeloTablaResultados.addColumn("N°");

        for (DimensionConfig dimension : dimensiones) {
            modeloTablaResultados.addColumn(dimension.nombre);
            modeloTablaResultados.addColumn("Nivel " + dimension.nombre);
        }

        modeloTablaResultados.addColumn("Variable general");
        modeloTablaResultados.addColumn("Nivel variable general");

        int filasConAlertas = 0;

        for (int fila = 0; fila < modeloTablaDatos.getRowCount(); fila++) {
            // One cell for the number, a score and level pair per dimension, and a pair for the
            // general score. Two dimensions give 7 cells.
            Object[] datosFila = new Object[1 + dimensiones.size() * 2 + 2];
            datosFila[0] = fila + 1;

            int columna = 1;
            double sumaVariableGeneral = 0;
            int dimensionesValidas = 0;
            boolean tieneAlerta = false;

            for (DimensionConfig dimension : dimensiones) {
                Double promedio = calcularPromedioFila(fila, dimension.indicesColumnas);

                if (promedio == null) {
                    datosFila[columna] = "Sin datos";
                    datosFila[columna + 1] = "Sin datos";
                    tieneAlerta = true;
                } else {
                    double promedioRedondeado = redondear(promedio, 2);
                    // The level is looked up on the rounded value so it agrees with the shown
                    // score. For example, 2.996 is shown as 3.0 and classified as 3.0.
                    String nivel = obtenerNivelPorBaremo(promedioRedondeado, baremos);

                    datosFila[columna] = promedioRedondeado;
                    datosFila[columna + 1] = nivel;

                    sumaVariableGeneral += promedio;
                    dimensionesValidas++;
                }

                columna += 2;
            }

            if (dimensionesValidas > 0) {
                // The general average is rounded before the lookup, for the same reason. Summation
                // above still uses the unrounded dimension averages.
                double promedioGeneral = redondear(sumaVariableGeneral / dimensionesValidas, 2);
                String nivelGeneral = obtenerNivelPorBaremo(promedioGeneral, baremos);

                datosFila[columna] = promedioGeneral;
                datosFila[columna + 1] = nivelGeneral;
            } else {
                datosFila[columna] = "Sin datos";
                datosFila[columna + 1] = "Sin datos";
                tieneAlerta = true;
            }

            if (tieneAlerta) {
                filasConAlertas++;
            }

            modeloTablaResultados.addRow(datosFila);
        }

        generarEvidenciaItemsInversos(false);

        if (pestanasResultados != null) {
            pestanasResultados.setSelectedIndex(0);
        }

        txtInformacion.setText(
                "Resultados baremados correctamente.\n\n"
                + "Se calcularon y baremaron:\n\n"
                + "1. Puntajes por dimensión.\n"
                + "2. Niveles por dimensión.\n"
                + "3. Variable general.\n"
                + "4. Nivel de la variable general.\n\n"
                + "Filas con al menos una dimensión sin datos válidos: " + filasConAlertas + "\n\n"
                + "Baremo aplicado:\n\n"
                + obtenerDescripcionBaremo(baremos)
                + "\n"
                + "Interpretación metodológica:\n\n"
                + "Los puntajes promedio representan valores cuantitativos. "
                + "Los niveles baremados permiten interpretar los resultados en categorías descriptivas. "
                + "Cuando las respuestas están escritas como texto ordinal Likert, el sistema las recodifica "
                + "automáticamente antes de calcular.\n\n"
                + "Ahora puede presionar 'Generar frecuencias'."
        );

        lblEstado.setText("Estado: resultados baremados con soporte para textos Likert ordinales.");
        pestanas.setSelectedIndex(6);
    }

    /**
     * Empties both backing lists and both frequency tab panes, then the charts. Each pane is
     * null-checked, so this works even before those panes exist.
     */
    private void limpiarFrecuencias() {
        tablasFrecuenciasDimensiones.clear();
        tablaFrecuenciaVariableGeneral = null;

        if (pestanasFrecuenciasDimensiones != null) {
            pestanasFrecuenciasDimensiones.removeAll();
        }

        if (pestanasFrecuenciasVariables != null) {
            pestanasFrecuenciasVariables.removeAll();
        }

        limpiarGraficos();
    }

    /**
     * Removes every chart tab. Each pane is null-checked, as in limpiarFrecuencias.
     */
    private void limpiarGraficos() {
        if (pestanasGraficosDimensiones != null) {
            pestanasGraficosDimensiones.removeAll();
        }

        if (pestanasGraficosVariables != null) {
            pestanasGraficosVariables.removeAll();
        }
    }

    /**
     * Puts back the starting text from textoInicialInterpretacion instead of leaving the area
     * blank.
     */
    private void limpiarInterpretacion() {
        if (txtInterpretacion != null) {
            txtInterpretacion.setText(textoInicialInterpretacion());
        }
    }
}
