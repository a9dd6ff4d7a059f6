/*
 * Lays out the main window of a questionnaire-analysis tool. Each crear… method builds one JPanel
 * with BorderLayout: a button bar and a read-only, word-wrapped help text go on top, and a tabbed
 * or scrolled content area goes in the centre. The methods create the table models, tables, tabbed
 * panes, combo boxes, spinners and text areas and store them in fields. Code that fills or reads a
 * given field must therefore run after the panel method that creates it. Only the chart settings
 * controls and the zoom buttons get listeners here; they call repaintGraficos, cambiarZoom and
 * restablecerZoom.
 */
package torvitia;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

/*
 * Builds the result, frequency, chart, interpretation, descriptive and validation panels,
 * plus the bottom bar with zoom controls.
 */
public class MainFrame extends JFrame {
    /**
     * Created in crearPanelFrecuencias with four text options in a fixed order: levels only,
     * observed scores, levels with mathematical intervals, levels described in words. The first
     * option is selected at start.
     */
    private JComboBox<String> cmbModoFrecuencia;
    /**
     * Six chart types, from vertical bars to Pareto, added in crearPanelGraficos; changing the
     * selection calls repaintGraficos.
     */
    private JComboBox<String> cmbTipoGrafico;
    private JComboBox<String> cmbModoColorGrafico;
    private JTextField txtTituloGrafico;
    /**
     * Font-size spinners for the chart title, labels and values. Each is bounded by its
     * SpinnerNumberModel, for example 10 to 40 for the title.
     */
    private JSpinner spnTamTituloGrafico;
    private JSpinner spnTamEtiquetasGrafico;
    private JSpinner spnTamValoresGrafico;
    /**
     * All three chart check boxes start checked, and toggling any of them calls repaintGraficos.
     */
    private JCheckBox chkMostrarValoresGrafico;
    private JCheckBox chkMostrarPorcentajesGrafico;
    private JCheckBox chkMostrarSombraGrafico;
    /**
     * Action buttons that the panel builders read and hand to crearBarraBotones to form each
     * panel's top bar.
     */
    private JButton btnCalcularPuntajes;
    private JButton btnBaremarResultados;
    private JButton btnVerEvidenciaInversion;
    private JButton btnCalcularAlfaCronbach;
    private JButton btnGenerarDescriptivos;
    private JButton btnCopiarDescriptivos;
    private JButton btnValidarDatos;
    private JButton btnCopiarValidacion;
    private JButton btnLimpiarValidacion;
    private JButton btnGenerarFrecuencias;
    private JButton btnGenerarGraficos;
    private JButton btnActualizarGraficos;
    private JButton btnColorPrincipalGrafico;
    private JButton btnColorSecundarioGrafico;
    private JButton btnExportarGraficoPNG;
    private JButton btnGenerarInterpretacion;
    private JButton btnGenerarReporteMetodologico;
    private JButton btnCopiarResultados;
    private JButton btnCopiarFrecuencias;

    /**
     * Bottom-bar zoom controls built in crearPanelInferior; the label starts as "Vista: 100%".
     */
    private JButton btnZoomMenosVista;
    private JButton btnZoomNormalVista;
    private JButton btnZoomMasVista;
    private JLabel lblZoomVista;

    /**
     * The results model starts with no columns and no rows, so its columns come from whatever
     * later fills it.
     */
    private JTable tablaResultados;
    private DefaultTableModel modeloTablaResultados;
    /**
     * Holds the three results tabs at indices 0, 1 and 2: computed scores, reverse-item evidence
     * and Cronbach's alpha.
     */
    private JTabbedPane pestanasResultados;
    private JTable tablaEvidenciaInversion;
    private DefaultTableModel modeloTablaEvidenciaInversion;

    /**
     * Unlike the results model, the alpha, descriptive and validation models get their columns
     * from a configurar… method as soon as they are created.
     */
    private JTable tablaAlfaCronbach;
    private DefaultTableModel modeloTablaAlfaCronbach;
    private JTable tablaDescriptivosItems;
    private DefaultTableModel modeloTablaDescriptivosItems;
    private JTable tablaDescriptivosDimensiones;
    private DefaultTableModel modeloTablaDescriptivosDimensiones;
    private JTabbedPane pestanasDescriptivos;
    private JTable tablaValidacionResumen;
    private DefaultTableModel modeloTablaValidacionResumen;
    private JTable tablaValidacionDetalle;
    private DefaultTableModel modeloTablaValidacionDetalle;
    private JTabbedPane pestanasValidacion;
    /**
     * These nested tabbed panes are created empty and then added as tabs of an outer pane.
     * Per-dimension and general-variable content belongs in these inner panes, not in the outer
     * one.
     */
    private JTabbedPane pestanasFrecuenciasDimensiones;
    private JTabbedPane pestanasGraficos;
    private JTabbedPane pestanasGraficosDimensiones;
    private JTabbedPane pestanasGraficosVariables;
    private JTabbedPane pestanasFrecuenciasVariables;
    /**
     * Read-only display of the generated interpretation; it starts with the text returned by
     * textoInicialInterpretacion.
     */
    private JTextArea txtInterpretacion;

    /**
     * Builds the scoring tab: a top area with the action bar and the help text, and below it three
     * result tables, each inside its own scroll pane.
     */
    private JPanel crearPanelResultados() {
        JPanel panel = new JPanel(new BorderLayout());

        // A non-editable JTextArea with line and word wrap is used instead of a JLabel, so the
        // long help sentence wraps to the panel width.
        JTextArea lblInfo = new JTextArea("Paso 6. Primero calcule los puntajes promedio. Luego aplique el baremo para obtener los niveles. Al final puede copiar la tabla para pegarla en Excel.");
        lblInfo.setEditable(false);
        lblInfo.setLineWrap(true);
        lblInfo.setWrapStyleWord(true);
        lblInfo.setFont(new Font("Segoe UI", Font.PLAIN, 13));
        lblInfo.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        // Starts empty; aplicarEstiloTabla is applied right after the JTable is created so it
        // works on the live table.
        modeloTablaResultados = new DefaultTableModel();
        tablaResultados = new JTable(modeloTablaResultados);
        aplicarEstiloTabla(tablaResultados);

        // Columns are set on the model before the JTable is built, so the table starts out with
        // those headers.
        modeloTablaEvidenciaInversion = new DefaultTableModel();
        configurarColumnasEvidenciaInversion();
        tablaEvidenciaInversion = new JTable(modeloTablaEvidenciaInversion);
        aplicarEstiloTabla(tablaEvidenciaInversion);

        modeloTablaAlfaCronbach = new DefaultTableModel();
        configurarColumnasAlfaCronbach();
        tablaAlfaCronbach = new JTable(modeloTablaAlfaCronbach);
        aplicarEstiloTabla(tablaAlfaCronbach);

        // Each table goes into its own JScrollPane so that headers stay visible and long tables
        // can scroll inside their tab.
        pestanasResultados = new JTabbedPane();
        pestanasResultados.setFont(new Font("Segoe UI", Font.PLAIN, 13));
        pestanasResultados.addTab("Puntajes calculados", new JScrollPane(tablaResultados));
        pestanasResultados.addTab("Evidencia de ítems inversos", new JScrollPane(tablaEvidenciaInversion));
        pestanasResultados.addTab("Alfa de Cronbach", new JScrollPane(tablaAlfaCronbach));

        // The bar goes north and the help text south of this sub-panel, and the sub-panel sits in
        // the outer NORTH slot. The tabbed tables in CENTER get all the remaining height.
        JPanel panelSuperiorResultados = new JPanel(new BorderLayout());
        panelSuperiorResultados.add(crearBarraBotones(btnCalcularPuntajes, btnBaremarResultados, btnVerEvidenciaInversion, btnCalcularAlfaCronbach, btnGenerarDescriptivos, btnCopiarResultados), BorderLayout.NORTH);
        panelSuperiorResultados.add(lblInfo, BorderLayout.SOUTH);

        panel.add(panelSuperiorResultados, BorderLayout.NORTH);
        panel.add(pestanasResultados, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Builds the frequency tab: the format selector, explanation and buttons on top, and an outer
     * tabbed pane with one inner tabbed pane for dimensions and one for the general variable.
     */
    private JPanel crearPanelFrecuencias() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // The outer pane uses 14-point tabs and the inner panes 13-point tabs, which sets the two
        // nesting levels apart.
        JTabbedPane pestanas = new JTabbedPane();
        pestanas.setFont(new Font("Segoe UI", Font.PLAIN, 14));

        pestanasFrecuenciasDimensiones = new JTabbedPane();
        pestanasFrecuenciasDimensiones.setFont(new Font("Segoe UI", Font.PLAIN, 13));
        pestanasFrecuenciasVariables = new JTabbedPane();
        pestanasFrecuenciasVariables.setFont(new Font("Segoe UI", Font.PLAIN, 13));

        pestanas.addTab("Frecuencias por dimensiones", pestanasFrecuenciasDimensiones);
        pestanas.addTab("Frecuencia de variable general", pestanasFrecuenciasVariables);

        // The option texts here must match the strings described in the help text below and any
        // code that compares the selection by text.
        cmbModoFrecuencia = new JComboBox<>();
        cmbModoFrecuencia.addItem("Con baremos: solo niveles");
        cmbModoFrecuencia.addItem("Sin baremos: puntajes observados");
        cmbModoFrecuencia.addItem("Con baremos matemáticos");
        cmbModoFrecuencia.addItem("Con baremos en letras");
        // On a non-editable JComboBox, setSelectedItem changes the selection only when the string
        // exactly equals an added item; otherwise the selection is left as it was.
        cmbModoFrecuencia.setSelectedItem("Con baremos: solo niveles");
        cmbModoFrecuencia.setFont(new Font("Segoe UI", Font.PLAIN, 13));

        JTextArea lblInfoFrecuencias = new JTextArea("Seleccione el formato de las tablas de frecuencia. Con baremos: solo niveles muestra Bajo, Medio y Alto, y es la opción recomendada por defecto. Sin baremos: agrupa los puntajes observados. Con baremos matemáticos: presenta los niveles con intervalos como Bajo [1.00 ≤ x < 2.33]. Con baremos en letras: presenta los niveles de forma didáctica, por ejemplo Bajo [desde 1.00 hasta menos de 2.33].");
        lblInfoFrecuencias.setEditable(false);
        lblInfoFrecuencias.setLineWrap(true);
        lblInfoFrecuencias.setWrapStyleWord(true);
        lblInfoFrecuencias.setFont(new Font("Segoe UI", Font.PLAIN, 13));
        lblInfoFrecuencias.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        // The white background and titled border group the selector, explanation and buttons as
        // one settings block.
        JPanel panelSuperior = new JPanel(new BorderLayout());
        panelSuperior.setBackground(Color.WHITE);
        panelSuperior.setBorder(BorderFactory.createTitledBorder("Formato de frecuencias"));

        // BorderLayout(8, 8) puts the caption in WEST at its preferred width and lets the combo
        // box stretch across CENTER.
        JPanel selector = new JPanel(new BorderLayout(8, 8));
        selector.setBackground(Color.WHITE);
        selector.setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 8));
        selector.add(new JLabel("Mostrar frecuencias:"), BorderLayout.WEST);
        selector.add(cmbModoFrecuencia, BorderLayout.CENTER);
        panelSuperior.add(selector, BorderLayout.NORTH);
        panelSuperior.add(lblInfoFrecuencias, BorderLayout.CENTER);
        panelSuperior.add(crearBarraBotones(btnGenerarFrecuencias, btnCopiarFrecuencias, btnGenerarGraficos), BorderLayout.SOUTH);

        panel.add(panelSuperior, BorderLayout.NORTH);
        panel.add(pestanas, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Builds the charts tab: help text, a 4×4 settings grid and an action bar on top, and outer
     * and inner tabbed panes for the figures below.
     */
    private JPanel crearPanelGraficos() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JTextArea lblInfoGraficos = new JTextArea("Paso 8. Genere figuras a partir de las tablas de frecuencia. Puede elegir distintos tipos de gráficos, trabajar a color o en blanco y negro, editar tamaños de letras, mostrar frecuencias o porcentajes y exportar la figura como imagen PNG.\n\nRecomendación metodológica: para tesis e informes descriptivos se recomienda usar barras verticales u horizontales. Los gráficos circulares o de dona pueden usarse cuando hay pocos niveles. El gráfico de Pareto ayuda a identificar visualmente el nivel predominante.");
        lblInfoGraficos.setEditable(false);
        lblInfoGraficos.setLineWrap(true);
        lblInfoGraficos.setWrapStyleWord(true);
        lblInfoGraficos.setFont(new Font("Segoe UI", Font.PLAIN, 13));
        lblInfoGraficos.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        // Item order follows the help text's advice: bar charts first, then pie and donut for few
        // levels, then line and Pareto.
        cmbTipoGrafico = new JComboBox<>();
        cmbTipoGrafico.addItem("Barras verticales");
        cmbTipoGrafico.addItem("Barras horizontales");
        cmbTipoGrafico.addItem("Circular / pastel");
        cmbTipoGrafico.addItem("Dona");
        cmbTipoGrafico.addItem("Línea de tendencia");
        cmbTipoGrafico.addItem("Pareto");

        cmbModoColorGrafico = new JComboBox<>();
        cmbModoColorGrafico.addItem("A color");
        cmbModoColorGrafico.addItem("Blanco y negro");

        // Default base title for the figures; the field is editable, but no listener is attached
        // to it here.
        txtTituloGrafico = new JTextField("Distribución de frecuencias");
        // SpinnerNumberModel(value, min, max, step): the title starts at 18 and stays within
        // 10–40; the label and value sizes start at 13 and 12 and stay within 8–30, all in steps
        // of 1.
        spnTamTituloGrafico = new JSpinner(new SpinnerNumberModel(18, 10, 40, 1));
        spnTamEtiquetasGrafico = new JSpinner(new SpinnerNumberModel(13, 8, 30, 1));
        spnTamValoresGrafico = new JSpinner(new SpinnerNumberModel(12, 8, 30, 1));
        chkMostrarValoresGrafico = new JCheckBox("Mostrar frecuencias", true);
        chkMostrarPorcentajesGrafico = new JCheckBox("Mostrar porcentajes", true);
        chkMostrarSombraGrafico = new JCheckBox("Sombra moderna", true);

        // Only the combo boxes and check boxes call repaintGraficos. The spinners and title field
        // get no listener in this method, so editing them triggers no repaint from here.
        cmbTipoGrafico.addActionListener(e -> repaintGraficos());
        cmbModoColorGrafico.addActionListener(e -> repaintGraficos());
        chkMostrarValoresGrafico.addActionListener(e -> repaintGraficos());
        chkMostrarPorcentajesGrafico.addActionListener(e -> repaintGraficos());
        chkMostrarSombraGrafico.addActionListener(e -> repaintGraficos());

        // GridLayout(4, 4) fills cells row by row. Six label–control pairs use 12 cells and the
        // three check boxes use 3, for 15 in total. Every row of pairs then reads label, control,
        // label, control.
        JPanel panelConfig = new JPanel(new GridLayout(4, 4, 8, 8));
        panelConfig.setBorder(BorderFactory.createTitledBorder("Configuración editable de figuras"));
        panelConfig.add(new JLabel("Tipo de gráfico:"));
        panelConfig.add(cmbTipoGrafico);
        panelConfig.add(new JLabel("Modo visual:"));
        panelConfig.add(cmbModoColorGrafico);
        panelConfig.add(new JLabel("Título base:"));
        panelConfig.add(txtTituloGrafico);
        panelConfig.add(new JLabel("Tamaño título:"));
        panelConfig.add(spnTamTituloGrafico);
        panelConfig.add(new JLabel("Tamaño etiquetas:"));
        panelConfig.add(spnTamEtiquetasGrafico);
        panelConfig.add(new JLabel("Tamaño valores:"));
        panelConfig.add(spnTamValoresGrafico);
        panelConfig.add(chkMostrarValoresGrafico);
        panelConfig.add(chkMostrarPorcentajesGrafico);
        panelConfig.add(chkMostrarSombraGrafico);
        // An empty label fills the 16th cell so that the 4×4 grid is complete. Adding or removing
        // a control shifts every following cell.
        panelConfig.add(new JLabel(""));

        // Despite its name, this panel stacks the help text, the settings grid and the button bar
        // into the tab's NORTH area.
        JPanel panelBotonesGraficos = new JPanel(new BorderLayout());
        panelBotonesGraficos.add(lblInfoGraficos, BorderLayout.NORTH);
        panelBotonesGraficos.add(panelConfig, BorderLayout.CENTER);
        panelBotonesGraficos.add(crearBarraBotones(btnGenerarGraficos, btnActualizarGraficos, btnColorPrincipalGrafico, btnColorSecundarioGrafico, btnExportarGraficoPNG), BorderLayout.SOUTH);

        pestanasGraficos = new JTabbedPane();
        pestanasGraficos.setFont(new Font("Segoe UI", Font.PLAIN, 14));

        pestanasGraficosDimensiones = new JTabbedPane();
        pestanasGraficosDimensiones.setFont(new Font("Segoe UI", Font.PLAIN, 13));
        pestanasGraficosVariables = new JTabbedPane();
        pestanasGraficosVariables.setFont(new Font("Segoe UI", Font.PLAIN, 13));

        pestanasGraficos.addTab("Figuras por dimensiones", pestanasGraficosDimensiones);
        pestanasGraficos.addTab("Figura de variable general", pestanasGraficosVariables);

        panel.add(panelBotonesGraficos, BorderLayout.NORTH);
        panel.add(pestanasGraficos, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Builds the interpretation tab: a bar with two generation buttons, the help text, and a large
     * scrolled text area for the output.
     */
    private JPanel crearPanelInterpretacion() {
        JPanel panel = new JPanel(new BorderLayout());

        JTextArea lblInfo = new JTextArea("Paso 9. Genere una interpretación descriptiva o un reporte metodológico automático. El reporte documenta datos, variables, dimensiones, ítems inversos, baremación, confiabilidad y frecuencias.");
        lblInfo.setEditable(false);
        lblInfo.setLineWrap(true);
        lblInfo.setWrapStyleWord(true);
        lblInfo.setFont(new Font("Segoe UI", Font.PLAIN, 13));
        lblInfo.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        // Not editable by the user, but setText still works. With line wrap on, the text area
        // follows the viewport width, so the scroll pane scrolls only vertically.
        txtInterpretacion = new JTextArea();
        txtInterpretacion.setEditable(false);
        txtInterpretacion.setLineWrap(true);
        txtInterpretacion.setWrapStyleWord(true);
        txtInterpretacion.setFont(new Font("Segoe UI", Font.PLAIN, 15));
        txtInterpretacion.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

        // Filled before the area is placed in the panel, so the tab never shows up blank.
        txtInterpretacion.setText(textoInicialInterpretacion());

        JPanel panelSuperior = new JPanel(new BorderLayout());
        panelSuperior.add(crearBarraBotones(btnGenerarInterpretacion, btnGenerarReporteMetodologico), BorderLayout.NORTH);
        panelSuperior.add(lblInfo, BorderLayout.SOUTH);

        panel.add(panelSuperior, BorderLayout.NORTH);
        panel.add(new JScrollPane(txtInterpretacion), BorderLayout.CENTER);
        return panel;
    }

    /**
     * Builds the descriptives tab with two tables, one for items and variables and one for
     * dimensions and the general variable.
     */
    private JPanel crearPanelDescriptivos() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JTextArea lblInfo = new JTextArea("Módulo de descriptivos completos con lectura metodológica guiada. Para ítems ordinales tipo Likert, el sistema prioriza mediana, moda, percentiles y frecuencias; media, DE, varianza, asimetría y curtosis se muestran como apoyo complementario. Para dimensiones y variable general, al ser puntajes compuestos, la media y la DE tienen mayor justificación descriptiva. En dimensiones se aplican los ítems inversos configurados y se usan respuestas numéricas o Likert textual reconocida.");
        lblInfo.setEditable(false);
        lblInfo.setLineWrap(true);
        lblInfo.setWrapStyleWord(true);
        lblInfo.setFont(new Font("Segoe UI", Font.PLAIN, 13));
        lblInfo.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        // Both descriptive models go through the same configurarColumnasDescriptivos call, so the
        // two tables share one column layout.
        modeloTablaDescriptivosItems = new DefaultTableModel();
        configurarColumnasDescriptivos(modeloTablaDescriptivosItems);
        tablaDescriptivosItems = new JTable(modeloTablaDescriptivosItems);
        aplicarEstiloTabla(tablaDescriptivosItems);

        modeloTablaDescriptivosDimensiones = new DefaultTableModel();
        configurarColumnasDescriptivos(modeloTablaDescriptivosDimensiones);
        tablaDescriptivosDimensiones = new JTable(modeloTablaDescriptivosDimensiones);
        aplicarEstiloTabla(tablaDescriptivosDimensiones);

        pestanasDescriptivos = new JTabbedPane();
        pestanasDescriptivos.setFont(new Font("Segoe UI", Font.PLAIN, 13));
        pestanasDescriptivos.addTab("Ítems y variables", new JScrollPane(tablaDescriptivosItems));
        pestanasDescriptivos.addTab("Dimensiones y variable general", new JScrollPane(tablaDescriptivosDimensiones));

        JPanel panelSuperior = new JPanel(new BorderLayout());
        panelSuperior.add(crearBarraBotones(btnGenerarDescriptivos, btnCopiarDescriptivos), BorderLayout.NORTH);
        panelSuperior.add(lblInfo, BorderLayout.SOUTH);

        panel.add(panelSuperior, BorderLayout.NORTH);
        panel.add(pestanasDescriptivos, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Builds the data validation tab: a summary table and a detailed alert table in two tabs,
     * below the validate, copy and clear buttons.
     */
    private JPanel crearPanelValidacion() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JTextArea lblInfo = new JTextArea("Módulo de validación de datos y valores fuera de rango. Revise la matriz antes de calcular puntajes, baremos, alfa o descriptivos. El sistema detecta valores fuera de la escala configurada, textos ordinales no reconocidos, datos perdidos, casos con muchas respuestas faltantes, ítems sin variabilidad, variables nominales o no reconocidas dentro de dimensiones, uso de variables dicotómicas, dimensiones con pocos ítems y posibles problemas en ítems inversos. Las alertas no reemplazan el criterio del investigador: orientan la depuración y documentan la calidad del dato.");
        lblInfo.setEditable(false);
        lblInfo.setLineWrap(true);
        lblInfo.setWrapStyleWord(true);
        lblInfo.setFont(new Font("Segoe UI", Font.PLAIN, 13));
        lblInfo.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        // The summary and detail models each get their own column setup method, because the two
        // tables show different columns.
        modeloTablaValidacionResumen = new DefaultTableModel();
        configurarColumnasValidacionResumen();
        tablaValidacionResumen = new JTable(modeloTablaValidacionResumen);
        aplicarEstiloTabla(tablaValidacionResumen);

        modeloTablaValidacionDetalle = new DefaultTableModel();
        configurarColumnasValidacionDetalle();
        tablaValidacionDetalle = new JTable(modeloTablaValidacionDetalle);
        aplicarEstiloTabla(tablaValidacionDetalle);

        pestanasValidacion = new JTabbedPane();
        pestanasValidacion.setFont(new Font("Segoe UI", Font.PLAIN, 13));
        pestanasValidacion.addTab("Resumen de validación", new JScrollPane(tablaValidacionResumen));
        pestanasValidacion.addTab("Detalle de alertas", new JScrollPane(tablaValidacionDetalle));

        JPanel panelSuperior = new JPanel(new BorderLayout());
        panelSuperior.add(crearBarraBotones(btnValidarDatos, btnCopiarValidacion, btnLimpiarValidacion), BorderLayout.NORTH);
        panelSuperior.add(lblInfo, BorderLayout.SOUTH);

        panel.add(panelSuperior, BorderLayout.NORTH);
        panel.add(pestanasValidacion, BorderLayout.CENTER);
        return panel;
    }


 /**
  * Shared colours for the bottom bar: a dark foreground for the zoom buttons, a light line colour
  * for the top divider, and a muted grey for small text.
  */
 private static final Color COLOR_PRIMARIO_OSCURO = new Color(5, 48, 43);
private static final Color COLOR_LINEA = new Color(218, 226, 223);
private static final Color COLOR_TEXTO_SUAVE = new Color(91, 103, 110);

/**
 * Builds the status bar at the bottom of the window: zoom controls on the left and a right-aligned
 * information label.
 */
private JPanel crearPanelInferior() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.setBackground(new Color(232, 238, 236));
    // The compound border draws a 1-pixel line only on top, separating the bar from the content
    // above, and adds 4/12-pixel inner padding.
    panel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(1, 0, 0, 0, COLOR_LINEA),
            BorderFactory.createEmptyBorder(4, 12, 4, 12)
    ));

    lblZoomVista = new JLabel("Vista: 100%");
    lblZoomVista.setFont(new Font("Segoe UI", Font.PLAIN, 11));
    lblZoomVista.setForeground(COLOR_TEXTO_SUAVE);

    // The minus and plus buttons are 42 px wide. The reset button is 72 px wide so "100%" fits
    // without being cut off.
    btnZoomMenosVista = crearBotonZoomInferior("−", 42);
    btnZoomNormalVista = crearBotonZoomInferior("100%", 72);
    btnZoomMasVista = crearBotonZoomInferior("+", 42);

    // Each click moves the zoom by a step of 0.1 through cambiarZoom; the middle button calls
    // restablecerZoom instead of applying a step.
    btnZoomMenosVista.addActionListener(e -> cambiarZoom(-0.1));
    btnZoomNormalVista.addActionListener(e -> restablecerZoom());
    btnZoomMasVista.addActionListener(e -> cambiarZoom(0.1));

    // FlowLayout with an 8-px horizontal gap and no vertical gap. Setting opaque to false lets the
    // bar's background colour show through.
    JPanel panelZoom = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 0));
    panelZoom.setOpaque(false);
    panelZoom.add(lblZoomVista);
    panelZoom.add(btnZoomMenosVista);
    panelZoom.add(btnZoomNormalVista);
    panelZoom.add(btnZoomMasVista);

    // Shown in the same 11-point muted style as the zoom label, so both sides of the bar look
    // alike.
    JLabel lblCopyright = new JLabel("Version 1.0.0  |  (c) 2026 Sample App  |  Propiedad de Example Organization S.A.C.  |  https://app.example/");
    lblCopyright.setFont(new Font("Segoe UI", Font.PLAIN, 11));
    lblCopyright.setForeground(COLOR_TEXTO_SUAVE);

    // Right-aligned FlowLayout in the EAST slot keeps this label against the right edge whatever
    // the window width.
    JPanel panelCopyright = new JPanel(new FlowLayout(FlowLayout.RIGHT, 8, 0));
    panelCopyright.setOpaque(false);
    panelCopyright.add(lblCopyright);

    panel.add(panelZoom, BorderLayout.WEST);
    panel.add(panelCopyright, BorderLayout.EAST);
    return panel;
}

/**
 * Creates a fixed-size 28-px-high bottom-bar button, ancho pixels wide, with a white background
 * and a dark bold label.
 */
private JButton crearBotonZoomInferior(String texto, int ancho) {
    JButton boton = new JButton(texto);
    // Tags the button with a Boolean client property under this key, which other code can read
    // back with getClientProperty to recognise these buttons.
    boton.putClientProperty("inudi.no.zoom.style", Boolean.TRUE);
    boton.setFont(new Font("Segoe UI", Font.BOLD, 13));
    boton.setFocusPainted(false);
    boton.setCursor(new Cursor(Cursor.HAND_CURSOR));
    // Preferred, minimum and maximum size are all set to the same value, so any layout that
    // follows these hints keeps the button at exactly ancho×28.
    boton.setPreferredSize(new Dimension(ancho, 28));
    boton.setMinimumSize(new Dimension(ancho, 28));
    boton.setMaximumSize(new Dimension(ancho, 28));
    // Zero margins and centred text keep short labels such as "−" centred within the narrow fixed
    // width.
    boton.setMargin(new Insets(0, 0, 0, 0));
    boton.setHorizontalAlignment(SwingConstants.CENTER);
    boton.setBackground(Color.WHITE);
    boton.setForeground(COLOR_PRIMARIO_OSCURO);
    // The custom line border replaces the look-and-feel border, giving every zoom button the same
    // flat outline.
    boton.setBorder(BorderFactory.createLineBorder(new Color(190, 205, 200)));
    return boton;
}


}
