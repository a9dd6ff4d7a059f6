/*
 * Swing main window of a scoring tool: it holds the information text area, the status label, the
 * tab pane and the chart controls, together with small nested holders for frequency rows,
 * descriptive summaries, result figures, column and dimension settings, scale intervals, frequency
 * tables and chart points. generarResumenFrecuenciaParaReporte turns a frequency table model into
 * one report line, mostrarAyuda fills the information area with fixed guidance, and salir ends the
 * program after confirmation. PanelGraficoFrecuencia draws one frequency table as a chart. Each
 * time it sizes or paints itself it reads the frame's chart-type combo, title field and font-size
 * spinners, so those controls are state shared between the frame and every chart panel.
 */
package torvitia;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.util.List;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.table.DefaultTableModel;

public class MainFrame extends JFrame {
    /**
     * Shared chart palette: COLOR_LINEA outlines the rounded card drawn behind each chart, and
     * COLOR_TEXTO colours the chart title.
     */
    private static final Color COLOR_LINEA = new Color(218, 226, 223);
    private static final Color COLOR_TEXTO = new Color(31, 41, 46);
    private JTextArea txtInformacion;
    private JLabel lblEstado;
    private JTabbedPane pestanas;
    /**
     * Chart controls read by PanelGraficoFrecuencia at size and paint time. The combo's selected
     * text must match one of the literal type names tested there exactly; any other text is drawn
     * as vertical bars.
     */
    private JComboBox<String> cmbTipoGrafico;
    private JTextField txtTituloGrafico;
    /**
     * These spinner values are passed to obtenerEnteroSpinner with fallbacks of 18 for the title
     * and 12 for the value text.
     */
    private JSpinner spnTamTituloGrafico;
    private JSpinner spnTamValoresGrafico;

    /**
     * One row of a frequency table; the percentage is kept as already formatted text, whereas
     * DatoGrafico keeps it as a double.
     */
    private static class FilaFrecuencia {
        String nivel;
        int frecuencia;
        String porcentaje;

        FilaFrecuencia(String nivel, int frecuencia, String porcentaje) {
            this.nivel = nivel;
            this.frecuencia = frecuencia;
            this.porcentaje = porcentaje;
        }
    }

    /**
     * Descriptive statistics holder. The constructor sets the statistics from media to curtosis to
     * NaN and the mode text to "No calculable", so any of them left unfilled stays recognisable as
     * not computed. porcentajePerdido and the counts start at zero, and calculable starts at
     * false.
     */
    private static class ResumenDescriptivo {
        boolean calculable;
        int nValido;
        int nPerdido;
        int total;
        double porcentajePerdido;
        double media;
        double mediana;
        String modaTexto;
        double desviacion;
        double varianza;
        double minimo;
        double maximo;
        double rango;
        double p25;
        double p50;
        double p75;
        double asimetria;
        double curtosis;

        ResumenDescriptivo() {
            media = Double.NaN;
            mediana = Double.NaN;
            modaTexto = "No calculable";
            desviacion = Double.NaN;
            varianza = Double.NaN;
            minimo = Double.NaN;
            maximo = Double.NaN;
            rango = Double.NaN;
            p25 = Double.NaN;
            p50 = Double.NaN;
            p75 = Double.NaN;
            asimetria = Double.NaN;
            curtosis = Double.NaN;
        }
    }

    /**
     * Result holder with no constructor: alfa starts at 0.0 and alfaCalculable at false until set,
     * so callers must check the flag before using alfa. casosValidos and casosExcluidos count
     * cases kept and dropped.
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
     * Per-column settings. The detected type is stored next to the selected one so that both can
     * be kept, and the counts and the examples text arrive already computed.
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
     * Keeps the column text as typed, for example "1-3", beside the parsed column indices; the
     * list reference is stored as given, so later changes to that list are seen here.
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
     * One level of a scale. contiene tests only minimo and maximo, and minimoVisual is stored
     * apart from them without taking part in that test. ultimoIntervalo makes the upper bound
     * inclusive.
     */
    private static class BaremoConfig {
        String nivel;
        double minimo;
        double minimoVisual;
        double maximo;
        boolean ultimoIntervalo;
        String criterio;

        /**
         * Callers that name no criterion get the default text "Amplitud de rango" in criterio.
         */
        BaremoConfig(String nivel, double minimo, double minimoVisual, double maximo, boolean ultimoIntervalo) {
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

        // El último intervalo incluye su límite superior; los demás lo excluyen.
        boolean contiene(double valor) {
            if (ultimoIntervalo) {
                return valor >= minimo && valor <= maximo;
            }
            // Example with levels 1–2.33 and 2.33–3.67: the value 2.33 falls only in the second
            // level, because this branch excludes maximo. Adjacent levels therefore never both
            // contain a value.
            return valor >= minimo && valor < maximo;
        }
    }

    /**
     * Bundles a table's display name, view and model; the chart panel and the report summary both
     * read the data from modelo.
     */
    private static class TablaFrecuenciaConfig {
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
     * Chart input point; obtenerDatosGrafico returns a list of these for a table model, and the
     * panel draws from that list.
     */
    private static class DatoGrafico {
        String nivel;
        int frecuencia;
        double porcentaje;

        DatoGrafico(String nivel, int frecuencia, double porcentaje) {
            this.nivel = nivel;
            this.frecuencia = frecuencia;
            this.porcentaje = porcentaje;
        }
    }

    /**
     * Builds one report line for a table. The predominant level comes first, and only when
     * obtenerNivelPredominante returns a row. Then every level row follows as level=frequency
     * (percentage). It reads columns 0, 1 and 2 of the model, so the table has to keep that column
     * order.
     */
    private String generarResumenFrecuenciaParaReporte(TablaFrecuenciaConfig config) {
        StringBuilder r = new StringBuilder();
        r.append("- ").append(config.nombre).append(": ");
        FilaFrecuencia pred = obtenerNivelPredominante(config.modelo);
        if (pred != null) {
            r.append("nivel predominante=").append(pred.nivel)
                    .append(", frecuencia=").append(pred.frecuencia)
                    .append(", porcentaje=").append(pred.porcentaje)
                    .append(". ");
        }
        r.append("Distribuci\u00f3n: ");
        for (int i = 0; i < config.modelo.getRowCount(); i++) {
            Object nivel = config.modelo.getValueAt(i, 0);
            // Rows with no level, or labelled Total in any letter case, are skipped so the total
            // is not reported as a level. Example: rows Bajo, Medio, Alto and Total produce three
            // entries.
            if (nivel == null || nivel.toString().equalsIgnoreCase("Total")) continue;
            r.append(nivel).append("=")
                    .append(config.modelo.getValueAt(i, 1))
                    .append(" (")
                    .append(config.modelo.getValueAt(i, 2))
                    .append("); ");
        }
        // The text ends with "; " after the last level, or with "Distribución: " when no level row
        // remains.
        return r.toString();
    }

    /**
     * Replaces the information area with fixed guidance, updates the status label and then selects
     * tab 0. It needs the text area, the label and the tab pane to be created first.
     */
    private void mostrarAyuda() {
        txtInformacion.setText(
                "AYUDA METODOL\u00d3GICA\n\n" +
                "Flujo actual del sistema:\n\n" +
                "1. Pegar datos desde Excel.\n" +
                "2. Si las respuestas est\u00e1n escritas como texto ordinal, presionar 'Codificar escala ordinal'.\n" +
                "3. Crear, editar o eliminar dimensiones.\n" +
                "3. Asociar \u00edtems o columnas a cada dimensi\u00f3n.\n" +
                "4. Configurar el baremo.\n" +
                "5. Calcular puntajes promedio por dimensi\u00f3n.\n" +
                "6. Calcular la variable general.\n" +
                "7. Baremar dimensiones y variable general.\n" +
                "8. Generar frecuencias separadas por cada dimensi\u00f3n y por variable general.\n" +
                "9. Generar descriptivos completos con lectura diferenciada para \u00edtems ordinales y puntajes compuestos.\n" +
                "10. Generar gr\u00e1ficos y figuras modernas.\n" +
                "11. Generar interpretaci\u00f3n autom\u00e1tica para apoyar la redacci\u00f3n de resultados.\n" +
                "12. Generar reporte metodol\u00f3gico autom\u00e1tico para documentar el procedimiento.\n" +
                "13. Copiar resultados para pegarlos en Excel.\n" +
                "14. Copiar frecuencias para pegarlas en Excel.\n\n" +
                "Ejemplos para definir columnas:\n\n" +
                "Dimensi\u00f3n 1: 1-3\n" +
                "Dimensi\u00f3n 2: 4-7\n" +
                "Dimensi\u00f3n 3: 8-11\n\n" +
                "Edici\u00f3n de dimensiones:\n\n" +
                "Si se equivoca al registrar una dimensi\u00f3n, puede seleccionarla en la tabla y usar 'Editar dimensi\u00f3n' o 'Eliminar dimensi\u00f3n'. Cuando se modifica una dimensi\u00f3n, los resultados, frecuencias e interpretaciones se limpian autom\u00e1ticamente para evitar inconsistencias.\n\n" +
                "Codificaci\u00f3n de textos Likert:\n\n" +
                "El bot\u00f3n 'Codificar escala ordinal' transforma respuestas como Nunca, Casi nunca, A veces, Casi siempre y Siempre en valores 1, 2, 3, 4 y 5. Use este bot\u00f3n cuando los datos pegados desde Excel est\u00e9n en texto y no en n\u00fameros.\n\n" +
                "Tipos de baremo:\n\n" +
                "- 3 niveles: Bajo, Medio, Alto.\n" +
                "- 5 niveles: Muy bajo, Bajo, Medio, Alto, Muy alto.\n" +
                "- Personalizado: escriba sus propias etiquetas separadas por coma.\n\n" +
                "Criterio de intervalos:\n\n" +
                "Los baremos se aplican sin superposici\u00f3n. Los niveles intermedios incluyen el l\u00edmite inferior y excluyen el l\u00edmite superior; el \u00faltimo nivel incluye el valor m\u00e1ximo de la escala.\n\n" +
                "Frecuencias:\n\n" +
                "Despu\u00e9s de baremar, puede generar tablas separadas para cada dimensi\u00f3n y para la variable general. Esto es \u00fatil para presentar resultados descriptivos en una tesis.\n\n" +
                "Gr\u00e1ficos y figuras:\n\n" +
                "Despu\u00e9s de generar frecuencias, el sistema permite crear figuras modernas para cada dimensi\u00f3n y para la variable general. Puede elegir barras verticales, barras horizontales, gr\u00e1fico circular, dona, l\u00ednea de tendencia o Pareto. Tambi\u00e9n puede trabajar a color o en blanco y negro, editar colores, modificar tama\u00f1os de letras y exportar la figura como PNG.\n\n" +
                "Recomendaci\u00f3n metodol\u00f3gica: para tesis se sugieren principalmente gr\u00e1ficos de barras, porque permiten comparar frecuencias y porcentajes con mayor claridad. Los gr\u00e1ficos circulares o de dona deben usarse cuando hay pocos niveles y cuando se desea mostrar composici\u00f3n porcentual.\n\n" +
                "Interpretaci\u00f3n autom\u00e1tica:\n\n" +
                "El sistema identifica el nivel predominante de cada dimensi\u00f3n y de la variable general. Luego genera un texto base que puede ayudar al estudiante a redactar sus resultados descriptivos.\n\n" +
                "Salida pr\u00e1ctica:\n\n" +
                "Use 'Copiar resultados' para llevar los puntajes y niveles a Excel.\n" +
                "Use 'Copiar frecuencias' para llevar las tablas descriptivas a Excel.\n\n" +
                "Criterio metodol\u00f3gico:\n\n" +
                "Los \u00edtems tipo Likert pueden agruparse en dimensiones. Al promediar varios \u00edtems, se obtiene un puntaje compuesto. Luego, al promediar las dimensiones, se obtiene la variable general."
        );
        lblEstado.setText("Estado: ayuda metodol\u00f3gica mostrada.");
        pestanas.setSelectedIndex(0);
    }

    /**
     * Only a YES answer stops the JVM with status 0; NO or closing the dialog leaves the window
     * open.
     */
    private void salir() {
        int op = JOptionPane.showConfirmDialog(
                this,
                "\u00bfDesea salir de INUDI BAREMATOR?",
                "Confirmar salida",
                JOptionPane.YES_NO_OPTION
        );
        if (op == JOptionPane.YES_OPTION) {
            System.exit(0);
        }
    }

    /**
     * As an inner class, the panel reads the frame's chart controls live, so changes to them show
     * only after the panel is revalidated or repainted. Implementing Scrollable lets it take the
     * viewport's width while growing taller than the viewport.
     */
    private class PanelGraficoFrecuencia extends JPanel implements Scrollable {

        private TablaFrecuenciaConfig config;
        /**
         * Floors for the preferred size: the figure never asks for less than 1040×680.
         */
        private final int anchoMinimoFigura = 1040;
        private final int altoMinimoFigura = 680;

        PanelGraficoFrecuencia(TablaFrecuenciaConfig config) {
            this.config = config;
            setBackground(Color.WHITE);
            setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        }

        /**
         * Width follows the viewport width minus 12, but never below 1040, and falls back to 1120
         * when there is no viewport. Height grows with the number of categories in a way that
         * depends on the chart type. Example: 6 categories give 280 + 6*92 = 832 for horizontal
         * bars and 650 + (6-4)*34 = 718 for vertical bars.
         */
        @Override
        public Dimension getPreferredSize() {
            String tipo = obtenerTipoGraficoActual();
            // At least one category is counted even with no data, so every formula below still
            // gives a height.
            int categorias = Math.max(1, obtenerCantidadCategoriasGraficables());
            int anchoViewport = obtenerAnchoViewportDisponible();
            int ancho = Math.max(anchoMinimoFigura, anchoViewport > 0 ? anchoViewport : 1120);
            int alto;
            if (tipo.equals("Barras horizontales")) {
                alto = Math.max(altoMinimoFigura, 280 + categorias * 92);
            } else if (tipo.equals("Circular / pastel") || tipo.equals("Dona")) {
                alto = Math.max(altoMinimoFigura, 360 + categorias * 42);
            } else if (tipo.equals("Pareto")) {
                alto = Math.max(altoMinimoFigura, 660 + Math.max(0, categorias - 4) * 34);
            } else {
                // Vertical bars, trend line and any unrecognised type share this formula; with up
                // to 4 categories the height stays at the 680 floor, because 650 is below it.
                alto = Math.max(altoMinimoFigura, 650 + Math.max(0, categorias - 4) * 34);
            }
            return new Dimension(ancho, alto);
        }

        /**
         * Reports the whole figure size so that an enclosing scroll pane starts out sized to it.
         */
        @Override
        public Dimension getPreferredScrollableViewportSize() {
            return getPreferredSize();
        }

        /**
         * Fixed steps of 22 pixels per unit and 120 per block, whatever the orientation or
         * direction.
         */
        @Override
        public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
            return 22;
        }

        @Override
        public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
            return 120;
        }

        /**
         * Returning true makes the viewport lay the panel out at its own width, and the chart code
         * then uses getWidth. Height is not tracked, so tall charts scroll vertically.
         */
        @Override
        public boolean getScrollableTracksViewportWidth() {
            return true;
        }

        @Override
        public boolean getScrollableTracksViewportHeight() {
            return false;
        }

        /**
         * The result is clamped at 0, and it is also 0 when the parent is not a JViewport;
         * getPreferredSize treats 0 as "use 1120".
         */
        private int obtenerAnchoViewportDisponible() {
            Container parent = getParent();
            if (parent instanceof JViewport) {
                return Math.max(0, parent.getWidth() - 12);
            }
            return 0;
        }

        /**
         * A missing config or model, or an empty data list, still counts as one category.
         */
        private int obtenerCantidadCategoriasGraficables() {
            if (config == null || config.modelo == null) return 1;
            return Math.max(1, obtenerDatosGrafico(config.modelo).size());
        }

        /**
         * Falls back to vertical bars while the combo does not exist or has nothing selected.
         */
        private String obtenerTipoGraficoActual() {
            if (cmbTipoGrafico != null && cmbTipoGrafico.getSelectedItem() != null) {
                return cmbTipoGrafico.getSelectedItem().toString();
            }
            return "Barras verticales";
        }

        /**
         * Paints on a copy of the Graphics, so the hints, fonts, colours and strokes set below do
         * not leak to other painting; the copy is disposed on both exits. With no data only the
         * message is drawn; otherwise it draws the background, the title, the chosen chart and
         * then the note.
         */
        @Override
        protected void paintComponent(Graphics graphics) {
            super.paintComponent(graphics);
            Graphics2D g = (Graphics2D) graphics.create();
            configurarCalidadGrafica(g);

            // Needs config and config.modelo to be non-null while painting.
            List<DatoGrafico> datos = obtenerDatosGrafico(config.modelo);
            if (datos.isEmpty()) {
                dibujarMensajeSinDatos(g);
                g.dispose();
                return;
            }

            String tipo = obtenerTipoGraficoActual();
            dibujarFondoModerno(g);
            dibujarTitulo(g, config.nombre);

            // An unknown combo text reaches the default branch and is drawn as vertical bars.
            switch (tipo) {
                case "Barras horizontales":
                    dibujarBarrasHorizontales(g, datos);
                    break;
                case "Circular / pastel":
                    dibujarPastel(g, datos, false);
                    break;
                case "Dona":
                    dibujarPastel(g, datos, true);
                    break;
                case "Línea de tendencia":
                    dibujarLineaTendencia(g, datos);
                    break;
                case "Pareto":
                    dibujarPareto(g, datos);
                    break;
                case "Barras verticales":
                default:
                    dibujarBarrasVerticales(g, datos);
                    break;
            }
            dibujarNotaMetodologica(g, tipo);
            g.dispose();
        }

        /**
         * Turns on shape and text antialiasing and quality rendering for everything drawn
         * afterwards with this copy.
         */
        private void configurarCalidadGrafica(Graphics2D g) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        }

        /**
         * Fills the panel white, then draws a light rounded card inset 18 pixels with a
         * COLOR_LINEA outline; the card is at least 80×80 even on a very small panel.
         */
        private void dibujarFondoModerno(Graphics2D g) {
            int w = getWidth();
            int h = getHeight();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, w, h);
            int margen = 18;
            int anchoFondo = Math.max(80, w - margen * 2);
            int altoFondo = Math.max(80, h - margen * 2);
            g.setColor(new Color(249, 251, 250));
            g.fillRoundRect(margen, margen, anchoFondo, altoFondo, 28, 28);
            g.setColor(COLOR_LINEA);
            g.drawRoundRect(margen, margen, anchoFondo, altoFondo, 28, 28);
        }

        /**
         * Uses the trimmed title text, or "Distribución de frecuencias" when the field is absent
         * or blank, followed by ": " and the table name.
         */
        private void dibujarTitulo(Graphics2D g, String nombre) {
            int tamanoTitulo = obtenerEnteroSpinner(spnTamTituloGrafico, 18);
            String titulo = txtTituloGrafico == null ? "Distribución de frecuencias" : txtTituloGrafico.getText().trim();
            if (titulo.isEmpty()) titulo = "Distribución de frecuencias";
            String textoTitulo = titulo + ": " + nombre;
            g.setFont(new Font("Segoe UI", Font.BOLD, tamanoTitulo));
            g.setColor(COLOR_TEXTO);
            FontMetrics fm = g.getFontMetrics();
            // Text wider than the panel width minus 100 (at least 120) is shortened by
            // recortarTexto before drawing.
            int anchoMaximo = Math.max(120, getWidth() - 100);
            if (fm.stringWidth(textoTitulo) > anchoMaximo) {
                textoTitulo = recortarTexto(g, textoTitulo, anchoMaximo);
            }
            // Centred on baseline 62 but never starting left of x=35. The width is measured again
            // here, so a shortened title is centred by its new length.
            g.drawString(textoTitulo, Math.max(35, (getWidth() - fm.stringWidth(textoTitulo)) / 2), 62);
        }

        /**
         * Gap and bar width shrink as categories increase, within 14–34 and 30–150 pixels.
         * Example: a plot 900 wide with 3 categories gives a gap of min(34, 900/15=60) = 34 and a
         * bar width of min(150, (900-136)/3=254) = 150. The group then starts at 95 + (900-586)/2
         * + 34 = 286, so it is centred.
         */
        private void dibujarBarrasVerticales(Graphics2D g, List<DatoGrafico> datos) {
            int margenIzquierdo = 95;
            int margenDerecho = 65;
            int margenSuperior = 108;
            int margenInferior = 108;
            int ejeX = margenIzquierdo;
            int ejeY = getHeight() - margenInferior;
            int anchoArea = Math.max(260, getWidth() - margenIzquierdo - margenDerecho);
            int altoArea = Math.max(130, ejeY - margenSuperior);
            int maximaFrecuencia = obtenerMaximaFrecuencia(datos);
            int cantidad = datos.size();
            int espacio = Math.max(14, Math.min(34, anchoArea / Math.max(8, cantidad * 5)));
            int anchoBarra = Math.max(30, Math.min(150, (anchoArea - espacio * (cantidad + 1)) / Math.max(1, cantidad)));
            int inicioX = ejeX + Math.max(espacio, (anchoArea - (anchoBarra * cantidad + espacio * (cantidad + 1))) / 2 + espacio);
            dibujarEjes(g, ejeX, ejeY, anchoArea, altoArea);
            for (int indice = 0; indice < cantidad; indice++) {
                DatoGrafico grafico = datos.get(indice);
                // Bars scale to the largest frequency, which reaches altoArea-28 so there is room
                // for its label; a zero maximum gives flat bars and avoids dividing by zero.
                int altoBarra = maximaFrecuencia == 0 ? 0 : (int) ((grafico.frecuencia * 1.0 / maximaFrecuencia) * (altoArea - 28));
                int x = inicioX + indice * (anchoBarra + espacio);
                int y = ejeY - altoBarra;
                dibujarBarraModerna(g, x, y, anchoBarra, altoBarra, obtenerColorSerie(indice), true);
                // The value sits 8 pixels above the bar but never above margenSuperior+18, so it
                // stays below the title.
                dibujarTextoValor(g, grafico, x + anchoBarra / 2, Math.max(margenSuperior + 18, y - 8), true);
                // Labels get at least 46 pixels of width, even when bars are narrower.
                dibujarEtiquetaCentrada(g, grafico.nivel, x + anchoBarra / 2, ejeY + 28, Math.max(46, anchoBarra + 20));
            }
        }

        private void dibujarBarrasHorizontales(Graphics2D g, List<DatoGrafico> datos) {
            // The label column is the widest label plus 26, kept between 150 and max(170,
            // width/3).
            int anchoEtiquetas = Math.min(Math.max(obtenerAnchoMaximoEtiqueta(g, datos) + 26, 150), Math.max(170, getWidth() / 3));
            int margenSuperior = 110;
            int margenDerecho = 145;
            int margenInferior = 95;
            int anchoArea = Math.max(240, getWidth() - anchoEtiquetas - margenDerecho);
            int altoArea = Math.max(150, getHeight() - margenSuperior - margenInferior);
            int maximaFrecuencia = obtenerMaximaFrecuencia(datos);
            int cantidad = datos.size();
            int espacio = Math.max(12, Math.min(22, altoArea / Math.max(8, cantidad * 3)));
            // Bars are 24–64 pixels thick with 12–22 pixel gaps; getPreferredSize adds 92 pixels
            // per category for this type, which covers the largest bar plus gap (64 + 22 = 86).
            int altoBarra = Math.max(24, Math.min(64, (altoArea - espacio * (cantidad + 1)) / Math.max(1, cantidad)));
            int inicioY = margenSuperior + Math.max(espacio, (altoArea - (altoBarra * cantidad + espacio * (cantidad + 1))) / 2 + espacio);
            g.setColor(new Color(210, 210, 210));
            g.drawLine(anchoEtiquetas, margenSuperior, anchoEtiquetas, margenSuperior + altoArea);
            g.drawLine(anchoEtiquetas, margenSuperior + altoArea, anchoEtiquetas + anchoArea, margenSuperior + altoArea);
            for (int indice = 0; indice < cantidad; indice++) {
                DatoGrafico grafico = datos.get(indice);
                // Lengths scale to the largest frequency, which reaches anchoArea-25; a zero
                // maximum gives empty bars.
                int anchoBarra = maximaFrecuencia == 0 ? 0 : (int) ((grafico.frecuencia * 1.0 / maximaFrecuencia) * (anchoArea - 25));
                int ejeX = anchoEtiquetas;
                int y = inicioY + indice * (altoBarra + espacio);
                dibujarEtiquetaDerecha(g, grafico.nivel, anchoEtiquetas - 12, y + altoBarra / 2 + 5, anchoEtiquetas - 30);
                dibujarBarraModerna(g, ejeX, y, anchoBarra, altoBarra, obtenerColorSerie(indice), false);
                // The value starts 30 pixels past the bar's end, but no further right than
                // width-120, which keeps it away from the right edge.
                dibujarTextoValor(g, grafico, Math.min(getWidth() - 120, ejeX + anchoBarra + 30), y + altoBarra / 2 + 5, false);
            }
        }

        /**
         * The diameter is at least 240 and otherwise limited by the width left after the legend
         * and by the height below the title. The dona variant covers the centre and writes the
         * total there.
         */
        private void dibujarPastel(Graphics2D g, List<DatoGrafico> datos, boolean dona) {
            int margenIzquierdo = 80;
            int margenSuperior = 112;
            int anchoLeyenda = Math.min(420, Math.max(300, getWidth() / 3));
            int diametro = Math.max(240, Math.min(getWidth() - margenIzquierdo - anchoLeyenda - 90, getHeight() - margenSuperior - 120));
            int x0 = margenIzquierdo;
            int y0 = margenSuperior;
            double anguloInicio = 90.0;
            int total = obtenerTotalFrecuencias(datos);
            for (int indice = 0; indice < datos.size(); indice++) {
                DatoGrafico grafico = datos.get(indice);
                // The negative extent below draws slices clockwise from the top (90 degrees).
                // Example: frequencies 5, 3 and 2 give 180, 108 and 72 degrees; a zero total gives
                // empty slices.
                double angulo = total == 0 ? 0.0 : (grafico.frecuencia * 360.0 / total);
                g.setColor(obtenerColorSerie(indice));
                g.fill(new Arc2D.Double(x0, y0, diametro, diametro, anguloInicio, -angulo, Arc2D.PIE));
                g.setColor(Color.WHITE);
                g.setStroke(new BasicStroke(2f));
                // A 2-pixel white outline separates neighbouring slices.
                g.draw(new Arc2D.Double(x0, y0, diametro, diametro, anguloInicio, -angulo, Arc2D.PIE));
                // The next slice starts where this one ended.
                anguloInicio -= angulo;
            }
            if (dona) {
                // The hole is half the diameter wide, leaving a ring a quarter of the diameter
                // thick. It is filled with the card colour used by dibujarFondoModerno, so it
                // reads as empty.
                int margenAgujero = diametro / 4;
                g.setColor(new Color(249, 251, 250));
                g.fillOval(x0 + margenAgujero, y0 + margenAgujero, diametro - margenAgujero * 2, diametro - margenAgujero * 2);
                g.setColor(new Color(70, 70, 70));
                // The centre label uses the value font size plus 2, in bold.
                g.setFont(new Font("Segoe UI", Font.BOLD, obtenerEnteroSpinner(spnTamValoresGrafico, 12) + 2));
                String etiquetaN = "n = " + total;
                g.drawString(etiquetaN, x0 + (diametro - g.getFontMetrics().stringWidth(etiquetaN)) / 2, y0 + diametro / 2 + 5);
            }
            // The legend starts 48 pixels to the right of the circle and 20 pixels below its top.
            dibujarLeyenda(g, datos, x0 + diametro + 48, y0 + 20);
        }
    }

}
