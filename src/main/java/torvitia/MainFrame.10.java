/*
 * Builds frequency tables and charts for the main window from the scores and levels held in
 * modeloTablaResultados. generarFrecuencias reads the mode chosen in cmbModoFrecuencia. It then
 * either counts level labels against the current baremos or counts distinct observed scores. Each
 * result goes into a TablaFrecuenciaConfig, which is kept in tablasFrecuenciasDimensiones or
 * tablaFrecuenciaVariableGeneral and shown in its own tab. generarGraficosFrecuencias later turns
 * those stored configs into PanelGraficoFrecuencia tabs, so frequencies must be generated before
 * charts. Colour changes and actualizarGraficos only repaint the existing chart tabs, and PNG
 * export finds the chart in whichever tabs are currently selected.
 */
package torvitia;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;

/*
 * Ventana principal de la aplicacion.
 *
 * Separa las frecuencias y graficos por dimensiones y variable general.
 * Tambien permite personalizar colores y exportar graficos como PNG.
 */
public class MainFrame extends JFrame {

    // Colores globales de la interfaz.
    private static final Color COLOR_FONDO = new Color(244, 247, 246);
    /**
     * Used for the border of each chart scroll pane, while COLOR_FONDO fills its viewport.
     */
    private static final Color COLOR_LINEA = new Color(218, 226, 223);

    // Componentes principales de la aplicacion.
    private JTabbedPane pestanas;
    /**
     * Status line that each finished action overwrites with a short summary.
     */
    private JLabel lblEstado;
    /**
     * Free-text panel that each generation step replaces with instructions for the next step.
     */
    private JTextArea txtInformacion;
    /**
     * Source of every count in this class: frequency code reads its column names, row count and
     * cell values, and never writes to it.
     */
    private DefaultTableModel modeloTablaResultados;


    // Subpestanas para separar frecuencias y graficos.
    private JTabbedPane pestanasFrecuenciasDimensiones;
    /**
     * Holds at most the variable general tab or tabs; dimension tables go to the sibling pane
     * instead.
     */
    private JTabbedPane pestanasFrecuenciasVariables;
    /**
     * May be null or have no selection, in which case obtenerModoFrecuenciaSeleccionado falls back
     * to the levels-only mode.
     */
    private JComboBox<String> cmbModoFrecuencia;

    /**
     * Outer chart pane whose tab index 0 must hold the dimension charts and index 1 the variable
     * charts, because obtenerGraficoVisible maps those indices directly.
     */
    private JTabbedPane pestanasGraficos;
    private JTabbedPane pestanasGraficosDimensiones;
    private JTabbedPane pestanasGraficosVariables;

    // Configuracion visual de los graficos.
    private Color colorPrincipalGrafico = COLOR_ACENTO;
    /**
     * Read when the colour chooser opens so it starts on the current colour, and replaced only
     * when the user confirms a choice.
     */
    private Color colorSecundarioGrafico = COLOR_ACENTO_2;

    /*
     * Configuracion de un baremo.
     *
     * Soporta dos tipos:
     * - Normal: minimo <= puntaje < maximo.
     * - Ultimo intervalo: minimo <= puntaje <= maximo.
     */
    private static class BaremoConfig {
        /**
         * Label that crearTablaFrecuencia compares, ignoring case, with the text of the Nivel
         * cells to count a level.
         */
        String nivel;
        double minimo;
        /**
         * Lower bound shown in frequency labels, which can differ from minimo; contiene tests only
         * minimo and maximo.
         */
        double minimoVisual;
        double maximo;
        boolean ultimoIntervalo;
        String criterio;

        BaremoConfig(String nivel, double minimo, double minimoVisual, double maximo, boolean ultimoIntervalo) {
            // Defaults criterio to "Amplitud de rango" when no criterion is given.
            this(nivel, minimo, minimoVisual, maximo, ultimoIntervalo, "Amplitud de rango");
        }

        BaremoConfig(String nivel, double minimo, double minimoVisual, double maximo, boolean ultimoIntervalo, String criterio) {
            this.nivel = nivel;
            this.minimo = minimo;
            this.minimoVisual = minimoVisual;
            this.maximo = maximo;
            this.ultimoIntervalo = ultimoIntervalo;
            this.criterio = criterio;
        }

        /**
         * With minimo 10 and maximo 20, a score of 20 falls outside a normal interval but inside a
         * last interval, so only the top band keeps its upper edge.
         */
        boolean contiene(double puntaje) {
            if (ultimoIntervalo) {
                return puntaje >= minimo && puntaje <= maximo;
            }

            return puntaje >= minimo && puntaje < maximo;
        }
    }

    /*
     * Estructura interna para guardar una tabla de frecuencia.
     */
    private static class TablaFrecuenciaConfig {
        /**
         * Used as the tab title when the chart for this table is created.
         */
        String nombre;
        JTable tabla;
        DefaultTableModel modelo;

        TablaFrecuenciaConfig(String nombre, JTable tabla, DefaultTableModel modelo) {
            this.nombre = nombre;
            this.tabla = tabla;
            this.modelo = modelo;
        }
    }

    /**
     * Filled in column order by the crear methods, which only append, so repeated generation
     * depends on the clearing calls that run before new tables are built.
     */
    private List<TablaFrecuenciaConfig> tablasFrecuenciasDimensiones = new ArrayList<>();
    /**
     * Single slot for the variable general table; each new creation replaces the reference held
     * here.
     */
    private TablaFrecuenciaConfig tablaFrecuenciaVariableGeneral;

    /**
     * Reads the mode once, picks the columns that suit it, and builds one table per column; each
     * of the two branches stops with a warning when no suitable column exists.
     */
    private void generarFrecuencias() {
        // An empty model in either direction means there is nothing to count, so the user is told
        // to score or classify first.
        if (modeloTablaResultados.getRowCount() == 0 || modeloTablaResultados.getColumnCount() == 0) {
            JOptionPane.showMessageDialog(
                    this,
                    "No hay resultados para generar frecuencias.\n\nPrimero calcule puntajes o bareme los resultados.",
                    "Sin resultados",
                    JOptionPane.WARNING_MESSAGE
            );
            return;
        }

        String modoFrecuencia = obtenerModoFrecuenciaSeleccionado();
        boolean modoSinBaremos = modoFrecuencia.startsWith("Sin baremos");

        // Clearing must happen before any crear call, because those calls add tabs and list
        // entries rather than replacing them.
        limpiarFrecuencias();
        limpiarInterpretacion();

        boolean encontroColumnas = false;

        if (modoSinBaremos) {
            // Observed-score mode counts raw score columns, so it skips the row-number column and
            // every "Nivel " column, which hold labels rather than scores.
            for (int i = 0; i < modeloTablaResultados.getColumnCount(); i++) {
                String columna = modeloTablaResultados.getColumnName(i);

                if (columna.equalsIgnoreCase("N\u00b0") || columna.startsWith("Nivel ")) {
                    continue;
                }

                encontroColumnas = true;

                // Only a column named exactly "Variable general" (any case) goes to the variables
                // pane; every other score column is treated as a dimension.
                if (columna.equalsIgnoreCase("Variable general")) {
                    crearTablaFrecuenciaVariableGeneralSinBaremo(columna, i);
                } else {
                    crearTablaFrecuenciaDimensionSinBaremo(columna, i);
                }
            }

            if (!encontroColumnas) {
                JOptionPane.showMessageDialog(
                        this,
                        "No se encontraron columnas de puntajes para generar frecuencias sin baremos.\n\nPrimero presione 'Calcular puntajes' o 'Baremar resultados'.",
                        "Sin puntajes",
                        JOptionPane.WARNING_MESSAGE
                );
                return;
            }
        } else {
            // Band labels used for counting come from generarBaremosActuales, so the level rows
            // follow the current baremo configuration and its order.
            List<BaremoConfig> baremos = generarBaremosActuales();

            if (baremos.isEmpty()) {
                JOptionPane.showMessageDialog(
                        this,
                        "No se encontr\u00f3 una configuraci\u00f3n v\u00e1lida de baremos.",
                        "Baremo no v\u00e1lido",
                        JOptionPane.WARNING_MESSAGE
                );
                return;
            }

            for (int i = 0; i < modeloTablaResultados.getColumnCount(); i++) {
                String columna = modeloTablaResultados.getColumnName(i);

                if (!columna.startsWith("Nivel ")) {
                    continue;
                }

                encontroColumnas = true;
                // A column "Nivel Atencion" becomes the table name "Atencion", and "Nivel Variable
                // general" becomes "Variable general", which selects the variables pane.
                String nombreTabla = columna.replace("Nivel ", "").trim();

                if (nombreTabla.equalsIgnoreCase("variable general")) {
                    crearTablaFrecuenciaVariableGeneral(nombreTabla, i, baremos);
                } else {
                    crearTablaFrecuenciaDimension(nombreTabla, i, baremos);
                }
            }

            if (!encontroColumnas) {
                JOptionPane.showMessageDialog(
                        this,
                        "La tabla de resultados no tiene columnas de nivel.\n\nPara frecuencias con baremos, primero presione 'Baremar resultados'.\n\nTambi\u00e9n puede seleccionar 'Sin baremos: puntajes observados' para generar frecuencias desde puntajes.",
                        "Resultados no baremados",
                        JOptionPane.WARNING_MESSAGE
                );
                return;
            }
        }

        txtInformacion.setText(
                "Frecuencias generadas correctamente.\n\n"
                        + "Modo aplicado: " + modoFrecuencia + ".\n\n"
                        + "Se crearon tablas separadas para:\n\n"
                        + "1. Cada dimensi\u00f3n registrada.\n"
                        + "2. La variable general.\n\n"
                        + "Ahora puede presionar 'Generar gr\u00e1ficos' o 'Generar interpretaci\u00f3n'."
        );

        lblEstado.setText("Estado: frecuencias generadas en modo: " + modoFrecuencia + ".");
        // Jumps to the tab at index 7 of the main pane, so this index must change if the main tabs
        // are reordered.
        pestanas.setSelectedIndex(7);
    }

    /**
     * Each dimension gets its own table and a tab titled with its name, in the same order as the
     * results columns.
     */
    private void crearTablaFrecuenciaDimension(String nombreDimension, int columna, List<BaremoConfig> baremos) {
        TablaFrecuenciaConfig config = crearTablaFrecuencia(nombreDimension, columna, baremos);
        tablasFrecuenciasDimensiones.add(config);
        pestanasFrecuenciasDimensiones.addTab(nombreDimension, new JScrollPane(config.tabla));
    }

    private void crearTablaFrecuenciaVariableGeneral(String nombreVariable, int columna, List<BaremoConfig> baremos) {
        tablaFrecuenciaVariableGeneral = crearTablaFrecuencia(nombreVariable, columna, baremos);
        // The tab is always titled "Variable general" whatever the column name was.
        pestanasFrecuenciasVariables.addTab("Variable general", new JScrollPane(tablaFrecuenciaVariableGeneral.tabla));
    }

    private void crearTablaFrecuenciaDimensionSinBaremo(String nombreDimension, int columna) {
        TablaFrecuenciaConfig config = crearTablaFrecuenciaSinBaremo(nombreDimension, columna);
        tablasFrecuenciasDimensiones.add(config);
        pestanasFrecuenciasDimensiones.addTab(nombreDimension, new JScrollPane(config.tabla));
    }

    private void crearTablaFrecuenciaVariableGeneralSinBaremo(String nombreVariable, int columna) {
        tablaFrecuenciaVariableGeneral = crearTablaFrecuenciaSinBaremo(nombreVariable, columna);
        pestanasFrecuenciasVariables.addTab("Variable general", new JScrollPane(tablaFrecuenciaVariableGeneral.tabla));
    }

    /**
     * Builds the level table for one "Nivel" column: one row per baremo in list order, then
     * optional "Sin datos" and "Fuera de rango" rows, then a Total row.
     */
    private TablaFrecuenciaConfig crearTablaFrecuencia(String nombre, int columna, List<BaremoConfig> baremos) {
        DefaultTableModel modelo = new DefaultTableModel();
        modelo.addColumn("Nivel");
        modelo.addColumn("Frecuencia");
        modelo.addColumn("Porcentaje");

        JTable tabla = crearTablaFrecuenciaBase(modelo);

        // Every percentage uses all result rows as its denominator, including empty and
        // out-of-range ones; for example, 3 of 40 rows gives "7.50%".
        int total = modeloTablaResultados.getRowCount();
        // The mode is read again here rather than passed in, so the labels follow whatever the
        // combo shows at build time.
        String modoFrecuencia = obtenerModoFrecuenciaSeleccionado();

        for (BaremoConfig baremo : baremos) {
            int frecuencia = 0;

            for (int fila = 0; fila < total; fila++) {
                // Counting matches cell text against the level name; it does not apply
                // BaremoConfig.contiene to a score.
                Object valor = modeloTablaResultados.getValueAt(fila, columna);

                if (valor == null) {
                    continue;
                }

                String nivel = valor.toString();

                if (nivel.equalsIgnoreCase(baremo.nivel)) {
                    frecuencia++;
                }
            }

            double porcentaje = total == 0 ? 0 : ((double) frecuencia * 100.0) / total;

            modelo.addRow(new Object[]{
                    construirEtiquetaNivelFrecuencia(baremo, modoFrecuencia),
                    frecuencia,
                    formatearPorcentaje(porcentaje)
            });
        }

        // These two special labels get rows only when present, which keeps tables without such
        // cases limited to the baremo levels and the total.
        int sinDatos = contarValoresEspecialesFrecuencia(columna, "Sin datos");

        if (sinDatos > 0) {
            double porcentajeSinDatos = total == 0 ? 0 : ((double) sinDatos * 100.0) / total;

            modelo.addRow(new Object[]{
                    "Sin datos",
                    sinDatos,
                    formatearPorcentaje(porcentajeSinDatos)
            });
        }

        int fueraRango = contarValoresEspecialesFrecuencia(columna, "Fuera de rango");

        if (fueraRango > 0) {
            double porcentajeFueraRango = total == 0 ? 0 : ((double) fueraRango * 100.0) / total;

            modelo.addRow(new Object[]{
                    "Fuera de rango",
                    fueraRango,
                    formatearPorcentaje(porcentajeFueraRango)
            });
        }

        // The Total row shows the full row count and a fixed "100.00%" label instead of a sum of
        // the rows above.
        modelo.addRow(new Object[]{
                "Total",
                total,
                "100.00%"
        });

        ajustarAnchoColumnasFrecuencia(tabla);

        return new TablaFrecuenciaConfig(nombre, tabla, modelo);
    }

    /**
     * Builds a table of distinct observed values for one score column. Blank, null and "Sin datos"
     * cells are counted apart and listed after the scores, just before the Total row.
     */
    private TablaFrecuenciaConfig crearTablaFrecuenciaSinBaremo(String nombre, int columna) {
        DefaultTableModel modelo = new DefaultTableModel();
        modelo.addColumn("Puntaje observado");
        modelo.addColumn("Frecuencia");
        modelo.addColumn("Porcentaje");

        JTable tabla = crearTablaFrecuenciaBase(modelo);

        // The comparator makes the map iterate numbers in numeric order first and then text;
        // because TreeMap merges keys the comparator calls equal, text values that differ only in
        // case share one row.
        Map<String, Integer> frecuencias = new TreeMap<>((a, b) -> compararClavesFrecuencia(a, b));
        int total = modeloTablaResultados.getRowCount();
        int sinDatos = 0;

        for (int fila = 0; fila < total; fila++) {
            Object valor = modeloTablaResultados.getValueAt(fila, columna);

            // Whitespace-only cells count as missing, just like null and "Sin datos", so they
            // never become a score row.
            if (valor == null || valor.toString().trim().isEmpty() || valor.toString().equalsIgnoreCase("Sin datos")) {
                sinDatos++;
                continue;
            }

            Double numero = convertirTextoNumerico(valor.toString());
            String clave;

            if (numero != null) {
                // Numeric values are keyed with two decimals, so a cell whose number rounds to 7
                // is keyed "7.00", and every value that rounds to the same two decimals lands in
                // one row.
                clave = formatearNumeroVisualBaremo(redondear(numero, 2));
            } else {
                // Non-numeric text is trimmed so that surrounding spaces do not split a value into
                // separate rows.
                clave = valor.toString().trim();
            }

            frecuencias.put(clave, frecuencias.getOrDefault(clave, 0) + 1);
        }

        // Iterating keySet of the TreeMap yields rows already sorted by compararClavesFrecuencia.
        for (String puntaje : frecuencias.keySet()) {
            int frecuencia = frecuencias.get(puntaje);
            double porcentaje = total == 0 ? 0 : ((double) frecuencia * 100.0) / total;

            modelo.addRow(new Object[]{
                    puntaje,
                    frecuencia,
                    formatearPorcentaje(porcentaje)
            });
        }

        if (sinDatos > 0) {
            double porcentajeSinDatos = total == 0 ? 0 : ((double) sinDatos * 100.0) / total;

            modelo.addRow(new Object[]{
                    "Sin datos",
                    sinDatos,
                    formatearPorcentaje(porcentajeSinDatos)
            });
        }

        modelo.addRow(new Object[]{
                "Total",
                total,
                "100.00%"
        });

        ajustarAnchoColumnasFrecuencia(tabla);

        return new TablaFrecuenciaConfig(nombre, tabla, modelo);
    }

    private JTable crearTablaFrecuenciaBase(DefaultTableModel modelo) {
        JTable tabla = new JTable(modelo);
        aplicarEstiloTabla(tabla);
        return tabla;
    }

    private void ajustarAnchoColumnasFrecuencia(JTable tabla) {
        // Column widths are fitted to content within the bounds 100 and 420 passed to the shared
        // helper.
        ajustarColumnasAutomaticamente(tabla, 100, 420);
    }

    /**
     * Scans the whole column and counts cells whose text equals the given label, ignoring case.
     */
    private int contarValoresEspecialesFrecuencia(int columna, String valorEspecial) {
        int contador = 0;

        for (int fila = 0; fila < modeloTablaResultados.getRowCount(); fila++) {
            Object valor = modeloTablaResultados.getValueAt(fila, columna);

            if (valor != null && valor.toString().equalsIgnoreCase(valorEspecial)) {
                contador++;
            }
        }

        return contador;
    }

    /**
     * Returns the levels-only mode when there is no combo or no selection, so generation still
     * works before the combo exists.
     */
    private String obtenerModoFrecuenciaSeleccionado() {
        if (cmbModoFrecuencia == null || cmbModoFrecuencia.getSelectedItem() == null) {
            return "Con baremos: solo niveles";
        }

        return cmbModoFrecuencia.getSelectedItem().toString();
    }

    /**
     * For a baremo "Bajo" with minimoVisual 10 and maximo 20 that is not the last band, the
     * mathematical mode gives "Bajo [10.00 ≤ x < 20.00]" and any other baremo mode gives "Bajo
     * [desde 10.00 hasta menos de 20.00]"; the last band uses ≤ or "hasta" instead.
     */
    private String construirEtiquetaNivelFrecuencia(BaremoConfig baremo, String modoFrecuencia) {
        // Observed-score modes, levels-only mode and a null mode all fall back to the bare level
        // name.
        if (modoFrecuencia == null || modoFrecuencia.startsWith("Sin baremos") || modoFrecuencia.equals("Con baremos: solo niveles")) {
            return baremo.nivel;
        }

        String minimo = formatearNumeroVisualBaremo(baremo.minimoVisual);
        String maximo = formatearNumeroVisualBaremo(baremo.maximo);

        if (modoFrecuencia.equals("Con baremos matem\u00e1ticos")) {
            if (baremo.ultimoIntervalo) {
                return baremo.nivel + " [" + minimo + " \u2264 x \u2264 " + maximo + "]";
            }

            return baremo.nivel + " [" + minimo + " \u2264 x < " + maximo + "]";
        }

        if (baremo.ultimoIntervalo) {
            return baremo.nivel + " [desde " + minimo + " hasta " + maximo + "]";
        }

        return baremo.nivel + " [desde " + minimo + " hasta menos de " + maximo + "]";
    }

    private String formatearNumeroVisualBaremo(double valor) {
        // Locale.US forces a dot as the decimal separator whatever the system locale is, so 7.0
        // always prints as "7.00".
        return String.format(Locale.US, "%.2f", valor);
    }

    private String formatearPorcentaje(double valor) {
        // The doubled percent sign prints a literal %, so 12.5 becomes "12.50%".
        return String.format(Locale.US, "%.2f%%", valor);
    }

    /**
     * Ordering rule for observed-score keys: two values that both parse are compared numerically,
     * a number always sorts before text, and two texts compare ignoring case. For example,
     * "10.00", "9.50" and "N/A" sort as 9.50, 10.00, N/A, where a plain string comparison would
     * put "10.00" first.
     */
    private int compararClavesFrecuencia(String a, String b) {
        Double numA = convertirTextoNumerico(a);
        Double numB = convertirTextoNumerico(b);

        if (numA != null && numB != null) {
            return Double.compare(numA, numB);
        }

        if (numA != null) {
            return -1;
        }

        if (numB != null) {
            return 1;
        }

        return a.compareToIgnoreCase(b);
    }

    /**
     * Builds one chart panel per stored frequency table, so the charts reflect the last run of
     * generarFrecuencias, not the current results table.
     */
    private void generarGraficosFrecuencias() {
        // Charts need at least one dimension table or the variable general table to exist.
        if (tablasFrecuenciasDimensiones.isEmpty() && tablaFrecuenciaVariableGeneral == null) {
            JOptionPane.showMessageDialog(
                    this,
                    "No hay frecuencias para graficar.\n\nPrimero presione 'Generar frecuencias'.",
                    "Sin frecuencias",
                    JOptionPane.WARNING_MESSAGE
            );
            return;
        }

        limpiarGraficos();

        for (TablaFrecuenciaConfig config : tablasFrecuenciasDimensiones) {
            PanelGraficoFrecuencia grafico = new PanelGraficoFrecuencia(config);
            pestanasGraficosDimensiones.addTab(config.nombre, crearScrollGrafico(grafico));
        }

        if (tablaFrecuenciaVariableGeneral != null) {
            PanelGraficoFrecuencia grafico = new PanelGraficoFrecuencia(tablaFrecuenciaVariableGeneral);
            // The variable chart tab is always titled "Variable general", matching its frequency
            // tab.
            pestanasGraficosVariables.addTab("Variable general", crearScrollGrafico(grafico));
        }

        txtInformacion.setText(
                "Gr\u00e1ficos generados correctamente.\n\n"
                        + "Se crearon figuras para cada dimensi\u00f3n y para la variable general.\n\n"
                        + "Opciones disponibles:\n"
                        + "- Barras verticales y horizontales.\n"
                        + "- Circular o pastel.\n"
                        + "- Dona.\n"
                        + "- L\u00ednea de tendencia.\n"
                        + "- Pareto.\n\n"
                        + "Tambi\u00e9n puede cambiar colores, usar blanco y negro, modificar tama\u00f1os de letra, mostrar valores o porcentajes y exportar la figura como PNG."
        );

        lblEstado.setText("Estado: gr\u00e1ficos generados desde las frecuencias.");
        // Jumps to the tab at index 8 of the main pane, which must match the position of the
        // charts view.
        pestanas.setSelectedIndex(8);
    }

    private JScrollPane crearScrollGrafico(PanelGraficoFrecuencia grafico) {
        JScrollPane scroll = new JScrollPane(grafico);
        scroll.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(COLOR_LINEA),
                BorderFactory.createEmptyBorder(8, 8, 8, 8)
        ));
        scroll.getViewport().setBackground(COLOR_FONDO);
        // The vertical bar is always shown so the viewport width does not jump when a chart grows
        // taller than the view.
        scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Larger unit and block steps make scrolling over tall charts move in useful distances
        // rather than pixel by pixel.
        scroll.getVerticalScrollBar().setUnitIncrement(34);
        scroll.getVerticalScrollBar().setBlockIncrement(180);
        scroll.getHorizontalScrollBar().setUnitIncrement(28);
        estilizarScroll(scroll);
        return scroll;
    }

    /**
     * Creates no new panels: changes to chart settings appear only through the repaint of the
     * panels that already exist.
     */
    private void actualizarGraficos() {
        repaintGraficos();

        txtInformacion.setText(
                "Gr\u00e1ficos actualizados correctamente.\n\n"
                        + "Se aplicaron los cambios de tipo de gr\u00e1fico, modo visual, colores, tama\u00f1os de letra y visualizaci\u00f3n de frecuencias o porcentajes."
        );

        lblEstado.setText("Estado: gr\u00e1ficos actualizados.");
    }

    private void repaintGraficos() {
        revalidarYRepintarPestanasGraficos(pestanasGraficosDimensiones);
        revalidarYRepintarPestanasGraficos(pestanasGraficosVariables);
    }

    /**
     * The parameter shadows the main pestanas field, so only the given pane is walked, and a null
     * pane before charts exist is ignored.
     */
    private void revalidarYRepintarPestanasGraficos(JTabbedPane pestanas) {
        if (pestanas == null) {
            return;
        }

        for (int i = 0; i < pestanas.getTabCount(); i++) {
            Component componente = pestanas.getComponentAt(i);
            // Revalidate runs before repaint so a change in preferred size is laid out before the
            // panel is drawn again.
            componente.revalidate();
            componente.repaint();
        }
    }

    private void seleccionarColorPrincipalGrafico() {
        Color color = JColorChooser.showDialog(
                this,
                "Seleccione el color principal del gr\u00e1fico",
                colorPrincipalGrafico
        );

        // A null result means the dialog was cancelled, and the current colour is kept.
        if (color != null) {
            colorPrincipalGrafico = color;
            repaintGraficos();
        }
    }

    private void seleccionarColorSecundarioGrafico() {
        Color color = JColorChooser.showDialog(
                this,
                "Seleccione el color secundario del gr\u00e1fico",
                colorSecundarioGrafico
        );

        if (color != null) {
            colorSecundarioGrafico = color;
            repaintGraficos();
        }
    }

    /**
     * Exports the chart in the currently selected tabs. It checks that a chart is visible, asks
     * for a file, adds the .png suffix when needed, paints the panel into an image and writes that
     * image.
     */
    private void exportarGraficoActualPNG() {
        PanelGraficoFrecuencia grafico = obtenerGraficoVisible();

        if (grafico == null) {
            JOptionPane.showMessageDialog(
                    this,
                    "No hay un gr\u00e1fico visible para exportar.\n\nPrimero genere los gr\u00e1ficos.",
                    "Sin gr\u00e1fico",
                    JOptionPane.WARNING_MESSAGE
            );
            return;
        }

        JFileChooser selector = new JFileChooser();
        selector.setDialogTitle("Guardar gr\u00e1fico como PNG");
        selector.setSelectedFile(new File("grafico_inudi_baremator.png"));

        int opcion = selector.showSaveDialog(this);

        if (opcion != JFileChooser.APPROVE_OPTION) {
            return;
        }

        File archivo = selector.getSelectedFile();

        // The check ignores case, so "figura.PNG" is kept as it is while "figura" becomes
        // "figura.png".
        if (!archivo.getName().toLowerCase().endsWith(".png")) {
            archivo = new File(archivo.getAbsolutePath() + ".png");
        }

        try {
            // The larger of the current size and the preferred size is used, so a chart only
            // partly visible inside its scroll pane is still drawn in full.
            int ancho = Math.max(grafico.getWidth(), grafico.getPreferredSize().width);
            int alto = Math.max(grafico.getHeight(), grafico.getPreferredSize().height);

            // The ARGB image keeps any area that the panel leaves unpainted transparent.
            BufferedImage imagen = new BufferedImage(ancho, alto, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g2 = imagen.createGraphics();

            // The panel is resized before painting so it lays out its drawing for the full export
            // size.
            grafico.setSize(ancho, alto);
            grafico.paint(g2);
            g2.dispose();

            ImageIO.write(imagen, "png", archivo);

            JOptionPane.showMessageDialog(
                    this,
                    "Gr\u00e1fico exportado correctamente:\n\n" + archivo.getAbsolutePath(),
                    "Exportaci\u00f3n completada",
                    JOptionPane.INFORMATION_MESSAGE
            );

            lblEstado.setText("Estado: gr\u00e1fico exportado como PNG.");

        } catch (Exception e) {
            JOptionPane.showMessageDialog(
                    this,
                    "No se pudo exportar el gr\u00e1fico.\n\nDetalle: " + e.getMessage(),
                    "Error al exportar",
                    JOptionPane.ERROR_MESSAGE
            );
        }
    }

    /**
     * Maps the outer chart tab index to its inner pane: 0 means dimensions, 1 means variables, and
     * anything else gives no chart.
     */
    private PanelGraficoFrecuencia obtenerGraficoVisible() {
        if (pestanasGraficos == null) {
            return null;
        }

        int indiceTipo = pestanasGraficos.getSelectedIndex();

        if (indiceTipo == 0) {
            return buscarGraficoEnPestanas(pestanasGraficosDimensiones);
        }

        if (indiceTipo == 1) {
            return buscarGraficoEnPestanas(pestanasGraficosVariables);
        }

        return null;
    }

    /**
     * Returns null when the pane is missing, empty or has no selected tab; otherwise it searches
     * the selected tab component.
     */
    private PanelGraficoFrecuencia buscarGraficoEnPestanas(JTabbedPane pestanas) {
        if (pestanas == null || pestanas.getTabCount() == 0) {
            return null;
        }

        int indice = pestanas.getSelectedIndex();

        if (indice < 0) {
            return null;
        }

        Component componente = pestanas.getComponentAt(indice);
        return buscarPanelGrafico(componente);
    }

    /**
     * Searches depth first and returns the first chart panel found.
     */
    private PanelGraficoFrecuencia buscarPanelGrafico(Component componente) {
        if (componente == null) {
            return null;
        }

        if (componente instanceof PanelGraficoFrecuencia) {
            return (PanelGraficoFrecuencia) componente;
        }

        // The scroll pane check must come before the generic Container case, so the search goes to
        // the viewport view and does not walk the scroll bars first.
        if (componente instanceof JScrollPane) {
            JScrollPane scroll = (JScrollPane) componente;
            return buscarPanelGrafico(scroll.getViewport().getView());
        }

        if (componente instanceof Container) {
            Container contenedor = (Container) componente;

            for (Component hijo : contenedor.getComponents()) {
                PanelGraficoFrecuencia encontrado = buscarPanelGrafico(hijo);

                if (encontrado != null) {
                    return encontrado;
                }
            }
        }

        return null;
    }

    /**
     * Reads the spinner value through its text. A value of 14 gives 14, while a null spinner, a
     * null value or text such as "14.5" that is not an integer gives valorDefecto.
     */
    private int obtenerEnteroSpinner(JSpinner spinner, int valorDefecto) {
        try {
            if (spinner == null || spinner.getValue() == null) {
                return valorDefecto;
            }

            return Integer.parseInt(spinner.getValue().toString());

        } catch (Exception e) {
            return valorDefecto;
        }
    }
}
