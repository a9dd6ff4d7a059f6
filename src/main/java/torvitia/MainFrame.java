/*
 * Builds the main application window, where a user enters a survey data matrix, sets variable
 * types, groups columns into dimensions and produces scores, scale tables, validation alerts,
 * frequencies, charts and written interpretation. The constructor runs a fixed sequence of setup
 * steps, and construirInterfaz creates every action button before the panels are added. Each
 * button gets exactly one handler method, so the user drives the workflow by clicks that run on
 * the event dispatch thread. The handlers share the instance fields: the variable and dimension
 * record lists, the reverse-item set, the ordinal label map, the frequency table records, the
 * validation flag and the alert counters. Three nested record classes hold the per-variable,
 * per-dimension and per-frequency-table data.
 */
package torvitia;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Arc2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.Scrollable;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class MainFrame extends JFrame {

    private static final String VERSION_SOFTWARE = "1.0.0";
    private static final String URL_SOFTWARE = "https://baremator.example/";
    private static final String AUTOR_SOFTWARE = "Laboratorio Ficticio de Software";

    /**
     * The painted header and the button bars share this palette. The dark and regular primary
     * colors are the two ends of the header gradient, while COLOR_FONDO and COLOR_LINEA give each
     * button bar its background and bottom rule.
     */
    private static final Color COLOR_PRIMARIO = new Color(8, 78, 61);
    private static final Color COLOR_PRIMARIO_OSCURO = new Color(5, 48, 43);
    private static final Color COLOR_PRIMARIO_SUAVE = new Color(222, 241, 235);

    /**
     * The two accent colors are also the starting values of the chart colors declared below, so
     * changing them changes the default chart look.
     */
    private static final Color COLOR_ACENTO = new Color(28, 119, 113);
    private static final Color COLOR_ACENTO_2 = new Color(183, 124, 35);

    private static final Color COLOR_FONDO = new Color(244, 247, 246);
    private static final Color COLOR_PANEL = new Color(255, 255, 255);
    private static final Color COLOR_LINEA = new Color(218, 226, 223);
    private static final Color COLOR_TEXTO = new Color(31, 41, 46);
    private static final Color COLOR_TEXTO_SUAVE = new Color(91, 103, 110);

    /**
     * The font family is named by a string; if it is not installed, java.awt.Font falls back to a
     * default logical family rather than failing.
     */
    private static final Font FUENTE_BASE = new Font("Segoe UI", Font.PLAIN, 13);
    private static final Font FUENTE_BASE_NEGRITA = new Font("Segoe UI", Font.BOLD, 13);

    /**
     * Shared zoom factor; 1.0 is the neutral value, meaning components keep their designed sizes.
     */
    private double escalaZoom = 1.0;

    /**
     * The buttons are fields rather than locals because inicializarBotonesAccion creates them
     * before any panel exists, and whatever builds the panels later must reach these same
     * instances to place them.
     */
    private JButton btnNuevoProyecto;
    private JButton btnPegarDatos;
    private JButton btnGenerarDatosPrueba;
    private JButton btnConfigurarEscalaOrdinal;
    private JButton btnCodificarLikert;
    private JButton btnDetectarVariables;
    private JButton btnEditarTipoVariable;
    private JButton btnSeleccionarTodasVariables;
    private JButton btnLimpiarSeleccionVariables;
    private JButton btnCambiarTipoVariablesSeleccionadas;
    private JButton btnConfigurarItemsInversos;
    private JButton btnVerEvidenciaInversion;
    private JButton btnCalcularAlfaCronbach;
    private JButton btnGenerarDescriptivos;
    private JButton btnCopiarDescriptivos;
    private JButton btnValidarDatos;
    private JButton btnCopiarValidacion;
    private JButton btnLimpiarValidacion;
    private JButton btnLimpiarDatos;
    private JButton btnAgregarDimension;
    private JButton btnEditarDimension;
    private JButton btnEliminarDimension;
    private JButton btnCalcularPuntajes;
    private JButton btnBaremarResultados;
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
    private JButton btnAyuda;

    private JTextArea txtInformacion;
    private JTextArea txtInterpretacion;

    private JLabel lblResumenMatrizDatos;
    private JLabel lblResumenCeldasDatos;

    private JTable tablaNumeracionDatos;
    private DefaultTableModel modeloNumeracionDatos;

    private JTable tablaDatos;
    private JTable tablaVariables;
    private JTable tablaDimensiones;
    private JTable tablaResultados;
    private JTable tablaEvidenciaInversion;
    private JTable tablaAlfaCronbach;

    private JTable tablaDescriptivosItems;
    private JTable tablaDescriptivosDimensiones;

    private JTable tablaValidacionResumen;
    private JTable tablaValidacionDetalle;
    private JTable tablaBaremos;

    /**
     * Each model is held in its own field so handlers can replace or append rows through
     * DefaultTableModel without casting the table's getModel() result.
     */
    private DefaultTableModel modeloTablaDatos;
    private DefaultTableModel modeloTablaVariables;
    private DefaultTableModel modeloTablaDimensiones;
    private DefaultTableModel modeloTablaResultados;
    private DefaultTableModel modeloTablaEvidenciaInversion;
    private DefaultTableModel modeloTablaAlfaCronbach;

    private DefaultTableModel modeloTablaDescriptivosItems;
    private DefaultTableModel modeloTablaDescriptivosDimensiones;

    private DefaultTableModel modeloTablaValidacionResumen;
    private DefaultTableModel modeloTablaValidacionDetalle;
    private DefaultTableModel modeloTablaBaremos;

    private JLabel lblEstado;

    private JTabbedPane pestanas;
    private JTabbedPane pestanasResultados;
    private JTabbedPane pestanasDescriptivos;
    private JTabbedPane pestanasValidacion;

    private JTextField txtNombreDimension;
    private JTextField txtColumnasDimension;
    private JComboBox<String> cmbTipoBaremo;
    private JTextField txtMinimoEscala;
    private JTextField txtMaximoEscala;
    private JTextField txtEtiquetasBaremo;

    private JTabbedPane pestanasFrecuenciasDimensiones;
    private JTabbedPane pestanasFrecuenciasVariables;
    private JComboBox<String> cmbModoFrecuencia;
    private JTabbedPane pestanasGraficos;
    private JTabbedPane pestanasGraficosDimensiones;

    private JTabbedPane pestanasGraficosVariables;
    private JComboBox<String> cmbTipoGrafico;

    private JComboBox<String> cmbModoColorGrafico;
    private JTextField txtTituloGrafico;
    private JSpinner spnTamTituloGrafico;
    private JSpinner spnTamEtiquetasGrafico;
    private JSpinner spnTamValoresGrafico;
    private JCheckBox chkMostrarValoresGrafico;
    private JCheckBox chkMostrarPorcentajesGrafico;
    private JCheckBox chkMostrarSombraGrafico;

    /**
     * Chart colors are mutable per-window state, initialised from the accent constants.
     */
    private Color colorPrincipalGrafico = COLOR_ACENTO;
    private Color colorSecundarioGrafico = COLOR_ACENTO_2;
    /**
     * The shared state starts as empty collections so handlers can iterate them before any data is
     * loaded without null checks.
     */
    private List<DimensionConfig> dimensiones = new ArrayList<>();
    private List<VariableConfig> variables = new ArrayList<>();
    /**
     * A LinkedHashSet keeps each reverse item once and in the order added; adding an index that is
     * already present has no effect.
     */
    private Set<Integer> itemsInversos = new LinkedHashSet<>();
    /**
     * Maps an ordinal label to its numeric value in insertion order; putting a label that already
     * exists replaces its value instead of adding a second entry.
     */
    private Map<String, Double> equivalenciasOrdinalesPersonalizadas = new LinkedHashMap<>();
    private List<TablaFrecuenciaConfig> tablasFrecuenciasDimensiones = new ArrayList<>();
    /**
     * Unlike the list above, this single general frequency record starts as null, so readers must
     * check it before use.
     */
    private TablaFrecuenciaConfig tablaFrecuenciaVariableGeneral;

    /**
     * Stays false until a validation has run; the three counters below start at zero and hold the
     * alert tallies by level.
     */
    private boolean validacionEjecutada = false;

    private int alertasAltas = 0;
    private int alertasMedias = 0;
    private int alertasBajas = 0;

    private JLabel lblZoomVista;
    private JButton btnZoomMenosVista;
    private JButton btnZoomNormalVista;
    private JButton btnZoomMasVista;

    /**
     * Setup runs strictly in this order on the calling thread. verificarActualizacion is not
     * called directly but queued with invokeLater, so it runs on the event dispatch thread only
     * after the constructor returns and any events already queued have run.
     */
    public MainFrame() {
        configurarTemaVisualBase();
        configurarVentana();
        configurarIconoVentana();
        construirInterfaz();
        actualizarTablaBaremos();
        configurarAtajosZoom();
        configurarZoomMouseGlobal();
        aplicarEstiloGlobalComponentes();
        SwingUtilities.invokeLater(this::verificarActualizacion);
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> new MainFrame().setVisible(true));
    }

    /**
     * The frame opens maximized. The minimum of 1180 by 720 limits how small the user can drag it
     * once restored, setLocationRelativeTo(null) centres the restored bounds on screen, and
     * EXIT_ON_CLOSE ends the whole JVM when this window closes.
     */
    private void configurarVentana() {
        setTitle("Inudi Baremator");
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        setMinimumSize(new Dimension(1180, 720));
        setLocationRelativeTo(null);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    /**
     * Buttons are created before any panel is built, so a panel that adds them receives real
     * instances. crearBarraBotones silently skips null entries, so a bar built before this call
     * would come out empty, with no error.
     */
    private void construirInterfaz() {
        setLayout(new BorderLayout());
        inicializarBotonesAccion();
        add(crearPanelCentro(), BorderLayout.CENTER);
        add(crearPanelInferior(), BorderLayout.SOUTH);
    }

    /**
     * Builds a header banner with a painted gradient background, the program icon and three
     * centred lines of text.
     */
    private JPanel crearPanelSuperior() {
        // The panel is an anonymous JPanel subclass so its background can be custom painted in
        // paintComponent.
        JPanel panel = new JPanel(new BorderLayout()) {
            @Override
            protected void paintComponent(Graphics graphics) {
                super.paintComponent(graphics);

                // Painting on a copy of the Graphics keeps the antialiasing hint and the gradient
                // paint from leaking into the children painted after this method; dispose releases
                // that copy.
                Graphics2D g2 = (Graphics2D) graphics.create();
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                // A diagonal gradient runs from the dark primary at the top-left corner to the
                // regular primary at the bottom-right. It is recomputed from the current size on
                // each repaint, so it always spans the whole panel.
                GradientPaint gp = new GradientPaint(0, 0, COLOR_PRIMARIO_OSCURO, getWidth(), getHeight(), COLOR_PRIMARIO);
                g2.setPaint(gp);
                g2.fillRect(0, 0, getWidth(), getHeight());

                // Alpha 22 out of 255 makes this white shape about 9 percent opaque. With x at
                // width minus 360 and a width of 430, the shape runs 70 pixels past the right
                // edge; with y at -60 and a height of 190, only 130 pixels of it fall inside. The
                // result is a soft highlight at the top right.
                g2.setColor(new Color(255, 255, 255, 22));
                g2.fillRoundRect(getWidth() - 360, -60, 430, 190, 80, 80);

                g2.dispose();
            }
        };
        // As a non-opaque panel, Swing does not fill a plain background first, so the gradient
        // drawn above is the only background.
        panel.setOpaque(false);
        // Inner padding is 20 pixels at the top, 26 at the left, 22 at the bottom and 26 at the
        // right.
        panel.setBorder(BorderFactory.createEmptyBorder(20, 26, 22, 26));

        JLabel lblIcono = crearIconoRedondeado("/torvitia/inudi-baremator.png", 150, 150, 24);
        lblIcono.setAlignmentX(Component.CENTER_ALIGNMENT);

        JLabel lblTitulo = new JLabel("Inudi Baremator", SwingConstants.CENTER);
        lblTitulo.setForeground(Color.WHITE);
        lblTitulo.setFont(new Font("Segoe UI", Font.BOLD, 34));

        JLabel lblSubtitulo = new JLabel("Baremación, validación y lectura metodológica de datos para investigación aplicada", SwingConstants.CENTER);
        lblSubtitulo.setForeground(new Color(226, 247, 239));
        lblSubtitulo.setFont(new Font("Segoe UI", Font.PLAIN, 15));

        JLabel lblDescripcion = new JLabel("Flujo guiado para instrumentos Likert, dimensiones, frecuencias, gráficos e interpretación descriptiva", SwingConstants.CENTER);
        lblDescripcion.setForeground(new Color(197, 224, 216));
        lblDescripcion.setFont(new Font("Segoe UI", Font.PLAIN, 12));

        // BoxLayout on the Y axis stacks children from top to bottom and places each one by its
        // alignmentX, so every child is set to centre alignment; a child left at a different value
        // would sit offset from the others.
        JPanel panelTextos = new JPanel();
        panelTextos.setOpaque(false);
        panelTextos.setLayout(new BoxLayout(panelTextos, BoxLayout.Y_AXIS));
        lblIcono.setAlignmentX(Component.CENTER_ALIGNMENT);
        lblTitulo.setAlignmentX(Component.CENTER_ALIGNMENT);
        lblSubtitulo.setAlignmentX(Component.CENTER_ALIGNMENT);
        lblDescripcion.setAlignmentX(Component.CENTER_ALIGNMENT);

        // The vertical struts fix the gaps between the lines at 2, 6 and 4 pixels.
        panelTextos.add(lblIcono);
        panelTextos.add(Box.createVerticalStrut(2));
        panelTextos.add(lblTitulo);
        panelTextos.add(Box.createVerticalStrut(6));
        panelTextos.add(lblSubtitulo);
        panelTextos.add(Box.createVerticalStrut(4));
        panelTextos.add(lblDescripcion);

        // Placed in CENTER, the text stack takes all the space left inside the border.
        panel.add(panelTextos, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Creates every action button through crearBoton and then attaches exactly one handler to
     * each, so a click runs its named method on the event dispatch thread. The numbers in the
     * first labels mark the suggested order of the opening steps.
     */
    private void inicializarBotonesAccion() {
        btnNuevoProyecto = crearBoton("Nuevo proyecto");
        btnPegarDatos = crearBoton("1. Pegar datos desde Excel");
        btnGenerarDatosPrueba = crearBoton("Generar data de prueba");
        btnConfigurarEscalaOrdinal = crearBoton("2. Configurar escala ordinal");
        btnCodificarLikert = crearBoton("3. Codificar escala ordinal");
        btnDetectarVariables = crearBoton("Detectar tipos de variable");
        btnEditarTipoVariable = crearBoton("Editar tipo de variable");
        btnSeleccionarTodasVariables = crearBoton("Seleccionar todas");
        btnLimpiarSeleccionVariables = crearBoton("Quitar selección");
        btnCambiarTipoVariablesSeleccionadas = crearBoton("Cambiar tipo a seleccionadas");
        btnConfigurarItemsInversos = crearBoton("Configurar ítems inversos");
        btnVerEvidenciaInversion = crearBoton("Ver evidencia de inversión");
        btnCalcularAlfaCronbach = crearBoton("Calcular alfa de Cronbach");
        btnGenerarDescriptivos = crearBoton("Generar descriptivos completos");
        btnCopiarDescriptivos = crearBoton("Copiar descriptivos");
        btnValidarDatos = crearBoton("Validar datos");
        btnCopiarValidacion = crearBoton("Copiar validación");
        btnLimpiarValidacion = crearBoton("Limpiar validación");
        btnLimpiarDatos = crearBoton("Limpiar datos");
        btnAgregarDimension = crearBoton("Agregar dimensión");
        btnEditarDimension = crearBoton("Editar dimensión");
        btnEliminarDimension = crearBoton("Eliminar dimensión");
        btnCalcularPuntajes = crearBoton("Calcular puntajes");
        btnBaremarResultados = crearBoton("Baremar resultados");
        btnGenerarFrecuencias = crearBoton("Generar frecuencias");
        btnGenerarGraficos = crearBoton("Generar gráficos");
        btnActualizarGraficos = crearBoton("Actualizar gráficos");
        btnColorPrincipalGrafico = crearBoton("Color principal");
        btnColorSecundarioGrafico = crearBoton("Color secundario");
        btnExportarGraficoPNG = crearBoton("Exportar gráfico PNG");
        btnGenerarInterpretacion = crearBoton("Generar interpretación");
        btnGenerarReporteMetodologico = crearBoton("Generar reporte metodológico");
        btnCopiarResultados = crearBoton("Copiar resultados");
        btnCopiarFrecuencias = crearBoton("Copiar frecuencias");
        btnAyuda = crearBoton("Documentación");

        btnNuevoProyecto.addActionListener(event -> mostrarModalNuevoProyecto());
        btnPegarDatos.addActionListener(event -> pegarDatosDesdeExcel());
        btnGenerarDatosPrueba.addActionListener(event -> generarDatosDePrueba());
        btnConfigurarEscalaOrdinal.addActionListener(event -> configurarEscalaOrdinalPersonalizada());
        btnCodificarLikert.addActionListener(event -> codificarDatosLikertTextual());
        btnDetectarVariables.addActionListener(event -> detectarVariablesAutomaticamente());
        btnEditarTipoVariable.addActionListener(event -> editarTipoVariable());
        btnSeleccionarTodasVariables.addActionListener(event -> seleccionarTodasVariables());
        btnLimpiarSeleccionVariables.addActionListener(event -> limpiarSeleccionVariables());
        btnCambiarTipoVariablesSeleccionadas.addActionListener(event -> cambiarTipoVariablesSeleccionadas());
        btnConfigurarItemsInversos.addActionListener(event -> configurarItemsInversos());
        btnVerEvidenciaInversion.addActionListener(event -> generarEvidenciaItemsInversos(true));
        btnCalcularAlfaCronbach.addActionListener(event -> calcularAlfaCronbach());
        btnGenerarDescriptivos.addActionListener(event -> generarDescriptivosCompletos());
        btnCopiarDescriptivos.addActionListener(event -> copiarDescriptivos());
        btnValidarDatos.addActionListener(event -> validarDatos());
        btnCopiarValidacion.addActionListener(event -> copiarValidacion());
        btnLimpiarValidacion.addActionListener(event -> limpiarValidacion());
        btnLimpiarDatos.addActionListener(event -> limpiarDatos());
        btnAgregarDimension.addActionListener(event -> agregarDimension());
        btnEditarDimension.addActionListener(event -> editarDimension());
        btnEliminarDimension.addActionListener(event -> eliminarDimension());
        btnCalcularPuntajes.addActionListener(event -> calcularPuntajes());
        btnBaremarResultados.addActionListener(event -> baremarResultados());
        btnGenerarFrecuencias.addActionListener(event -> generarFrecuencias());
        btnGenerarGraficos.addActionListener(event -> generarGraficosFrecuencias());
        btnActualizarGraficos.addActionListener(event -> actualizarGraficos());
        btnColorPrincipalGrafico.addActionListener(event -> seleccionarColorPrincipalGrafico());
        btnColorSecundarioGrafico.addActionListener(event -> seleccionarColorSecundarioGrafico());
        btnExportarGraficoPNG.addActionListener(event -> exportarGraficoActualPNG());
        btnGenerarInterpretacion.addActionListener(event -> generarInterpretacionAutomatica());
        btnGenerarReporteMetodologico.addActionListener(event -> generarReporteMetodologicoAutomatico());
        btnCopiarResultados.addActionListener(event -> copiarResultados());
        btnCopiarFrecuencias.addActionListener(event -> copiarFrecuencias());
        // Abre la pestaña de documentación
        btnAyuda.addActionListener(event -> {
            if (pestanas != null) {
                pestanas.setSelectedIndex(11);
            }
        });
    }

    /**
     * Shows the welcome text in a modal confirm dialog and resets the project only on OK. Cancel
     * and closing the dialog return other codes and leave all current data untouched.
     */
    private void mostrarModalNuevoProyecto() {
        // The text area is read-only and wraps at word boundaries, so long welcome text reflows to
        // the width instead of scrolling sideways.
        JTextArea area = new JTextArea(textoBienvenida());
        area.setEditable(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setFont(FUENTE_BASE);
        area.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));

        // The scroll pane's preferred size of 720 by 460 sets the size of the dialog content;
        // longer text scrolls vertically inside it.
        JScrollPane pane = new JScrollPane(area);
        pane.setPreferredSize(new Dimension(720, 460));

        int opcion = JOptionPane.showConfirmDialog(
                this,
                pane,
                "Nuevo proyecto",
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE
        );

        if (opcion == JOptionPane.OK_OPTION) {
            nuevoProyecto();
        }
    }

    /**
     * Lays out the given buttons centred, with 8-pixel gaps, on a strip with a one-pixel line
     * along its bottom edge only.
     */
    private JPanel crearBarraBotones(JButton... botones) {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 8, 8));
        panel.setBackground(COLOR_FONDO);
        panel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 0, COLOR_LINEA),
                BorderFactory.createEmptyBorder(8, 10, 8, 10)
        ));

        // Null entries are skipped, so callers may pass buttons that were never created. Each
        // button's preferred size is copied as its minimum, so layouts that honour minimum sizes
        // do not shrink it below its label. Because a Swing component can have only one parent,
        // passing the same button to a second bar moves it out of the first.
        for (JButton boton : botones) {
            if (boton != null) {
                boton.setMinimumSize(boton.getPreferredSize());
                panel.add(boton);
            }
        }

        return panel;
    }

    /**
     * Holds the metadata for one data column. The detected type and the selected type are separate
     * fields, so the user's choice can differ from detection without losing it. The counts of
     * valid, missing and distinct values are stored as given, with no checks against the data.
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
     * Holds one dimension: its name, the column list as typed, and the parsed column indices. The
     * constructor stores the given list reference, not a copy, so later changes to that list show
     * here, and the caller must keep columnasTexto and indicesColumnas consistent.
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
     * Groups a frequency table's label with its JTable and its model, so handlers can keep one
     * list of these records instead of three parallel lists.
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

    private JPanel crearPanelLateral() {
        // Twenty-four rows in one column with 8-pixel gaps. GridLayout gives every cell the same
        // size, so all buttons share one height however long their labels are.
        JPanel panel = new JPanel(new GridLayout(24, 1, 8, 8));
        panel.setBackground(new Color(245, 245, 245));
        panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        // Only the width of 290 pixels matters here. The zero height leaves vertical sizing to
        // whatever layout stretches this panel.
        panel.setPreferredSize(new Dimension(290, 0));

        // Every button is created before any listener is attached, because the next block
        // dereferences these fields. Moving a listener above its crearBoton call would throw
        // NullPointerException.
        btnNuevoProyecto = crearBoton("Nuevo proyecto");
        btnPegarDatos = crearBoton("Pegar datos desde Excel");
        btnGenerarDatosPrueba = crearBoton("Generar data de prueba");
        btnConfigurarEscalaOrdinal = crearBoton("Configurar escala ordinal");
        btnCodificarLikert = crearBoton("Codificar escala ordinal");
        btnDetectarVariables = crearBoton("Detectar tipos de variable");
        btnEditarTipoVariable = crearBoton("Editar tipo de variable");
        btnSeleccionarTodasVariables = crearBoton("Seleccionar todas");
        btnLimpiarSeleccionVariables = crearBoton("Quitar selección");
        btnCambiarTipoVariablesSeleccionadas = crearBoton("Cambiar tipo a seleccionadas");
        btnConfigurarItemsInversos = crearBoton("Configurar ítems inversos");
        btnVerEvidenciaInversion = crearBoton("Ver evidencia de inversión");
        btnCalcularAlfaCronbach = crearBoton("Calcular alfa de Cronbach");
        btnGenerarDescriptivos = crearBoton("Generar descriptivos completos");
        btnCopiarDescriptivos = crearBoton("Copiar descriptivos");
        btnLimpiarDatos = crearBoton("Limpiar datos");
        btnAgregarDimension = crearBoton("Agregar dimensión");
        btnEditarDimension = crearBoton("Editar dimensión");
        btnEliminarDimension = crearBoton("Eliminar dimensión");
        btnCalcularPuntajes = crearBoton("Calcular puntajes");
        btnBaremarResultados = crearBoton("Baremar resultados");
        btnGenerarFrecuencias = crearBoton("Generar frecuencias");
        btnGenerarGraficos = crearBoton("Generar gráficos");
        btnActualizarGraficos = crearBoton("Actualizar gráficos");
        btnColorPrincipalGrafico = crearBoton("Color principal");
        btnColorSecundarioGrafico = crearBoton("Color secundario");
        btnExportarGraficoPNG = crearBoton("Exportar gráfico PNG");
        btnGenerarInterpretacion = crearBoton("Generar interpretación");
        btnGenerarReporteMetodologico = crearBoton("Generar reporte metodológico");
        btnCopiarResultados = crearBoton("Copiar resultados");
        btnCopiarFrecuencias = crearBoton("Copiar frecuencias");
        btnAyuda = crearBoton("Ayuda metodológica");

        // Each lambda ignores the ActionEvent and forwards to a method of this frame. Listeners
        // run on the event dispatch thread, so a handler that does long work keeps the window
        // unresponsive until it returns.
        btnNuevoProyecto.addActionListener(e -> nuevoProyecto());
        btnPegarDatos.addActionListener(e -> pegarDatosDesdeExcel());
        btnGenerarDatosPrueba.addActionListener(e -> generarDatosDePrueba());
        btnConfigurarEscalaOrdinal.addActionListener(e -> configurarEscalaOrdinalPersonalizada());
        btnCodificarLikert.addActionListener(e -> codificarDatosLikertTextual());
        btnDetectarVariables.addActionListener(e -> detectarVariablesAutomaticamente());
        btnEditarTipoVariable.addActionListener(e -> editarTipoVariable());
        btnSeleccionarTodasVariables.addActionListener(e -> seleccionarTodasVariables());
        btnLimpiarSeleccionVariables.addActionListener(e -> limpiarSeleccionVariables());
        btnCambiarTipoVariablesSeleccionadas.addActionListener(e -> cambiarTipoVariablesSeleccionadas());
        btnConfigurarItemsInversos.addActionListener(e -> configurarItemsInversos());
        // This is the only listener here that passes an argument to its handler, the literal true.
        btnVerEvidenciaInversion.addActionListener(e -> generarEvidenciaItemsInversos(true));
        btnCalcularAlfaCronbach.addActionListener(e -> calcularAlfaCronbach());
        btnGenerarDescriptivos.addActionListener(e -> generarDescriptivosCompletos());
        btnCopiarDescriptivos.addActionListener(e -> copiarDescriptivos());
        btnLimpiarDatos.addActionListener(e -> limpiarDatos());
        btnAgregarDimension.addActionListener(e -> agregarDimension());
        btnEditarDimension.addActionListener(e -> editarDimension());
        btnEliminarDimension.addActionListener(e -> eliminarDimension());
        btnCalcularPuntajes.addActionListener(e -> calcularPuntajes());
        btnBaremarResultados.addActionListener(e -> baremarResultados());
        btnGenerarFrecuencias.addActionListener(e -> generarFrecuencias());
        btnGenerarGraficos.addActionListener(e -> generarGraficosFrecuencias());
        btnActualizarGraficos.addActionListener(e -> actualizarGraficos());
        btnColorPrincipalGrafico.addActionListener(e -> seleccionarColorPrincipalGrafico());
        btnColorSecundarioGrafico.addActionListener(e -> seleccionarColorSecundarioGrafico());
        btnExportarGraficoPNG.addActionListener(e -> exportarGraficoActualPNG());
        btnGenerarInterpretacion.addActionListener(e -> generarInterpretacionAutomatica());
        btnGenerarReporteMetodologico.addActionListener(e -> generarReporteMetodologicoAutomatico());
        btnCopiarResultados.addActionListener(e -> copiarResultados());
        btnCopiarFrecuencias.addActionListener(e -> copiarFrecuencias());
        btnAyuda.addActionListener(e -> mostrarAyuda());

        // The order of these add calls sets the top-to-bottom order of the buttons, because
        // GridLayout fills cells row by row.
        panel.add(btnNuevoProyecto);
        panel.add(btnPegarDatos);
        panel.add(btnGenerarDatosPrueba);
        panel.add(btnConfigurarEscalaOrdinal);
        panel.add(btnCodificarLikert);
        panel.add(btnDetectarVariables);
        panel.add(btnEditarTipoVariable);
        panel.add(btnSeleccionarTodasVariables);
        panel.add(btnLimpiarSeleccionVariables);
        panel.add(btnCambiarTipoVariablesSeleccionadas);
        panel.add(btnConfigurarItemsInversos);
        panel.add(btnVerEvidenciaInversion);
        panel.add(btnCalcularAlfaCronbach);
        panel.add(btnLimpiarDatos);
        panel.add(btnAgregarDimension);
        panel.add(btnEditarDimension);
        panel.add(btnEliminarDimension);
        panel.add(btnCalcularPuntajes);
        panel.add(btnBaremarResultados);
        panel.add(btnGenerarFrecuencias);
        panel.add(btnGenerarInterpretacion);
        panel.add(btnGenerarReporteMetodologico);
        panel.add(btnCopiarValidacion);
        panel.add(btnCopiarResultados);
        panel.add(btnCopiarFrecuencias);
        panel.add(btnAyuda);

        return panel;
    }

    private JPanel crearPanelCentro() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(COLOR_FONDO);
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        JLabel titulo = new JLabel("Flujo metodológico de trabajo");
        titulo.setFont(new Font("Segoe UI", Font.BOLD, 22));
        titulo.setForeground(COLOR_PRIMARIO_OSCURO);
        titulo.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));

        // Tabs are added in a fixed order, so the number in each title equals its index: "Inicio"
        // is 0, "1. Datos" is 1, and so on up to "12. Cómo citar" at 12. Index-based selection,
        // such as the "Ir a inicio" button, relies on this order.
        pestanas = new JTabbedPane();
        pestanas.setFont(new Font("Segoe UI", Font.PLAIN, 14));
        // Each tab's content panel is built right here, when the centre panel is created, not when
        // the tab is first shown.
        pestanas.addTab("Inicio", crearPanelGuia());
        pestanas.addTab("1. Datos", crearPanelDatos());
        pestanas.addTab("2. Variables", crearPanelVariables());
        pestanas.addTab("3. Dimensiones", crearPanelDimensiones());
        pestanas.addTab("4. Validación", crearPanelValidacion());
        pestanas.addTab("5. Baremos", crearPanelBaremos());
        pestanas.addTab("6. Resultados", crearPanelResultados());
        pestanas.addTab("7. Frecuencias", crearPanelFrecuencias());
        pestanas.addTab("8. Gráficos", crearPanelGraficos());
        pestanas.addTab("9. Interpretación", crearPanelInterpretacion());
        pestanas.addTab("10. Descriptivos", crearPanelDescriptivos());
        pestanas.addTab("11. Documentación", crearPanelDocumentacion());
        pestanas.addTab("12. Cómo citar", crearPanelCitar());

        panel.add(pestanas, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Builds the documentation tab: a toolbar row sits above a scrollable white page that stacks a
     * dark header, text blocks and tables.
     */
    private JPanel crearPanelDocumentacion() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(COLOR_FONDO);

        JPanel barra = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
        barra.setBackground(COLOR_FONDO);

        JButton btnCopiarDocumentacion = crearBoton("Copiar documentación");
        JButton btnIrInicio = crearBoton("Ir a inicio");

        // The text comes from textoDocumentacionCompleta at click time, not at construction.
        // Passing null as the clipboard owner means no callback arrives when another program
        // replaces the contents.
        btnCopiarDocumentacion.addActionListener(e -> {
            StringSelection seleccion = new StringSelection(textoDocumentacionCompleta());
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(seleccion, null);
            JOptionPane.showMessageDialog(this, "Documentación copiada al portapapeles.");
        });

        // Index 0 is the "Inicio" tab, given the order in which crearPanelCentro adds the tabs.
        btnIrInicio.addActionListener(e -> pestanas.setSelectedIndex(0));

        barra.add(btnCopiarDocumentacion);
        barra.add(btnIrInicio);

        JPanel contenido = new JPanel();
        contenido.setBackground(Color.WHITE);
        // A vertical BoxLayout stacks children top to bottom and lets each grow toward its maximum
        // size. That is why the header below caps its height.
        contenido.setLayout(new BoxLayout(contenido, BoxLayout.Y_AXIS));
        contenido.setBorder(BorderFactory.createEmptyBorder(26, 34, 34, 34));

        JPanel encabezado = new JPanel(new BorderLayout());
        encabezado.setBackground(COLOR_PRIMARIO_OSCURO);
        encabezado.setBorder(BorderFactory.createEmptyBorder(28, 30, 28, 30));
        // The unbounded width lets the header span the whole page. The 130-pixel height cap stops
        // BoxLayout from enlarging it into spare vertical space.
        encabezado.setMaximumSize(new Dimension(Integer.MAX_VALUE, 130));

        JLabel titulo = new JLabel("Documentación metodológica de Inudi Baremator");
        titulo.setFont(new Font("Segoe UI", Font.BOLD, 30));
        titulo.setForeground(Color.WHITE);

        JLabel subtitulo = new JLabel("Manual interno de uso, cálculo, validación, baremación e interpretación descriptiva.");
        subtitulo.setFont(new Font("Segoe UI", Font.PLAIN, 15));
        subtitulo.setForeground(new Color(226, 247, 239));

        // Title and subtitle sit in two rows 4 pixels apart. The panel is transparent so the dark
        // header background shows behind the white text.
        JPanel textos = new JPanel(new GridLayout(2, 1, 0, 4));
        textos.setOpaque(false);
        textos.add(titulo);
        textos.add(subtitulo);

        encabezado.add(textos, BorderLayout.CENTER);
        contenido.add(encabezado);
        // Fixed 20-pixel gap between the header and the first block.
        contenido.add(Box.createVerticalStrut(20));

        contenido.add(crearBloqueDocumentacion("1. Propósito general",
                "Inudi Baremator organiza el trabajo metodológico de instrumentos tipo Likert y matrices numéricas. "
                + "Permite pegar datos, clasificar variables, definir dimensiones, validar la matriz, calcular puntajes, "
                + "aplicar baremos, generar frecuencias, construir gráficos e interpretar resultados descriptivos."));

        contenido.add(crearBloqueDocumentacion("2. Flujo recomendado",
                "Use las pestañas de izquierda a derecha: Datos → Variables → Dimensiones → Validación → Baremos → Resultados → Frecuencias → Gráficos → Interpretación → Descriptivos. "
                + "La validación debe ejecutarse antes de calcular resultados finales."));

        // Each table takes an array of column headers plus rows of matching length. This one has
        // three columns and five rows, one per variable type.
        contenido.add(crearTablaDocumentacion("3. Tipos de variable",
                new String[]{"Tipo de variable", "Uso recomendado", "Advertencia metodológica"},
                new Object[][]{
                    {"Ordinal / Likert", "Dimensiones, puntajes, baremos, frecuencias", "Revisar escala e ítems inversos"},
                    {"Numérica continua", "Media, DE, descriptivos, baremos si corresponde", "No asumir ordinalidad si mide cantidad real"},
                    {"Numérica discreta", "Frecuencias, rangos, descriptivos", "Revisar si representa conteo o categoría codificada"},
                    {"Dicotómica", "Frecuencias e índices 0/1 justificados", "No promediar sin criterio metodológico"},
                    {"Nominal", "Frecuencias, porcentajes y moda", "No promediar ni baremar como puntaje"}
                }));

        // Three columns and eight rows, one per tab from "1. Datos" to "8. Gráficos".
        contenido.add(crearTablaDocumentacion("4. Estructura de trabajo",
                new String[]{"Pestaña", "Función", "Resultado esperado"},
                new Object[][]{
                    {"1. Datos", "Pegar matriz desde Excel o generar datos de prueba", "Tabla base cargada"},
                    {"2. Variables", "Detectar y corregir tipos de variable", "Variables metodológicamente clasificadas"},
                    {"3. Dimensiones", "Agrupar ítems por dimensión", "Estructura del instrumento"},
                    {"4. Validación", "Detectar valores fuera de rango, perdidos y alertas", "Matriz depurada"},
                    {"5. Baremos", "Configurar niveles interpretativos", "Rangos de interpretación"},
                    {"6. Resultados", "Calcular puntajes, baremar y alfa", "Tabla de resultados"},
                    {"7. Frecuencias", "Generar tablas descriptivas", "Distribución de niveles"},
                    {"8. Gráficos", "Crear figuras exportables", "Visualización para informe"}
                }));

        contenido.add(crearBloqueDocumentacion("5. Criterio de interpretación",
                "Los baremos automáticos son una ayuda operativa. El investigador debe revisar si los intervalos son coherentes con el instrumento, la escala de respuesta y el marco metodológico. "
                + "La interpretación generada por el sistema debe revisarse antes de incorporarse en una tesis o informe."));

        contenido.add(crearBloqueDocumentacion("6. Recomendación final",
                "Antes de reportar resultados, verifique: datos completos, tipos de variable, dimensiones, ítems inversos, rango de escala, baremos, frecuencias y coherencia entre tablas, gráficos e interpretación."));

        // The scroll pane wraps the whole page, so the toolbar added to NORTH stays fixed while
        // the content scrolls.
        JScrollPane scroll = new JScrollPane(contenido);
        scroll.setBorder(BorderFactory.createEmptyBorder());
        // The default unit increment of a scroll bar is 1 pixel. At 28, each arrow click or wheel
        // notch moves the page a readable amount.
        scroll.getVerticalScrollBar().setUnitIncrement(28);

        panel.add(barra, BorderLayout.NORTH);
        panel.add(scroll, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Builds the citation tab: a centred dark header, a two-by-two grid of citation cards, and a
     * dark footer.
     */
    private JPanel crearPanelCitar() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(COLOR_FONDO);

        JPanel cabecera = new JPanel(new BorderLayout());
        cabecera.setBackground(COLOR_PRIMARIO_OSCURO);
        cabecera.setBorder(BorderFactory.createEmptyBorder(28, 40, 28, 40));

        // JLabel.CENTER centres the text horizontally within the width that GridLayout gives the
        // label.
        JLabel titulo = new JLabel("Cómo citar Inudi Baremator", JLabel.CENTER);
        titulo.setFont(new Font("Segoe UI", Font.BOLD, 30));
        titulo.setForeground(Color.WHITE);

        JLabel subtitulo = new JLabel("Referencias académicas para tesis, informes y materiales de enseñanza", JLabel.CENTER);
        subtitulo.setFont(new Font("Segoe UI", Font.PLAIN, 14));
        subtitulo.setForeground(new Color(226, 247, 239));

        JPanel textosCabecera = new JPanel(new GridLayout(2, 1, 0, 8));
        textosCabecera.setOpaque(false);
        textosCabecera.add(titulo);
        textosCabecera.add(subtitulo);

        cabecera.add(textosCabecera, BorderLayout.CENTER);

        // Two-by-two grid with 22-pixel gaps. Exactly four cards are added below, so every cell is
        // filled. With the rows fixed at two, a fifth card would make GridLayout widen to three
        // columns (5 cards over 2 rows, rounded up).
        JPanel tarjetas = new JPanel(new GridLayout(2, 2, 22, 22));
        tarjetas.setBackground(Color.WHITE);
        tarjetas.setBorder(BorderFactory.createEmptyBorder(28, 42, 28, 42));

        String citaApa = "Centro Ficticio Alfa (2026). "
                + "Inudi Baremator [Software]. https://baremator.example";

        String citaVancouver = "Centro Ficticio Alfa. "
                + "Inudi Baremator [software]. País Ejemplo: Centro Ficticio Alfa; 2026. Disponible en: https://baremator.example";

        String citaIeee = "Centro Ficticio Alfa. "
                + "Inudi Baremator, 2026. [Software]. Disponible: https://baremator.example";

        // BibTeX is the only citation string with embedded newline characters. Whether those
        // breaks show depends on how crearTarjetaCita renders its text.
        String citaBibtex = "@software{inudi_baremator_2026,\n"
                + "  author = {Centro Ficticio Alfa},\n"
                + "  title = {Inudi Baremator},\n"
                + "  year = {2026},\n"
                + "  url = {https://baremator.example}\n"
                + "}";

        // Cards fill the grid left to right, then top to bottom, so APA and Vancouver form the
        // first row.
        tarjetas.add(crearTarjetaCita("APA 7.ª edición", citaApa));
        tarjetas.add(crearTarjetaCita("Vancouver", citaVancouver));
        tarjetas.add(crearTarjetaCita("IEEE", citaIeee));
        tarjetas.add(crearTarjetaCita("BibTeX", citaBibtex));

        // Two centred rows, 4 pixels apart, on the same dark background as the header, so the page
        // is framed top and bottom.
        JPanel pie = new JPanel(new GridLayout(2, 1, 0, 4));
        pie.setBackground(COLOR_PRIMARIO_OSCURO);
        pie.setBorder(BorderFactory.createEmptyBorder(18, 20, 18, 20));

        JLabel labelInstituto = new JLabel(
                "Centro Ficticio Alfa",
                JLabel.CENTER
        );
        labelInstituto.setFont(FUENTE_BASE_NEGRITA);
        labelInstituto.setForeground(Color.WHITE);

        JLabel labelWeb = new JLabel("https://baremator.example", JLabel.CENTER);
        labelWeb.setFont(new Font("Segoe UI", Font.PLAIN, 12));
        labelWeb.setForeground(new Color(226, 247, 239));

        pie.add(labelInstituto);
        pie.add(labelWeb);

        panel.add(cabecera, BorderLayout.NORTH);
        panel.add(tarjetas, BorderLayout.CENTER);
        panel.add(pie, BorderLayout.SOUTH);

        return panel;
    }

    /**
     * Returns one titled paragraph for the documentation page. The text sits in a white panel with
     * an accent stripe on its left edge, and a transparent wrapper adds spacing below it.
     */
    private JPanel crearBloqueDocumentacion(String titulo, String texto) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(Color.WHITE);
        // In a compound border the first border is the outer one. The 4-pixel accent stripe is
        // therefore drawn at the left edge, and the empty border pads the title and text inside
        // it.
        panel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 4, 0, 0, COLOR_ACENTO),
                BorderFactory.createEmptyBorder(10, 14, 14, 14)
        ));
        panel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 125));

        JLabel labelTitulo = new JLabel(titulo);
        labelTitulo.setFont(new Font("Segoe UI", Font.BOLD, 16));
        labelTitulo.setForeground(COLOR_PRIMARIO_OSCURO);

        // Wrapping the text in HTML lets the JLabel break lines, and the div width of 1100 pixels
        // sets where it wraps. The text is concatenated without escaping, so a < or & inside it is
        // parsed as HTML markup.
        JLabel labelTexto = new JLabel("<html><div style='width:1100px;'>" + texto + "</div></html>");
        labelTexto.setFont(FUENTE_BASE);
        labelTexto.setForeground(COLOR_TEXTO);

        panel.add(labelTitulo, BorderLayout.NORTH);
        panel.add(labelTexto, BorderLayout.CENTER);

        // The wrapper is transparent so the white page shows around the block. Its 16-pixel bottom
        // border spaces consecutive blocks when they are stacked in the BoxLayout page.
        JPanel envoltorio = new JPanel(new BorderLayout());
        envoltorio.setOpaque(false);
        envoltorio.add(panel, BorderLayout.CENTER);
        envoltorio.setBorder(BorderFactory.createEmptyBorder(0, 0, 16, 0));

        return envoltorio;
    }

    /**
     * Builds a titled reference table whose rows and headers go straight into a model that never
     * allows editing.
     */
    private JPanel crearTablaDocumentacion(String titulo,
                                           String[] columnas,
                                           Object[][] datos) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(Color.WHITE);
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 18, 0));
        // Unbounded width but at most 260 pixels tall, so a vertical BoxLayout parent cannot
        // stretch the table to fill spare height; the 18-pixel bottom border separates stacked
        // tables.
        panel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 260));

        JLabel lblTitulo = new JLabel(titulo);
        lblTitulo.setFont(new Font("Segoe UI", Font.BOLD, 16));
        lblTitulo.setForeground(COLOR_PRIMARIO_OSCURO);
        lblTitulo.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));

        // Anonymous subclass returns false for every cell, so double-clicks never open an editor
        // on the fixed rows.
        DefaultTableModel modelo = new DefaultTableModel(datos, columnas) {
            @Override
            public boolean isCellEditable(int fila, int columna) {
                return false;
            }
        };

        JTable tabla = new JTable(modelo);
        aplicarEstiloTabla(tabla);
        // AUTO_RESIZE_ALL_COLUMNS spreads width changes over every column, so the table fits the
        // scroll width instead of scrolling horizontally.
        tabla.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Set after aplicarEstiloTabla, so this 32-pixel height replaces any row height that call
        // may have applied.
        tabla.setRowHeight(32);

        JScrollPane scroll = new JScrollPane(tabla);
        scroll.setPreferredSize(new Dimension(900, 170));
        scroll.setBorder(BorderFactory.createLineBorder(COLOR_LINEA));

        panel.add(lblTitulo, BorderLayout.NORTH);
        panel.add(scroll, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Card showing a citation with a button that copies exactly the string passed in to the system
     * clipboard.
     */
    private JPanel crearTarjetaCita(String titulo, String cita) {
        JPanel tarjeta = new JPanel(new BorderLayout());
        tarjeta.setBackground(new Color(248, 250, 249));
        tarjeta.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(COLOR_LINEA),
                BorderFactory.createEmptyBorder(18, 18, 18, 18)
        ));

        JLabel lblTitulo = new JLabel(titulo);
        lblTitulo.setFont(new Font("Segoe UI", Font.BOLD, 18));
        lblTitulo.setForeground(COLOR_PRIMARIO_OSCURO);

        JButton btnCopiar = crearBoton("Copiar cita");
        // The lambda captures cita itself, not the text area's contents; a null owner means no
        // callback when another program later replaces the clipboard. Inside the lambda, this is
        // the frame, so the confirmation dialog is centred over it.
        btnCopiar.addActionListener(event -> {
            StringSelection seleccion = new StringSelection(cita);
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(seleccion, null);
            JOptionPane.showMessageDialog(this, "Cita copiada al portapapeles.");
        });

        JPanel panelTitulo = new JPanel(new BorderLayout());
        panelTitulo.setOpaque(false);
        panelTitulo.add(lblTitulo, BorderLayout.WEST);
        panelTitulo.add(btnCopiar, BorderLayout.EAST);

        // A non-editable, word-wrapped text area, unlike a JLabel, breaks long citations at word
        // boundaries; the background matches the card so it reads as plain text.
        JTextArea areaCita = new JTextArea(cita);
        areaCita.setEditable(false);
        areaCita.setLineWrap(true);
        areaCita.setWrapStyleWord(true);
        areaCita.setFont(FUENTE_BASE);
        areaCita.setForeground(COLOR_TEXTO);
        areaCita.setBackground(new Color(248, 250, 249));
        areaCita.setBorder(BorderFactory.createEmptyBorder(14, 0, 0, 0));

        tarjeta.add(panelTitulo, BorderLayout.NORTH);
        tarjeta.add(areaCita, BorderLayout.CENTER);

        return tarjeta;
    }

    /**
     * Returns a fixed summary of purpose, workflow and variable types, with sections separated by
     * blank lines; it reads no field and returns the same text on every call.
     */
    private String textoDocumentacionCompleta() {
        return "DOCUMENTACIÓN METODOLÓGICA DE INUDI BAREMATOR"
                + "\n\n1. Propósito general"
                + "\nInudi Baremator organiza el trabajo metodológico de instrumentos tipo Likert y matrices numéricas."
                + "\n\n2. Flujo recomendado"
                + "\nDatos → Variables → Dimensiones → Validación → Baremos → Resultados → Frecuencias → Gráficos → Interpretación → Descriptivos."
                + "\n\n3. Tipos de variable"
                + "\nOrdinal/Likert, numérica continua, numérica discreta, dicotómica y nominal."
                + "\n\n4. Criterio metodológico"
                + "\nLa validación debe ejecutarse antes de calcular resultados finales. Los baremos deben revisarse según el instrumento."
                + "\n\n5. Recomendación final"
                + "\nVerifique datos, variables, dimensiones, ítems inversos, rango de escala, baremos, frecuencias, gráficos e interpretación.";
    }

    /**
     * Builds the welcome screen: a header from crearPanelSuperior on top, and below it a centred
     * vertical column of title, description, three step cards, a start hint, the version label and
     * the new-project and help buttons.
     */
    private JPanel crearPanelGuia() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(Color.WHITE);

        JPanel panelSuperior = new JPanel(new BorderLayout());
        panelSuperior.add(crearPanelSuperior(), BorderLayout.NORTH);

        JPanel panelCentral = new JPanel();
        panelCentral.setBackground(Color.WHITE);
        panelCentral.setLayout(new BoxLayout(panelCentral, BoxLayout.Y_AXIS));
        // Y_AXIS BoxLayout stacks children top to bottom. The struts added later give fixed gaps
        // of 14, 30, 28, 8 and 24 pixels that do not grow with the window.
        panelCentral.setBorder(BorderFactory.createEmptyBorder(80, 40, 80, 40));

        JLabel lblBienvenido = new JLabel("Bienvenido a Inudi Baremator", SwingConstants.CENTER);
        lblBienvenido.setFont(new Font("Segoe UI", Font.BOLD, 26));
        lblBienvenido.setForeground(COLOR_TEXTO);
        // Every child of panelCentral gets CENTER_ALIGNMENT; BoxLayout positions children by these
        // values, so one child with a different alignment would shift sideways from the rest.
        lblBienvenido.setAlignmentX(Component.CENTER_ALIGNMENT);

        // A div with a fixed 720-pixel width makes the JLabel wrap its text instead of drawing one
        // long line.
        JLabel lblDescripcion = new JLabel(
                "<html><div style='text-align:center; width:720px;'>"
                        + "Sistema de apoyo para organizar datos, validar matrices, baremar resultados, "
                        + "generar frecuencias, crear gráficos e interpretar resultados descriptivos para trabajos académicos."
                        + "</div></html>",
                SwingConstants.CENTER
        );
        lblDescripcion.setFont(new Font("Segoe UI", Font.PLAIN, 14));
        lblDescripcion.setForeground(COLOR_TEXTO_SUAVE);
        lblDescripcion.setAlignmentX(Component.CENTER_ALIGNMENT);

        // One row of three equal cells with 22-pixel gaps. The 920x140 maximum stops BoxLayout
        // from widening the cards to the window, so at full size each cell is (920 - 2*22) / 3 =
        // 292 pixels wide.
        JPanel panelCards = new JPanel(new GridLayout(1, 3, 22, 0));
        panelCards.setOpaque(false);
        panelCards.setMaximumSize(new Dimension(920, 140));
        panelCards.setAlignmentX(Component.CENTER_ALIGNMENT);

        panelCards.add(crearTarjetaInicio(
                "1. Pegue sus datos",
                "Use la pestaña Datos para pegar información desde Excel o generar datos de prueba."
        ));
        panelCards.add(crearTarjetaInicio(
                "2. Configure y valide",
                "Revise variables, registre dimensiones, configure baremos y valide la matriz."
        ));
        panelCards.add(crearTarjetaInicio(
                "3. Exporte resultados",
                "Genere frecuencias, gráficos, interpretación y copie los resultados para su informe."
        ));

        JLabel lblInicio = new JLabel(
                "Para comenzar, abra la pestaña “1. Datos” y pegue su matriz de información.",
                SwingConstants.CENTER
        );
        lblInicio.setFont(new Font("Segoe UI", Font.PLAIN, 14));
        lblInicio.setForeground(COLOR_TEXTO);
        lblInicio.setAlignmentX(Component.CENTER_ALIGNMENT);

        JLabel lblVersion = new JLabel("Version " + VERSION_SOFTWARE, SwingConstants.CENTER);
        lblVersion.setFont(FUENTE_BASE_NEGRITA);
        lblVersion.setForeground(COLOR_PRIMARIO_OSCURO);
        lblVersion.setAlignmentX(Component.CENTER_ALIGNMENT);

        // Same bar helper as the other screens, here given only the new-project and help buttons.
        JPanel panelBotones = crearBarraBotones(btnNuevoProyecto, btnAyuda);
        panelBotones.setAlignmentX(Component.CENTER_ALIGNMENT);

        panelCentral.add(lblBienvenido);
        panelCentral.add(Box.createVerticalStrut(14));
        panelCentral.add(lblDescripcion);
        panelCentral.add(Box.createVerticalStrut(30));
        panelCentral.add(panelCards);
        panelCentral.add(Box.createVerticalStrut(28));
        panelCentral.add(lblInicio);
        panelCentral.add(Box.createVerticalStrut(8));
        panelCentral.add(lblVersion);
        panelCentral.add(Box.createVerticalStrut(24));
        panelCentral.add(panelBotones);

        // Read-only information area: each handler writes here what was just done and what comes next.
        txtInformacion = new JTextArea(4, 40);
        txtInformacion.setEditable(false);
        txtInformacion.setLineWrap(true);
        txtInformacion.setWrapStyleWord(true);
        txtInformacion.setFont(FUENTE_BASE);
        txtInformacion.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
        JScrollPane scrollInformacion = new JScrollPane(txtInformacion);
        scrollInformacion.setPreferredSize(new Dimension(720, 160));

        panel.add(panelSuperior, BorderLayout.NORTH);
        panel.add(panelCentral, BorderLayout.CENTER);
        panel.add(scrollInformacion, BorderLayout.SOUTH);

        return panel;
    }

    /**
     * Step card with a centred bold title above a wrapped description. The 230-pixel div width
     * fits a 292-pixel grid cell: minus 20 pixels of padding and a 1-pixel line border on each
     * side, about 250 pixels remain.
     */
    private JPanel crearTarjetaInicio(String titulo, String descripcion) {
        JPanel tarjeta = new JPanel(new BorderLayout());
        tarjeta.setBackground(new Color(248, 250, 249));
        tarjeta.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(COLOR_LINEA),
                BorderFactory.createEmptyBorder(22, 20, 22, 20)
        ));

        JLabel lblTitulo = new JLabel(titulo, SwingConstants.CENTER);
        lblTitulo.setFont(new Font("Segoe UI", Font.BOLD, 18));
        lblTitulo.setForeground(COLOR_TEXTO);

        JLabel lblDescripcion = new JLabel(
                "<html><div style='text-align:center; width:230px;'>" + descripcion + "</div></html>",
                SwingConstants.CENTER
        );
        lblDescripcion.setFont(FUENTE_BASE);
        lblDescripcion.setForeground(COLOR_TEXTO_SUAVE);

        tarjeta.add(lblTitulo, BorderLayout.NORTH);
        tarjeta.add(lblDescripcion, BorderLayout.CENTER);

        return tarjeta;
    }

    /**
     * Builds the data screen: a top block holding the action bar, the instructions and a summary
     * panel, with the data table filling the rest. The table model starts with no columns and no
     * rows.
     */
    private JPanel crearPanelDatos() {
        JPanel panel = new JPanel(new BorderLayout());

        JTextArea txtInstrucciones = new JTextArea(
                "Paso 1. Copie en Excel la tabla completa, incluyendo encabezados, y presione 'Pegar datos desde Excel'. "
                        + "También puede usar 'Generar data de prueba' para crear datos simulados según el tipo de variable: "
                        + "ordinal, continua, discreta, dicotómica o nominal. "
                        + "Si las respuestas están escritas como códigos o textos ordinales, primero use 'Configurar escala ordinal' y luego 'Codificar escala ordinal'."
        );
        txtInstrucciones.setEditable(false);
        txtInstrucciones.setLineWrap(true);
        txtInstrucciones.setWrapStyleWord(true);
        txtInstrucciones.setFont(FUENTE_BASE);
        txtInstrucciones.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        // Model and table are stored in fields before crearScrollDatosConNumeracionFilas and
        // actualizarNumeracionYResumenDatos run, so both calls can reach this screen's table
        // through those fields.
        modeloTablaDatos = new DefaultTableModel();
        tablaDatos = new JTable(modeloTablaDatos);
        aplicarEstiloTabla(tablaDatos);

        JPanel panelInferiorDatos = new JPanel(new BorderLayout());
        panelInferiorDatos.add(txtInstrucciones, BorderLayout.CENTER);
        panelInferiorDatos.add(crearPanelResumenDatos(), BorderLayout.SOUTH);

        // Buttons go at NORTH and the instructions with the summary at SOUTH of the top block. The
        // table scroll takes CENTER of the outer panel, so it gets all the leftover height.
        JPanel panelSuperiorDatos = new JPanel(new BorderLayout());
        panelSuperiorDatos.add(
                crearBarraBotones(
                        btnPegarDatos,
                        btnGenerarDatosPrueba,
                        btnConfigurarEscalaOrdinal,
                        btnCodificarLikert,
                        btnDetectarVariables,
                        btnLimpiarDatos
                ),
                BorderLayout.NORTH
        );
        panelSuperiorDatos.add(panelInferiorDatos, BorderLayout.SOUTH);

        panel.add(panelSuperiorDatos, BorderLayout.NORTH);
        panel.add(crearScrollDatosConNumeracionFilas(), BorderLayout.CENTER);

        // Runs once at build time, while the model is still empty.
        actualizarNumeracionYResumenDatos();

        return panel;
    }

    /**
     * Builds the variables screen: a button bar and an explanatory note above a nine-column table.
     */
    private JPanel crearPanelVariables() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JTextArea txtVariables = new JTextArea(
                "Paso 2. El sistema identifica automáticamente el tipo de dato de cada columna. "
                        + "Revise el resultado y corrija manualmente cuando una variable numérica represente categorías, "
                        + "por ejemplo Sexo: 1=Masculino, 2=Femenino. Puede seleccionar una o varias filas y cambiar "
                        + "el tipo en bloque. Esta clasificación evita promediar o baremar variables no pertinentes."
        );
        txtVariables.setEditable(false);
        txtVariables.setLineWrap(true);
        txtVariables.setWrapStyleWord(true);
        txtVariables.setFont(FUENTE_BASE);
        txtVariables.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        // Every cell is read-only, so the table cannot be changed by typing into it; changes go
        // through code that updates the model.
        modeloTablaVariables = new DefaultTableModel() {
            @Override
            public boolean isCellEditable(int fila, int columna) {
                return false;
            }
        };
        modeloTablaVariables.addColumn("Variable");
        modeloTablaVariables.addColumn("Tipo detectado");
        modeloTablaVariables.addColumn("Tipo seleccionado");
        modeloTablaVariables.addColumn("Escala");
        modeloTablaVariables.addColumn("Válidos");
        modeloTablaVariables.addColumn("Perdidos");
        modeloTablaVariables.addColumn("Valores únicos");
        modeloTablaVariables.addColumn("Rango / ejemplos");
        modeloTablaVariables.addColumn("Tratamiento sugerido");

        tablaVariables = new JTable(modeloTablaVariables);
        // Multiple-interval selection lets the user select non-adjacent rows, for example rows 1
        // and 4, as one selection.
        tablaVariables.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        aplicarEstiloTabla(tablaVariables);

        JPanel panelVariablesSuperior = new JPanel(new BorderLayout());
        panelVariablesSuperior.add(crearBarraBotones(
                btnDetectarVariables,
                btnSeleccionarTodasVariables,
                btnLimpiarSeleccionVariables,
                btnEditarTipoVariable,
                btnCambiarTipoVariablesSeleccionadas,
                btnConfigurarEscalaOrdinal,
                btnConfigurarItemsInversos
        ), BorderLayout.NORTH);
        panelVariablesSuperior.add(txtVariables, BorderLayout.SOUTH);

        panel.add(panelVariablesSuperior, BorderLayout.NORTH);
        panel.add(new JScrollPane(tablaVariables), BorderLayout.CENTER);

        return panel;
    }

    /**
     * Builds the dimensions screen: a form for a dimension name and its item columns, add, edit
     * and delete buttons, and a four-column table listing dimensions.
     */
    private JPanel crearPanelDimensiones() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

        // GridLayout fills cells left to right, then top to bottom, so the add calls below give
        // three rows: name label and field, columns label and field, then the two hint labels
        // beneath them.
        JPanel panelFormulario = new JPanel(new GridLayout(3, 2, 10, 10));

        JLabel lblNombreDimension = new JLabel("Nombre de dimensión:");
        JLabel lblColumnasDimension = new JLabel("Columnas de ítems:");

        txtNombreDimension = new JTextField();
        txtColumnasDimension = new JTextField();

        txtNombreDimension.setFont(new Font("Segoe UI", Font.PLAIN, 14));
        txtColumnasDimension.setFont(new Font("Segoe UI", Font.PLAIN, 14));

        JLabel lblAyudaNombre = new JLabel("Ejemplo: Dimensión 1");
        JLabel lblAyudaColumnas = new JLabel("Ejemplo: 1-3  /  1,2,3  /  Item_1, Item_2, Item_3");

        lblAyudaNombre.setForeground(new Color(90, 90, 90));
        lblAyudaColumnas.setForeground(new Color(90, 90, 90));

        panelFormulario.add(lblNombreDimension);
        panelFormulario.add(txtNombreDimension);

        panelFormulario.add(lblColumnasDimension);
        panelFormulario.add(txtColumnasDimension);

        panelFormulario.add(lblAyudaNombre);
        panelFormulario.add(lblAyudaColumnas);

        // Plain DefaultTableModel with no override, so unlike the variables table its cells can be
        // edited in place.
        modeloTablaDimensiones = new DefaultTableModel();
        modeloTablaDimensiones.addColumn("Dimensión");
        modeloTablaDimensiones.addColumn("Columnas / Ítems");
        modeloTablaDimensiones.addColumn("Columnas escritas");
        modeloTablaDimensiones.addColumn("Método");

        tablaDimensiones = new JTable(modeloTablaDimensiones);
        aplicarEstiloTabla(tablaDimensiones);

        JPanel panelSuperiorDimensiones = new JPanel(new BorderLayout());
        panelSuperiorDimensiones.add(panelFormulario, BorderLayout.CENTER);
        panelSuperiorDimensiones.add(crearBarraBotones(
                btnAgregarDimension,
                btnEditarDimension,
                btnEliminarDimension
        ), BorderLayout.SOUTH);

        panel.add(panelSuperiorDimensiones, BorderLayout.NORTH);
        panel.add(new JScrollPane(tablaDimensiones), BorderLayout.CENTER);

        return panel;
    }

    /**
     * Builds the score-band screen: a four-row form for band type, scale minimum and maximum, and
     * level labels, above a band table and a method note.
     */
    private JPanel crearPanelBaremos() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

        JPanel panelFormularioBaremos = new JPanel(new GridLayout(4, 2, 10, 10));

        JLabel lblTipoBaremo = new JLabel("Tipo de baremo:");
        JLabel lblMinimoEscala = new JLabel("Valor mínimo de escala:");
        JLabel lblMaximoEscala = new JLabel("Valor máximo de escala:");
        JLabel lblEtiquetas = new JLabel("Etiquetas de niveles:");

        cmbTipoBaremo = new JComboBox<>();
        cmbTipoBaremo.addItem("Amplitud de rango: 3 niveles");
        cmbTipoBaremo.addItem("Amplitud de rango: 5 niveles");
        cmbTipoBaremo.addItem("Personalizado por etiquetas");
        cmbTipoBaremo.addItem("Percentiles empíricos: P33 y P66");
        cmbTipoBaremo.addItem("Cuartiles empíricos: P25, P50 y P75");
        cmbTipoBaremo.addItem("Media ± desviación estándar");

        // Defaults describe a 1 to 5 scale with three labels, the same count as the first combo
        // entry, which is selected because it was added first.
        txtMinimoEscala = new JTextField("1");
        txtMaximoEscala = new JTextField("5");
        txtEtiquetasBaremo = new JTextField("Bajo, Medio, Alto");

        cmbTipoBaremo.setFont(new Font("Segoe UI", Font.PLAIN, 14));
        txtMinimoEscala.setFont(new Font("Segoe UI", Font.PLAIN, 14));
        txtMaximoEscala.setFont(new Font("Segoe UI", Font.PLAIN, 14));
        txtEtiquetasBaremo.setFont(new Font("Segoe UI", Font.PLAIN, 14));

        // Attached only after the six items are added. Adding the first item to an empty JComboBox
        // selects it and fires an action event, so registering earlier would run both updates
        // during construction. On each later change the labels step runs before the table rebuild.
        cmbTipoBaremo.addActionListener(event -> {
            configurarEtiquetasPorTipo();
            actualizarTablaBaremos();
        });

        // The same helper is registered on all three fields, so min, max and labels are hooked up
        // identically.
        agregarActualizacionAutomaticaBaremo(txtMinimoEscala);
        agregarActualizacionAutomaticaBaremo(txtMaximoEscala);
        agregarActualizacionAutomaticaBaremo(txtEtiquetasBaremo);

        panelFormularioBaremos.add(lblTipoBaremo);
        panelFormularioBaremos.add(cmbTipoBaremo);

        panelFormularioBaremos.add(lblMinimoEscala);
        panelFormularioBaremos.add(txtMinimoEscala);

        panelFormularioBaremos.add(lblMaximoEscala);
        panelFormularioBaremos.add(txtMaximoEscala);

        panelFormularioBaremos.add(lblEtiquetas);
        panelFormularioBaremos.add(txtEtiquetasBaremo);

        // Level name, lower bound, upper bound and criterion text; the model starts with no rows.
        modeloTablaBaremos = new DefaultTableModel();
        modeloTablaBaremos.addColumn("Nivel");
        modeloTablaBaremos.addColumn("Mínimo");
        modeloTablaBaremos.addColumn("Máximo");
        modeloTablaBaremos.addColumn("Criterio metodológico");

        tablaBaremos = new JTable(modeloTablaBaremos);
        aplicarEstiloTabla(tablaBaremos);

        JTextArea txtNotaBaremos = new JTextArea();
        txtNotaBaremos.setEditable(false);
        txtNotaBaremos.setLineWrap(true);
        txtNotaBaremos.setWrapStyleWord(true);
        txtNotaBaremos.setFont(FUENTE_BASE);
        // According to this note, levels are half-open at the top except the last, which includes
        // the maximum. For example, 1 to 5 in three levels of width 4/3 gives 1 to under 2.33,
        // 2.33 to under 3.67, and 3.67 to 5.
        txtNotaBaremos.setText(
                "Nota metodológica:\n"
                        + "El baremo automático divide la escala configurada en intervalos equivalentes. "
                        + "Puede trabajar con escalas 1 a 5, 1 a 7, 1 a 10 u otros rangos definidos por el investigador. "
                        + "En el modo personalizado, escriba las etiquetas separadas por coma. "
                        + "Ejemplo: Deficiente, Regular, Bueno.\n\n"
                        + "Nota: los límites se aplican sin superposición; cada puntaje pertenece a un solo nivel. "
                        + "Los niveles intermedios incluyen el límite inferior y excluyen el límite superior; "
                        + "el último nivel incluye el valor máximo de la escala.\n\n"
                        + "Datos aceptados: puede trabajar con valores numéricos dentro del rango configurado, "
                        + "o con respuestas ordinales tipo Likert, por ejemplo Nunca, Casi nunca, A veces, "
                        + "Casi siempre y Siempre."
        );
        txtNotaBaremos.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JPanel panelSuperiorBaremos = new JPanel(new BorderLayout());
        panelSuperiorBaremos.add(panelFormularioBaremos, BorderLayout.CENTER);
        panelSuperiorBaremos.add(crearBarraBotones(btnBaremarResultados), BorderLayout.SOUTH);

        panel.add(panelSuperiorBaremos, BorderLayout.NORTH);
        panel.add(new JScrollPane(tablaBaremos), BorderLayout.CENTER);
        // The note sits at SOUTH and the table at CENTER, so the table gets the height left
        // between the form and the note.
        panel.add(txtNotaBaremos, BorderLayout.SOUTH);

        return panel;
    }

    /**
     * Builds the scoring tab: a top area with the action bar and the help text, and below it three
     * result tables, each inside its own scroll pane.
     */
    private JPanel crearPanelResultados() {
        JPanel panel = new JPanel(new BorderLayout());

        // A non-editable JTextArea with line and word wrap is used instead of a JLabel, so the
        // long help sentence wraps to the panel width.
        JTextArea txtInfo = new JTextArea("Paso 6. Primero calcule los puntajes promedio. Luego aplique el baremo para obtener los niveles. Al final puede copiar la tabla para pegarla en Excel.");
        txtInfo.setEditable(false);
        txtInfo.setLineWrap(true);
        txtInfo.setWrapStyleWord(true);
        txtInfo.setFont(FUENTE_BASE);
        txtInfo.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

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
        pestanasResultados.setFont(FUENTE_BASE);
        pestanasResultados.addTab("Puntajes calculados", new JScrollPane(tablaResultados));
        pestanasResultados.addTab("Evidencia de ítems inversos", new JScrollPane(tablaEvidenciaInversion));
        pestanasResultados.addTab("Alfa de Cronbach", new JScrollPane(tablaAlfaCronbach));

        // A component has one parent, so this bar gets its own descriptives button; the field's
        // button goes to the descriptives tab.
        JButton btnGenerarDescriptivosResultados = crearBoton("Generar descriptivos completos");
        btnGenerarDescriptivosResultados.addActionListener(event -> generarDescriptivosCompletos());

        // The bar goes north and the help text south of this sub-panel, and the sub-panel sits in
        // the outer NORTH slot. The tabbed tables in CENTER get all the remaining height.
        JPanel panelSuperiorResultados = new JPanel(new BorderLayout());
        panelSuperiorResultados.add(crearBarraBotones(btnCalcularPuntajes, btnBaremarResultados, btnVerEvidenciaInversion, btnCalcularAlfaCronbach, btnGenerarDescriptivosResultados, btnCopiarResultados), BorderLayout.NORTH);
        panelSuperiorResultados.add(txtInfo, BorderLayout.SOUTH);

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
        pestanasFrecuenciasDimensiones.setFont(FUENTE_BASE);
        pestanasFrecuenciasVariables = new JTabbedPane();
        pestanasFrecuenciasVariables.setFont(FUENTE_BASE);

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
        cmbModoFrecuencia.setFont(FUENTE_BASE);

        JTextArea txtInfoFrecuencias = new JTextArea("Seleccione el formato de las tablas de frecuencia. Con baremos: solo niveles muestra Bajo, Medio y Alto, y es la opción recomendada por defecto. Sin baremos: agrupa los puntajes observados. Con baremos matemáticos: presenta los niveles con intervalos como Bajo [1.00 ≤ x < 2.33]. Con baremos en letras: presenta los niveles de forma didáctica, por ejemplo Bajo [desde 1.00 hasta menos de 2.33].");
        txtInfoFrecuencias.setEditable(false);
        txtInfoFrecuencias.setLineWrap(true);
        txtInfoFrecuencias.setWrapStyleWord(true);
        txtInfoFrecuencias.setFont(FUENTE_BASE);
        txtInfoFrecuencias.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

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
        panelSuperior.add(txtInfoFrecuencias, BorderLayout.CENTER);
        // A component has one parent, so this bar gets its own charts button; the field's button
        // goes to the charts tab.
        JButton btnGenerarGraficosFrecuencias = crearBoton("Generar gráficos");
        btnGenerarGraficosFrecuencias.addActionListener(event -> generarGraficosFrecuencias());
        panelSuperior.add(crearBarraBotones(btnGenerarFrecuencias, btnCopiarFrecuencias, btnGenerarGraficosFrecuencias), BorderLayout.SOUTH);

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

        JTextArea txtInfoGraficos = new JTextArea("Paso 8. Genere figuras a partir de las tablas de frecuencia. Puede elegir distintos tipos de gráficos, trabajar a color o en blanco y negro, editar tamaños de letras, mostrar frecuencias o porcentajes y exportar la figura como imagen PNG.\n\nRecomendación metodológica: para tesis e informes descriptivos se recomienda usar barras verticales u horizontales. Los gráficos circulares o de dona pueden usarse cuando hay pocos niveles. El gráfico de Pareto ayuda a identificar visualmente el nivel predominante.");
        txtInfoGraficos.setEditable(false);
        txtInfoGraficos.setLineWrap(true);
        txtInfoGraficos.setWrapStyleWord(true);
        txtInfoGraficos.setFont(FUENTE_BASE);
        txtInfoGraficos.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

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
        panelBotonesGraficos.add(txtInfoGraficos, BorderLayout.NORTH);
        panelBotonesGraficos.add(panelConfig, BorderLayout.CENTER);
        panelBotonesGraficos.add(crearBarraBotones(btnGenerarGraficos, btnActualizarGraficos, btnColorPrincipalGrafico, btnColorSecundarioGrafico, btnExportarGraficoPNG), BorderLayout.SOUTH);

        pestanasGraficos = new JTabbedPane();
        pestanasGraficos.setFont(new Font("Segoe UI", Font.PLAIN, 14));

        pestanasGraficosDimensiones = new JTabbedPane();
        pestanasGraficosDimensiones.setFont(FUENTE_BASE);
        pestanasGraficosVariables = new JTabbedPane();
        pestanasGraficosVariables.setFont(FUENTE_BASE);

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

        JTextArea txtInfo = new JTextArea("Paso 9. Genere una interpretación descriptiva o un reporte metodológico automático. El reporte documenta datos, variables, dimensiones, ítems inversos, baremación, confiabilidad y frecuencias.");
        txtInfo.setEditable(false);
        txtInfo.setLineWrap(true);
        txtInfo.setWrapStyleWord(true);
        txtInfo.setFont(FUENTE_BASE);
        txtInfo.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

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
        panelSuperior.add(txtInfo, BorderLayout.SOUTH);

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

        JTextArea txtInfo = new JTextArea("Módulo de descriptivos completos con lectura metodológica guiada. Para ítems ordinales tipo Likert, el sistema prioriza mediana, moda, percentiles y frecuencias; media, DE, varianza, asimetría y curtosis se muestran como apoyo complementario. Para dimensiones y variable general, al ser puntajes compuestos, la media y la DE tienen mayor justificación descriptiva. En dimensiones se aplican los ítems inversos configurados y se usan respuestas numéricas o Likert textual reconocida.");
        txtInfo.setEditable(false);
        txtInfo.setLineWrap(true);
        txtInfo.setWrapStyleWord(true);
        txtInfo.setFont(FUENTE_BASE);
        txtInfo.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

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
        pestanasDescriptivos.setFont(FUENTE_BASE);
        pestanasDescriptivos.addTab("Ítems y variables", new JScrollPane(tablaDescriptivosItems));
        pestanasDescriptivos.addTab("Dimensiones y variable general", new JScrollPane(tablaDescriptivosDimensiones));

        JPanel panelSuperior = new JPanel(new BorderLayout());
        panelSuperior.add(crearBarraBotones(btnGenerarDescriptivos, btnCopiarDescriptivos), BorderLayout.NORTH);
        panelSuperior.add(txtInfo, BorderLayout.SOUTH);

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

        JTextArea txtInfo = new JTextArea("Módulo de validación de datos y valores fuera de rango. Revise la matriz antes de calcular puntajes, baremos, alfa o descriptivos. El sistema detecta valores fuera de la escala configurada, textos ordinales no reconocidos, datos perdidos, casos con muchas respuestas faltantes, ítems sin variabilidad, variables nominales o no reconocidas dentro de dimensiones, uso de variables dicotómicas, dimensiones con pocos ítems y posibles problemas en ítems inversos. Las alertas no reemplazan el criterio del investigador: orientan la depuración y documentan la calidad del dato.");
        txtInfo.setEditable(false);
        txtInfo.setLineWrap(true);
        txtInfo.setWrapStyleWord(true);
        txtInfo.setFont(FUENTE_BASE);
        txtInfo.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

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
        pestanasValidacion.setFont(FUENTE_BASE);
        pestanasValidacion.addTab("Resumen de validación", new JScrollPane(tablaValidacionResumen));
        pestanasValidacion.addTab("Detalle de alertas", new JScrollPane(tablaValidacionDetalle));

        JPanel panelSuperior = new JPanel(new BorderLayout());
        panelSuperior.add(crearBarraBotones(btnValidarDatos, btnCopiarValidacion, btnLimpiarValidacion), BorderLayout.NORTH);
        panelSuperior.add(txtInfo, BorderLayout.SOUTH);

        panel.add(panelSuperior, BorderLayout.NORTH);
        panel.add(pestanasValidacion, BorderLayout.CENTER);
        return panel;
    }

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
    JLabel lblCopyright = new JLabel("Version " + VERSION_SOFTWARE + "  |  (c) 2026 Sample App  |  Propiedad de Example Organization S.A.C.  |  https://app.example/");
    lblCopyright.setFont(new Font("Segoe UI", Font.PLAIN, 11));
    lblCopyright.setForeground(COLOR_TEXTO_SUAVE);

    // Right-aligned FlowLayout in the EAST slot keeps this label against the right edge whatever
    // the window width.
    JPanel panelCopyright = new JPanel(new FlowLayout(FlowLayout.RIGHT, 8, 0));
    panelCopyright.setOpaque(false);
    panelCopyright.add(lblCopyright);

    lblEstado = new JLabel("Estado: listo");
    lblEstado.setFont(new Font("Segoe UI", Font.PLAIN, 11));
    lblEstado.setForeground(COLOR_TEXTO_SUAVE);

    panel.add(panelZoom, BorderLayout.WEST);
    panel.add(lblEstado, BorderLayout.CENTER);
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
    boton.setFont(FUENTE_BASE_NEGRITA);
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

    /**
     * Assigns the two summary label fields as a side effect, so calling it again leaves only the
     * newest panel receiving updates; the initial texts match the zero state.
     */
    private JPanel crearPanelResumenDatos() {
        JPanel panelResumen = new JPanel(new BorderLayout(12, 4));
        panelResumen.setBackground(new Color(248, 250, 249));
        // Draws only a top and bottom line, with inner padding inside them.
        panelResumen.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(220, 225, 223)),
                BorderFactory.createEmptyBorder(7, 12, 7, 12)
        ));

        JLabel lblTitulo = new JLabel("Resumen de matriz:");
        lblTitulo.setFont(FUENTE_BASE_NEGRITA);
        lblTitulo.setForeground(new Color(0, 105, 70));

        lblResumenMatrizDatos = new JLabel("Filas/casos: 0 | Columnas/variables: 0");
        lblResumenMatrizDatos.setFont(FUENTE_BASE_NEGRITA);
        lblResumenMatrizDatos.setForeground(new Color(45, 45, 45));

        lblResumenCeldasDatos = new JLabel("Celdas: 0 | Con dato: 0 | Perdidas: 0");
        lblResumenCeldasDatos.setFont(new Font("Segoe UI", Font.PLAIN, 12));
        lblResumenCeldasDatos.setForeground(new Color(75, 75, 75));

        JPanel panelTextos = new JPanel(new GridLayout(2, 1, 2, 2));
        // Made non-opaque so the panel's light background shows behind both text rows.
        panelTextos.setOpaque(false);
        panelTextos.add(lblResumenMatrizDatos);
        panelTextos.add(lblResumenCeldasDatos);

        panelResumen.add(lblTitulo, BorderLayout.WEST);
        panelResumen.add(panelTextos, BorderLayout.CENTER);
        return panelResumen;
    }

    /**
     * Requires tablaDatos to be non-null, because it is wrapped here and its row height is read
     * below. Case numbers live in a separate table in the row-header viewport, so they scroll
     * vertically with the data but stay put when scrolling sideways.
     */
    private JScrollPane crearScrollDatosConNumeracionFilas() {
        JScrollPane spDatos = new JScrollPane(tablaDatos);

        modeloNumeracionDatos = new DefaultTableModel() {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        modeloNumeracionDatos.addColumn("Caso");

        tablaNumeracionDatos = new JTable(modeloNumeracionDatos);
        tablaNumeracionDatos.setFont(new Font("Segoe UI", Font.BOLD, 12));
        tablaNumeracionDatos.setRowHeight(tablaDatos.getRowHeight());
        tablaNumeracionDatos.setShowGrid(true);
        tablaNumeracionDatos.setGridColor(new Color(230, 230, 230));
        tablaNumeracionDatos.setBackground(new Color(245, 248, 247));
        tablaNumeracionDatos.setForeground(new Color(65, 65, 65));
        // Disabled so the number column cannot be selected or clicked; it only mirrors the data
        // rows.
        tablaNumeracionDatos.setEnabled(false);
        tablaNumeracionDatos.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Width is fixed at 62 px, matching the viewport and preferred sizes set below, so the
        // number column never grows or shrinks.
        tablaNumeracionDatos.getColumnModel().getColumn(0).setPreferredWidth(62);
        tablaNumeracionDatos.getColumnModel().getColumn(0).setMinWidth(62);
        tablaNumeracionDatos.getColumnModel().getColumn(0).setMaxWidth(62);
        tablaNumeracionDatos.setPreferredScrollableViewportSize(new Dimension(62, 0));

        // JScrollPane keeps the row-header viewport's vertical position in step with the main
        // viewport.
        JViewport rowHeader = new JViewport();
        rowHeader.setView(tablaNumeracionDatos);
        rowHeader.setPreferredSize(new Dimension(62, 0));
        spDatos.setRowHeader(rowHeader);

        // Fills the corner above the number column and to the left of the data table's header.
        JLabel lblCorner = new JLabel("Caso", SwingConstants.CENTER);
        lblCorner.setFont(new Font("Segoe UI", Font.BOLD, 12));
        lblCorner.setOpaque(true);
        lblCorner.setBackground(new Color(245, 248, 247));
        lblCorner.setForeground(new Color(40, 40, 40));
        lblCorner.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, new Color(210, 210, 210)));
        spDatos.setCorner(JScrollPane.UPPER_LEFT_CORNER, lblCorner);

        return spDatos;
    }

    /**
     * Recomputes everything from modeloTablaDatos. For example, 3 rows x 4 columns with 2 blank
     * cells gives Celdas 12, Con dato 10, Perdidas 2, and a percentage of 200.0 / 12 ≈ 16.67
     * before redondear.
     */
    private void actualizarNumeracionYResumenDatos() {
        int filas = modeloTablaDatos == null ? 0 : modeloTablaDatos.getRowCount();
        int columnas = modeloTablaDatos == null ? 0 : modeloTablaDatos.getColumnCount();

        if (modeloNumeracionDatos != null) {
            // Clearing first means repeated calls renumber 1..filas instead of appending more
            // numbers.
            modeloNumeracionDatos.setRowCount(0);
            for (int i = 0; i < filas; i++) {
                modeloNumeracionDatos.addRow(new Object[]{i + 1});
            }
        }

        int conDato = 0;
        int perdidas = 0;
        if (modeloTablaDatos != null) {
            for (int i = 0; i < filas; i++) {
                for (int j = 0; j < columnas; j++) {
                    Object valor = modeloTablaDatos.getValueAt(i, j);
                    // A cell counts as missing when it is null or whitespace after toString; "0"
                    // or any other visible text counts as data.
                    if (valor == null || valor.toString().trim().isEmpty()) {
                        perdidas++;
                    } else {
                        conDato++;
                    }
                }
            }
        }

        int totalCeldas = filas * columnas;
        // Guards the zero-cell case, which would otherwise divide by zero.
        double porcentajePerdidas = totalCeldas == 0 ? 0.0 : (perdidas * 100.0) / totalCeldas;

        if (lblResumenMatrizDatos != null) {
            lblResumenMatrizDatos.setText("Filas/casos: " + filas + " | Columnas/variables: " + columnas);
        }
        if (lblResumenCeldasDatos != null) {
            lblResumenCeldasDatos.setText("Celdas: " + totalCeldas + " | Con dato: " + conDato
                    + " | Perdidas: " + perdidas + " (" + redondear(porcentajePerdidas, 2) + "%)");
        }
        // The data table's row height can change after construction (the global styling pass
        // resets it), so it is copied again here to keep the numbers aligned with their rows.
        if (tablaNumeracionDatos != null && tablaDatos != null) {
            tablaNumeracionDatos.setRowHeight(tablaDatos.getRowHeight());
            tablaNumeracionDatos.revalidate();
            tablaNumeracionDatos.repaint();
        }
    }

    /**
     * Null tables are ignored. AUTO_RESIZE_OFF keeps the widths set by
     * ajustarColumnasAutomaticamente and lets a horizontal scrollbar appear instead of squeezing
     * the columns.
     */
    private void aplicarEstiloTabla(JTable tabla) {
        if (tabla == null) return;
        tabla.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tabla.setFont(FUENTE_BASE);
        tabla.setRowHeight(30);
        tabla.setShowGrid(true);
        tabla.setGridColor(new Color(224, 231, 228));
        tabla.setIntercellSpacing(new Dimension(8, 4));
        tabla.setFillsViewportHeight(true);
        tabla.setBackground(Color.WHITE);
        tabla.setForeground(COLOR_TEXTO);
        tabla.setSelectionBackground(new Color(203, 232, 224));
        tabla.setSelectionForeground(new Color(15, 40, 37));
        tabla.setRowMargin(3);
        // Registered for Object.class, so it applies to every column of a model whose
        // getColumnClass returns Object, as DefaultTableModel's does.
        tabla.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                // Set after super because DefaultTableCellRenderer assigns its own focus or
                // no-focus border on each call; this padding replaces it.
                setBorder(BorderFactory.createEmptyBorder(3, 8, 3, 8));
                // Unselected rows alternate, with row 0 white and row 1 tinted; selected rows keep
                // the table's selection colors.
                if (!isSelected) {
                    c.setBackground(row % 2 == 0 ? Color.WHITE : new Color(248, 251, 250));
                    c.setForeground(COLOR_TEXTO);
                }
                return c;
            }
        });
        if (tabla.getTableHeader() != null) {
            tabla.getTableHeader().setFont(FUENTE_BASE_NEGRITA);
            tabla.getTableHeader().setBackground(COLOR_PRIMARIO_SUAVE);
            tabla.getTableHeader().setForeground(COLOR_PRIMARIO_OSCURO);
            tabla.getTableHeader().setReorderingAllowed(false);
            // Keeps the header's current preferred width and fixes only its height.
            tabla.getTableHeader().setPreferredSize(new Dimension(tabla.getTableHeader().getPreferredSize().width, 34));
        }
    }

    /**
     * Default bounds of 70 to 360 px per column.
     */
    private void ajustarColumnasAutomaticamente(JTable tabla) {
        ajustarColumnasAutomaticamente(tabla, 70, 360);
    }

    /**
     * Each column width is the largest of minimo, header width + 24 and every cell width + 24,
     * capped at maximo. With minimo 80 and maximo 320, a 50 px header gives 80; a 310 px cell
     * gives 334, which is capped to 320 and ends the scan of that column. With zero rows the loop
     * never runs, so a header wider than maximo is not capped.
     */
    private void ajustarColumnasAutomaticamente(JTable tabla, int minimo, int maximo) {
        if (tabla == null || tabla.getColumnModel() == null || tabla.getColumnCount() == 0) return;

        for (int col = 0; col < tabla.getColumnCount(); col++) {
            TableColumn columna = tabla.getColumnModel().getColumn(col);
            int ancho = minimo;

            if (tabla.getTableHeader() != null) {
                TableCellRenderer headerRenderer = tabla.getTableHeader().getDefaultRenderer();
                Component headerComponent = headerRenderer.getTableCellRendererComponent(
                        tabla, columna.getHeaderValue(), false, false, 0, col);
                ancho = Math.max(ancho, headerComponent.getPreferredSize().width + 24);
            }

            for (int fila = 0; fila < tabla.getRowCount(); fila++) {
                TableCellRenderer renderer = tabla.getCellRenderer(fila, col);
                // prepareRenderer fills the renderer with the real cell value, so the measured
                // width reflects the content actually shown.
                Component comp = tabla.prepareRenderer(renderer, fila, col);
                ancho = Math.max(ancho, comp.getPreferredSize().width + 24);
                if (ancho >= maximo) {
                    ancho = maximo;
                    break;
                }
            }
            columna.setPreferredWidth(ancho);
            // Stops the user from dragging a column narrower than minimo.
            columna.setMinWidth(minimo);
        }
    }

    /**
     * Gives each main table its own bounds; tables not yet created are skipped by the null guard
     * in the sizing method.
     */
    private void ajustarTodasLasTablasPrincipales() {
        ajustarColumnasAutomaticamente(tablaDatos, 80, 320);
        ajustarColumnasAutomaticamente(tablaVariables, 90, 380);
        ajustarColumnasAutomaticamente(tablaDimensiones, 110, 420);
        ajustarColumnasAutomaticamente(tablaBaremos, 90, 420);
        ajustarColumnasAutomaticamente(tablaResultados, 80, 320);
        ajustarColumnasAutomaticamente(tablaEvidenciaInversion, 100, 420);
        ajustarColumnasAutomaticamente(tablaAlfaCronbach, 100, 460);
    }

    /**
     * Passes every new button through ajustarBotonZoom, the same step the global styling pass
     * applies to buttons that have not opted out.
     */
    private JButton crearBoton(String texto) {
        JButton boton = new BotonInudi(texto);
        ajustarBotonZoom(boton);
        return boton;
    }

    /**
     * Matches keywords in the lower-cased label, so renaming a button can change its style
     * category.
     */
    private boolean esBotonPrincipal(String texto) {
        if (texto == null) return false;
        String t = texto.toLowerCase();
        return t.contains("pegar datos")
                || t.contains("validar datos")
                || t.contains("calcular puntajes")
                || t.contains("baremar resultados")
                || t.contains("generar frecuencias")
                || t.contains("generar gráficos")
                || t.contains("generar interpretación")
                || t.contains("generar descriptivos");
    }

    /**
     * A label that matches both this and another category is still styled as a warning unless it
     * is principal, because paintComponent tests principal first, then advertencia, then
     * secundario.
     */
    private boolean esBotonAdvertencia(String texto) {
        if (texto == null) return false;
        String t = texto.toLowerCase();
        return t.contains("limpiar") || t.contains("salir") || t.contains("eliminar");
    }

    /**
     * Substring keywords plus three exact labels; the second exact label uses the Unicode minus
     * sign U+2212, so a label typed with an ASCII hyphen will not match.
     */
    private boolean esBotonSecundarioImportante(String texto) {
        if (texto == null) return false;
        String t = texto.toLowerCase();
        return t.contains("copiar")
                || t.contains("exportar")
                || t.contains("actualizar")
                || t.contains("configurar")
                || t.contains("codificar")
                || t.contains("color")
                || t.contains("alfa")
                || t.contains("evidencia")
                || t.equals("a+")
                || t.equals("a\u2212")
                || t.equals("100%");
    }

    /**
     * Paints its own rounded background, border and text. The look-and-feel fill and border are
     * switched off so they do not draw over it. Colors are recomputed from getText on every paint,
     * so setText also updates the style.
     */
    private class BotonInudi extends JButton {
        BotonInudi(String texto) {
            super(texto);
            setFont(FUENTE_BASE_NEGRITA);
            setFocusPainted(false);
            setCursor(new Cursor(Cursor.HAND_CURSOR));
            setContentAreaFilled(false);
            setBorderPainted(false);
            setOpaque(false);
            setRolloverEnabled(true);
            setForeground(colorTextoBoton(texto, true));
            setBorder(BorderFactory.createEmptyBorder(8, 13, 8, 13));
        }

        @Override
        public Dimension getPreferredSize() {
            // With the 8/13 empty border, width is the text width + 26 + escalar(10), and height
            // is at least escalar(34).
            FontMetrics fm = getFontMetrics(getFont());
            Insets ins = getInsets();
            int ancho = fm.stringWidth(getText()) + ins.left + ins.right + escalar(10);
            int alto = Math.max(escalar(34), fm.getHeight() + ins.top + ins.bottom + escalar(3));
            return new Dimension(ancho, alto);
        }

        @Override
        protected void paintComponent(Graphics g) {
            // Works on a copy so the antialiasing hint and colors do not leak into the caller's
            // Graphics; the copy is disposed at the end.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            String texto = getText() == null ? "" : getText();
            boolean principal = esBotonPrincipal(texto);
            boolean advertencia = esBotonAdvertencia(texto);
            boolean secundarioImportante = esBotonSecundarioImportante(texto);
            boolean habilitado = isEnabled();
            boolean pressed = getModel().isPressed();
            boolean rollover = getModel().isRollover();

            Color fondo;
            Color borde;
            Color colorTexto;

            // Disabled state is checked first, so a disabled principal button keeps only a lighter
            // tint and loses its dark fill.
            if (!habilitado) {
                fondo = principal ? new Color(221, 234, 230) : new Color(239, 243, 241);
                borde = new Color(197, 211, 206);
                colorTexto = new Color(91, 109, 103);
            } else if (principal) {
                fondo = pressed ? COLOR_PRIMARIO_OSCURO : (rollover ? new Color(12, 96, 76) : COLOR_PRIMARIO);
                borde = COLOR_PRIMARIO_OSCURO;
                colorTexto = Color.WHITE;
            } else if (advertencia) {
                fondo = pressed ? new Color(247, 232, 224) : (rollover ? new Color(255, 244, 237) : new Color(255, 250, 246));
                borde = new Color(207, 169, 150);
                colorTexto = new Color(124, 55, 35);
            } else if (secundarioImportante) {
                fondo = pressed ? new Color(221, 239, 235) : (rollover ? new Color(235, 247, 244) : Color.WHITE);
                borde = COLOR_ACENTO;
                colorTexto = COLOR_PRIMARIO_OSCURO;
            } else {
                fondo = pressed ? new Color(230, 237, 235) : (rollover ? new Color(248, 251, 250) : Color.WHITE);
                borde = COLOR_LINEA;
                colorTexto = COLOR_TEXTO;
            }

            // Width and height are reduced by 1 so the outline stroke stays inside the component
            // bounds.
            int arc = escalar(10);
            int w = getWidth() - 1;
            int h = getHeight() - 1;
            g2.setColor(fondo);
            g2.fillRoundRect(0, 0, w, h, arc, arc);
            g2.setColor(borde);
            g2.drawRoundRect(0, 0, w, h, arc, arc);
            // The focus ring is inset 2 px and semi-transparent (alpha 160). Math.max keeps its
            // size at 1 or more on very small buttons.
            if (isFocusOwner() && habilitado) {
                g2.setColor(new Color(183, 124, 35, 160));
                g2.drawRoundRect(2, 2, Math.max(1, w - 4), Math.max(1, h - 4), arc, arc);
            }

            g2.setFont(getFont());
            g2.setColor(colorTexto);
            FontMetrics fm = g2.getFontMetrics();
            // Text is shortened to the width inside the insets, with 20 px as the smallest width
            // used.
            String textoMostrar = abreviarTextoParaAncho(texto, fm, Math.max(20, getWidth() - getInsets().left - getInsets().right));
            int x = (getWidth() - fm.stringWidth(textoMostrar)) / 2;
            // Centers vertically by placing the baseline at the top gap plus the font ascent.
            int y = (getHeight() - fm.getHeight()) / 2 + fm.getAscent();
            // When the text is wider than the button, x would go negative, so it is held at half
            // the left inset.
            g2.drawString(textoMostrar, Math.max(getInsets().left / 2, x), y);
            g2.dispose();
        }
    }

    /**
     * Follows the same priority as paintComponent; it is used only for the foreground set in the
     * constructor.
     */
    private Color colorTextoBoton(String texto, boolean habilitado) {
        if (!habilitado) return new Color(91, 109, 103);
        if (esBotonPrincipal(texto)) return Color.WHITE;
        if (esBotonAdvertencia(texto)) return new Color(124, 55, 35);
        if (esBotonSecundarioImportante(texto)) return COLOR_PRIMARIO_OSCURO;
        return COLOR_TEXTO;
    }

    /**
     * Removes characters from the end one at a time until the prefix plus an ellipsis fits. It
     * always keeps at least one character, so the result may still exceed anchoMaximo. Null gives
     * "", and text that already fits is returned unchanged.
     */
    private String abreviarTextoParaAncho(String texto, FontMetrics fm, int anchoMaximo) {
        if (texto == null || fm.stringWidth(texto) <= anchoMaximo) return texto == null ? "" : texto;
        String puntos = "\u2026";
        int total = Math.max(1, texto.length());
        while (total > 1 && fm.stringWidth(texto.substring(0, total) + puntos) > anchoMaximo) {
            total--;
        }
        return texto.substring(0, Math.max(1, total)) + puntos;
    }

    /**
     * If the system look-and-feel cannot be set, the current one stays. The UIManager overrides
     * are applied afterwards in either case, and they affect components created or updated after
     * this call.
     */
    private void configurarTemaVisualBase() {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ignored) {
        }
        UIManager.put("TabbedPane.selected", COLOR_PANEL);
        UIManager.put("TabbedPane.contentAreaColor", COLOR_PANEL);
        UIManager.put("TabbedPane.light", COLOR_PANEL);
        UIManager.put("TabbedPane.highlight", COLOR_PANEL);
        UIManager.put("TabbedPane.focus", COLOR_ACENTO);
        UIManager.put("ScrollBar.width", 15);
        UIManager.put("Table.gridColor", COLOR_LINEA);
        UIManager.put("Table.selectionBackground", new Color(203, 232, 224));
        UIManager.put("Table.selectionForeground", COLOR_TEXTO);
    }

    /**
     * Restyles the whole frame, then revalidates and repaints so size and font changes take
     * effect.
     */
    private void aplicarEstiloGlobalComponentes() {
        aplicarEstiloGlobalComponentes(this);
        revalidate();
        repaint();
    }

    /**
     * The type checks are independent ifs, so a component can match several of them; a JTable, for
     * example, is also a Container and is recursed into at the end.
     */
    private void aplicarEstiloGlobalComponentes(Component comp) {
        if (comp == null) return;

        // Only opaque panels whose background is one of the three listed light colors are changed.
        // COLOR_PANEL is white, so repeating the pass has no further effect.
        if (comp instanceof JPanel panel) {
            Color fondoOriginal = panel.getBackground();
            boolean claro = fondoOriginal != null && (fondoOriginal.equals(new Color(238, 238, 238))
                    || fondoOriginal.equals(new Color(240, 240, 240))
                    || fondoOriginal.equals(Color.WHITE));
            if (panel.isOpaque() && claro) {
                panel.setBackground(COLOR_PANEL);
            }
        }

        if (comp instanceof JTextArea area) {
            area.setBackground(COLOR_PANEL);
            area.setForeground(COLOR_TEXTO);
            area.setFont(new Font("Segoe UI", Font.PLAIN, escalar(13)));
            area.setBorder(BorderFactory.createEmptyBorder(escalar(10), escalar(12), escalar(10), escalar(12)));
        }

        if (comp instanceof JTextField field) {
            field.setBackground(Color.WHITE);
            field.setForeground(COLOR_TEXTO);
            field.setFont(new Font("Segoe UI", Font.PLAIN, escalar(13)));
            field.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createLineBorder(COLOR_LINEA),
                    BorderFactory.createEmptyBorder(escalar(5), escalar(7), escalar(5), escalar(7))
            ));
        }

        if (comp instanceof JComboBox<?> combo) {
            combo.setBackground(Color.WHITE);
            combo.setForeground(COLOR_TEXTO);
            combo.setFont(new Font("Segoe UI", Font.PLAIN, escalar(13)));
        }

        if (comp instanceof JCheckBox check) {
            check.setBackground(COLOR_PANEL);
            check.setForeground(COLOR_TEXTO);
            check.setFont(new Font("Segoe UI", Font.PLAIN, escalar(13)));
        }

        if (comp instanceof JButton button) {
            // Buttons with this client property set to Boolean.TRUE opt out of ajustarBotonZoom.
            Object sinZoom = button.getClientProperty("inudi.no.zoom.style");
            if (!Boolean.TRUE.equals(sinZoom)) {
                ajustarBotonZoom(button);
            }
        }

        if (comp instanceof JTable table) {
            table.setFont(new Font("Segoe UI", Font.PLAIN, escalar(13)));
            // Replaces the row height set by aplicarEstiloTabla. The data table's number column
            // catches up only on the next actualizarNumeracionYResumenDatos.
            table.setRowHeight(escalar(30));
            if (table.getTableHeader() != null) {
                table.getTableHeader().setFont(new Font("Segoe UI", Font.BOLD, escalar(13)));
                table.getTableHeader().setPreferredSize(new Dimension(table.getTableHeader().getPreferredSize().width, escalar(34)));
            }
        }

        if (comp instanceof JTabbedPane pestanas) {
            estilizarPestanas(pestanas);
        }

        if (comp instanceof JScrollPane scroll) {
            estilizarScroll(scroll);
        }

        if (comp instanceof JLabel label) {
            Font fuente = label.getFont();
            if (fuente != null) {
                // Keep the original size so repeated zoom passes scale from it, not from the last result
                Object base = label.getClientProperty("inudi.base.font.size");
                int tamanoBase;
                if (base instanceof Integer tamanoGuardado) {
                    tamanoBase = tamanoGuardado;
                } else {
                    tamanoBase = fuente.getSize();
                    label.putClientProperty("inudi.base.font.size", tamanoBase);
                }
                // Scales the stored base size after raising it to at least 11, and never lets the
                // result fall below 10.
                label.setFont(new Font(fuente.getName(), fuente.getStyle(), Math.max(10, escalar(Math.max(11, tamanoBase)))));
            }
        }

        if (comp instanceof Container contenedor) {
            // Recursion reaches nested components, such as the viewport and table inside each
            // JScrollPane.
            for (Component child : contenedor.getComponents()) {
                aplicarEstiloGlobalComponentes(child);
            }
        }
    }

    /**
     * Colors each tab according to the selection at call time. Later selection changes are handled
     * by actualizarColoresPestanas through a change listener.
     */
    private void estilizarPestanas(JTabbedPane pestanas) {
        if (pestanas == null) return;
        pestanas.setFont(new Font("Segoe UI", Font.BOLD, escalar(13)));
        pestanas.setBackground(COLOR_FONDO);
        pestanas.setForeground(COLOR_TEXTO_SUAVE);
        pestanas.setOpaque(true);
        for (int i = 0; i < pestanas.getTabCount(); i++) {
            boolean seleccionada = i == pestanas.getSelectedIndex();
            pestanas.setBackgroundAt(i, seleccionada ? COLOR_PANEL : new Color(233, 239, 237));
            pestanas.setForegroundAt(i, seleccionada ? COLOR_PRIMARIO_OSCURO : COLOR_TEXTO_SUAVE);
        }
        // The client-property marker ensures only one listener is added, however many times the
        // styling pass runs.
        if (pestanas.getClientProperty("inudi.tab.listener") == null) {
            pestanas.addChangeListener(e -> actualizarColoresPestanas(pestanas));
            pestanas.putClientProperty("inudi.tab.listener", Boolean.TRUE);
        }
    }

    /**
     * Colours are stored per tab, so this must run again after each selection change. The selected
     * tab gets the white panel colour with dark text, and every other tab gets a light grey
     * background with the soft text colour.
     */
    private void actualizarColoresPestanas(JTabbedPane tabbed) {
        for (int i = 0; i < tabbed.getTabCount(); i++) {
            boolean selected = i == tabbed.getSelectedIndex();
            tabbed.setBackgroundAt(i, selected ? COLOR_PANEL : new Color(233, 239, 237));
            tabbed.setForegroundAt(i, selected ? COLOR_PRIMARIO_OSCURO : COLOR_TEXTO_SUAVE);
        }
    }

    /**
     * Returns at once on a null pane. Scroll increments pass through escalar, so at zoom 1.5 one
     * vertical wheel step moves 42 pixels instead of 28.
     */
    private void estilizarScroll(JScrollPane scroll) {
        if (scroll == null) {
            return;
        }

        scroll.setBackground(COLOR_FONDO);
        scroll.getViewport().setBackground(COLOR_PANEL);

        JScrollBar vertical = scroll.getVerticalScrollBar();
        JScrollBar horizontal = scroll.getHorizontalScrollBar();

        if (vertical != null) {
            vertical.setUnitIncrement(escalar(28));
            vertical.setBlockIncrement(escalar(160));
            vertical.setBackground(new Color(235, 241, 239));
        }

        if (horizontal != null) {
            horizontal.setUnitIncrement(escalar(24));
            horizontal.setBlockIncrement(escalar(160));
            horizontal.setBackground(new Color(235, 241, 239));
        }
    }

    /**
     * The font size stays at 11 and is not scaled. Only the padding follows the zoom: both the
     * margin and the empty border use escalar, and the empty border replaces any border the button
     * had before. The text colour comes from colorTextoBoton, based on the label and whether the
     * button is enabled.
     */
    private void ajustarBotonZoom(JButton boton) {
        if (boton == null) {
            return;
        }

        boton.setFont(new Font("Segoe UI Semibold", Font.PLAIN, 11));
        boton.setMargin(new Insets(escalar(8), escalar(13), escalar(8), escalar(13)));
        boton.setBorder(BorderFactory.createEmptyBorder(escalar(8), escalar(13), escalar(8), escalar(13)));
        boton.setForeground(colorTextoBoton(boton.getText(), boton.isEnabled()));
        boton.revalidate();
        boton.repaint();
    }

    /**
     * Rounds valor × escalaZoom and never returns less than 1, so no size collapses to zero. For
     * example, 13 at zoom 0.8 gives 10.4, which rounds to 10, and 1 at zoom 0.8 gives 0.8, which
     * rounds to 0 and is then raised to 1.
     */
    private int escalar(int valor) {
        return Math.max(1, (int) Math.round(valor * escalaZoom));
    }

    /**
     * The bindings are placed on the root pane with WHEN_IN_FOCUSED_WINDOW, so they fire wherever
     * focus is inside this frame. The menu shortcut mask is Ctrl on Windows and Linux and Command
     * on macOS.
     */
    private void configurarAtajosZoom() {
        JComponent root = getRootPane();
        InputMap inputMap = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = root.getActionMap();

        // VK_PLUS, VK_EQUALS and VK_ADD all map to zoomMas, because many layouts type "+" as Shift
        // plus "=", and the numeric keypad sends VK_ADD.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()), "zoomMas");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()), "zoomMas");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ADD, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()), "zoomMas");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()), "zoomMenos");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()), "zoomMenos");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_0, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()), "zoomNormal");

        // Keyboard zoom changes in steps of 10%, twice the 5% step used by the mouse wheel.
        actionMap.put("zoomMas", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                cambiarZoom(0.10);
            }
        });

        actionMap.put("zoomMenos", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                cambiarZoom(-0.10);
            }
        });

        actionMap.put("zoomNormal", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                restablecerZoom();
            }
        });
    }

    /**
     * The listener is registered on the Toolkit, so it receives wheel events from every window of
     * the application. It therefore filters first on the Ctrl key and then on the window that owns
     * the event.
     */
    private void configurarZoomMouseGlobal() {
        Toolkit.getDefaultToolkit().addAWTEventListener(event -> {
            if (!(event instanceof MouseWheelEvent wheelEvent)) {
                return;
            }

            if (!wheelEvent.isControlDown()) {
                return;
            }

            Component componente = wheelEvent.getComponent();
            Window ventana = componente == null ? null : SwingUtilities.getWindowAncestor(componente);

            // Wheel events from dialogs or other windows are ignored here, so they scroll as
            // usual.
            if (ventana != this) {
                return;
            }

            // Importante: una vez que esta es la ventana objetivo, se consume el evento
            // aunque el componente bajo el cursor no sea editable, tabla o panel. Con esto
            // se evita que Ctrl + rueda realice dos acciones a la vez.
            wheelEvent.consume();

            // A negative rotation means the wheel moved away from the user, which zooms in by 5%.
            // A rotation of 0, as high-resolution wheels report for partial movement, changes
            // nothing.
            if (wheelEvent.getWheelRotation() < 0) {
                cambiarZoom(0.05);
            } else if (wheelEvent.getWheelRotation() > 0) {
                cambiarZoom(-0.05);
            }
        }, AWTEvent.MOUSE_WHEEL_EVENT_MASK);
    }

    private void cambiarZoom(double delta) {
        // Clamps after adding the step. For example, 1.75 + 0.10 = 1.85 is stored as 1.80, and
        // 0.85 − 0.10 = 0.75 is stored as 0.80.
        escalaZoom = Math.max(0.80, Math.min(1.80, escalaZoom + delta));
        aplicarZoomInterfaz();
    }

    private void restablecerZoom() {
        escalaZoom = 1.0;
        aplicarZoomInterfaz();
    }

    /**
     * Component styles are applied first, then the zoom label, then table sizing, then chart
     * repainting. lblEstado is null-checked because this can run before the status bar exists.
     */
    private void aplicarZoomInterfaz() {
        aplicarEstiloGlobalComponentes();
        actualizarEtiquetaZoom();
        ajustarTodasLasTablasPrincipales();
        repaintGraficos();

        if (lblEstado != null) {
            // The percentage is rounded for display, so a factor such as 1.1500000000000001 reads
            // as 115%.
            lblEstado.setText("Estado: zoom visual aplicado al " + Math.round(escalaZoom * 100) + "%. Use Ctrl + rueda del mouse, Ctrl +/-, Ctrl + 0 o los controles Vista.");
        }
    }

    private void actualizarEtiquetaZoom() {
        if (lblZoomVista != null) {
            lblZoomVista.setText("Vista: " + Math.round(escalaZoom * 100) + "%");
        }
    }

    /**
     * Fixed welcome text describing the ten tabs, from data to descriptives, in the order the
     * workflow expects.
     */
    private String textoBienvenida() {
        return "BIENVENIDO A INUDI BAREMATOR\n\n"
                + "Plataforma metodológica para organizar datos, validar matrices, baremar resultados, generar frecuencias, construir figuras e interpretar resultados descriptivos con una presentación profesional.  "
                + "Para evitar confusión, cada etapa se encuentra en una pestaña y los botones de acción están dentro de la pestaña correspondiente.\n\n"

                + "FLUJO RECOMENDADO DE TRABAJO:\n\n"

                + "1. DATOS\n"
                + "   Pegue la base copiada desde Excel. Si las respuestas están en códigos o texto ordinal, configure la equivalencia de la escala y luego codifique.\n\n"

                + "2. VARIABLES\n"
                + "   Revise la detección automática, corrija el tipo de variable cuando sea necesario y configure ítems inversos si corresponde.\n\n"

                + "3. DIMENSIONES\n"
                + "   Registre las dimensiones y asocie los ítems o columnas que corresponden a cada una.\n\n"

                + "4. VALIDACIÓN\n"
                + "   Valide la matriz antes de calcular. Revise valores fuera de rango, textos no reconocidos, datos perdidos, variables no promediables e ítems inversos.\n\n"

                + "5. BAREMOS\n"
                + "   Configure el tipo de baremo y revise los intervalos antes de aplicarlos.\n\n"

                + "6. RESULTADOS\n"
                + "   Calcule puntajes promedio, bareme los resultados, revise evidencia de inversión y calcule alfa de Cronbach.\n\n"

                + "7. FRECUENCIAS\n"
                + "   Genere tablas de frecuencia por dimensiones y por variable general en formatos con o sin baremos.\n\n"

                + "8. GRÁFICOS\n"
                + "   Genere figuras modernas, editables y exportables a partir de las frecuencias.\n\n"

                + "9. INTERPRETACIÓN\n"
                + "   Genere un texto descriptivo inicial basado en el nivel predominante. Este texto debe ser revisado por el investigador.\n\n"

                + "10. DESCRIPTIVOS\n"
                + "   Genere descriptivos completos de ítems, dimensiones y variable general como reporte complementario.\n\n"

                + "RECOMENDACIÓN METODOLÓGICA:\n\n"
                + "La validación debe ejecutarse antes de puntajes, baremos, alfa, descriptivos e interpretación. "
                + "Los puntajes promedio no redondeados son más adecuados para análisis correlacional. "
                + "Los niveles baremados, sus frecuencias y la interpretación automática son útiles para la redacción descriptiva de resultados. "
                + "Los baremos automáticos son una ayuda operativa y deben revisarse según el instrumento y los criterios de la investigación.";
    }

    /**
     * Placeholder text for the interpretation area, listing the steps needed before an
     * interpretation can be produced.
     */
    private String textoInicialInterpretacion() {
        return "Aquí se generará la interpretación automática de las frecuencias.\n\n"
                + "Primero debe:\n\n"
                + "1. Pegar datos.\n"
                + "2. Revisar variables y configurar dimensiones.\n"
                + "3. Validar datos.\n"
                + "4. Configurar baremos y baremar resultados.\n"
                + "5. Generar frecuencias.\n"
                + "6. Opcional: generar gráficos.\n"
                + "7. Presionar 'Generar interpretación'.";
    }

    /**
     * Every model except modeloTablaVariables is used without a null check, so the window must be
     * fully built before this runs.
     */
    private void nuevoProyecto() {
        modeloTablaDatos.setRowCount(0);
        modeloTablaDatos.setColumnCount(0);
        variables.clear();
        itemsInversos.clear();
        equivalenciasOrdinalesPersonalizadas.clear();

        if (modeloTablaVariables != null) {
            modeloTablaVariables.setRowCount(0);
        }
        modeloTablaDimensiones.setRowCount(0);
        modeloTablaResultados.setRowCount(0);
        modeloTablaResultados.setColumnCount(0);
        limpiarDescriptivos();
        limpiarFrecuencias();
        limpiarInterpretacion();
        limpiarValidacion();
        dimensiones.clear();

        txtNombreDimension.setText("");
        txtColumnasDimension.setText("");
        // The baremo fields go back to their defaults: the first baremo type, a scale from 1 to 5,
        // and the labels "Bajo, Medio, Alto". actualizarTablaBaremos runs after this so the baremo
        // table shows these defaults.
        cmbTipoBaremo.setSelectedIndex(0);
        txtMinimoEscala.setText("1");
        txtMaximoEscala.setText("5");
        txtEtiquetasBaremo.setText("Bajo, Medio, Alto");

        actualizarTablaBaremos();
        ajustarTodasLasTablasPrincipales();
        actualizarNumeracionYResumenDatos();
        txtInformacion.setText("Nuevo proyecto iniciado.\n\n"
                + "Siga las pestañas de izquierda a derecha:\n\n"
                + "1. Datos: pegue la base desde Excel y configure/codifique la escala ordinal si corresponde.\n"
                + "2. Variables: revise y corrija los tipos de variable.\n"
                + "3. Dimensiones: agregue, edite o elimine dimensiones.\n"
                + "4. Validación: revise alertas antes de calcular.\n"
                + "5. Baremos: configure y revise los niveles de interpretación.\n"
                + "6. Resultados: calcule puntajes, bareme y copie la tabla.\n"
                + "7. Frecuencias: genere y copie tablas descriptivas.\n"
                + "8. Gráficos: genere figuras modernas y exportables.\n"
                + "9. Interpretación: genere el texto descriptivo inicial.\n"
                + "10. Descriptivos: genere el reporte estadístico complementario.");
        lblEstado.setText("Estado: nuevo proyecto iniciado.");
        pestanas.setSelectedIndex(0);
    }

    /**
     * Reads the system clipboard as plain text. If it holds no text, getData throws, and the
     * generic catch shows the exception message in an error dialog instead of a crash.
     */
    private void pegarDatosDesdeExcel() {
        try {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            String data = (String) clipboard.getData(DataFlavor.stringFlavor);

            // Text made only of whitespace counts as empty, and the table is left unchanged.
            if (data == null || data.trim().isEmpty()) {
                JOptionPane.showMessageDialog(this,
                        "No hay datos en el portapapeles.\n\nPrimero copie una tabla desde Excel usando Ctrl + C.",
                        "Portapapeles vacío",
                        JOptionPane.WARNING_MESSAGE);
                return;
            }

            // The table is loaded before the message is built, so the row and column counts in the
            // message describe the new data.
            cargarTextoEnTabla(data);

            txtInformacion.setText("Datos pegados correctamente desde Excel.\n\n"
                    + "Filas/casos detectados: " + modeloTablaDatos.getRowCount() + "\n"
                    + "Columnas/variables detectadas: " + modeloTablaDatos.getColumnCount() + "\n\n"
                    + obtenerResumenRecodificacionDatosPegados()
                    + "\nAhora puede configurar las dimensiones y luego presionar 'Baremar resultados'.");

            lblEstado.setText("Estado: datos pegados. Columnas: " + modeloTablaDatos.getColumnCount() + " | Filas: " + modeloTablaDatos.getRowCount());
            // Moves to tab 1 so the user can check the variables that were just detected.
            pestanas.setSelectedIndex(1);

        } catch (Exception e) {
            JOptionPane.showMessageDialog(this,
                    "No se pudieron pegar los datos.\n\nDetalle: " + e.getMessage(),
                    "Error al pegar datos",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Replaces the data table with the contents of delimited text. The first line becomes the
     * column headers and each later non-blank line becomes a row of trimmed strings; no numeric
     * conversion happens here.
     */
    private void cargarTextoEnTabla(String texto) {
        modeloTablaDatos.setRowCount(0);
        modeloTablaDatos.setColumnCount(0);
        modeloTablaResultados.setRowCount(0);
        modeloTablaResultados.setColumnCount(0);
        limpiarDescriptivos();
        limpiarFrecuencias();
        limpiarInterpretacion();
        limpiarValidacion();
        variables.clear();

        if (modeloTablaVariables != null) {
            modeloTablaVariables.setRowCount(0);
        }

        // The split accepts both Windows and Unix line endings. String.split drops trailing empty
        // strings, so a final line break adds no row, and text made only of line breaks gives an
        // empty array, which returns early.
        String[] lineas = texto.split("\\r?\\n");

        if (lineas.length == 0) {
            return;
        }

        String[] encabezados = separarFila(lineas[0]);

        for (String encabezado : encabezados) {
            String nombreColumna = encabezado.trim();
            // Blank headers are named "Columna". DefaultTableModel accepts repeated names, so
            // several blank headers all become "Columna".
            if (nombreColumna.isEmpty()) {
                nombreColumna = "Columna";
            }
            modeloTablaDatos.addColumn(nombreColumna);
        }

        for (int i = 1; i < lineas.length; i++) {
            if (lineas[i].trim().isEmpty()) {
                continue;
            }

            String[] valores = separarFila(lineas[i]);
            Object[] fila = new Object[modeloTablaDatos.getColumnCount()];

            // The header count fixes the row width. Missing cells are filled with "" and extra
            // values are dropped; for example, with 3 headers, the line "1\t2" becomes "1", "2",
            // "".
            for (int j = 0; j < modeloTablaDatos.getColumnCount(); j++) {
                if (j < valores.length) {
                    fila[j] = valores[j].trim();
                } else {
                    fila[j] = "";
                }
            }

            modeloTablaDatos.addRow(fila);
        }

        // Genera automáticamente el diagnóstico de columnas/variables después de pegar datos.
        detectarVariablesAutomaticamente();
        ajustarTodasLasTablasPrincipales();
        actualizarNumeracionYResumenDatos();
    }

    /**
     * The delimiter is chosen separately for each line: tab if present, else semicolon, else
     * comma. The limit of −1 keeps trailing empty cells, so "1\t\t" gives three cells rather than
     * one.
     */
    private String[] separarFila(String linea) {
        if (linea.contains("\t")) {
            return linea.split("\t", -1);
        }

        if (linea.contains(";")) {
            return linea.split(";", -1);
        }

        return linea.split(",", -1);
    }


    /**
     * Shows a dialog for the simulation type, row and column counts, and scale bounds. Input is
     * checked in this order: parsing, then positive counts with maximum above minimum, then an
     * integer range for ordinal or discrete types, then size limits.
     */
    private void generarDatosDePrueba() {
        String[] tipos = {
                "Mixta para baremar y probar tipos",
                "Ordinal / Likert (rango configurable)",
                "Numérica continua",
                "Numérica discreta",
                "Dicotómica 0/1",
                "Nominal"
        };

        JComboBox<String> cmbTipo = new JComboBox<>(tipos);
        cmbTipo.setSelectedItem("Ordinal / Likert (rango configurable)");

        JTextField txtFilas = new JTextField("30");
        JTextField txtColumnas = new JTextField("10");
        JTextField txtMinEscala = new JTextField("1");
        JTextField txtMaxEscala = new JTextField("5");

        JPanel panel = new JPanel(new GridLayout(6, 2, 8, 8));
        panel.add(new JLabel("Tipo de datos a generar:"));
        panel.add(cmbTipo);
        panel.add(new JLabel("Número de casos / filas:"));
        panel.add(txtFilas);
        panel.add(new JLabel("Número de variables / columnas:"));
        panel.add(txtColumnas);
        panel.add(new JLabel("Valor mínimo / mínimo de escala:"));
        panel.add(txtMinEscala);
        panel.add(new JLabel("Valor máximo / máximo de escala:"));
        panel.add(txtMaxEscala);
        panel.add(new JLabel("Nota:"));
        panel.add(new JLabel("Para ordinal y discreta se generan enteros dentro del rango."));

        int opcion = JOptionPane.showConfirmDialog(this,
                panel,
                "Generar data de prueba para baremación",
                JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE);

        if (opcion != JOptionPane.OK_OPTION) {
            return;
        }

        int filas;
        int columnas;
        double minimoEscala;
        double maximoEscala;

        try {
            filas = Integer.parseInt(txtFilas.getText().trim());
            columnas = Integer.parseInt(txtColumnas.getText().trim());
            // Replacing commas with dots lets decimal-comma input such as "1,5" parse as 1.5.
            minimoEscala = Double.parseDouble(txtMinEscala.getText().trim().replace(",", "."));
            maximoEscala = Double.parseDouble(txtMaxEscala.getText().trim().replace(",", "."));
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this,
                    "Revise los valores ingresados. Filas y columnas deben ser enteros; mínimo y máximo deben ser numéricos.",
                    "Datos no válidos",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        if (filas <= 0 || columnas <= 0 || maximoEscala <= minimoEscala) {
            JOptionPane.showMessageDialog(this,
                    "Use filas y columnas mayores que cero. El máximo debe ser mayor que el mínimo.",
                    "Datos no válidos",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        // The combo box is not editable, so the selected item is always one of the entries in
        // tipos.
        String tipoSeleccionado = cmbTipo.getSelectedItem().toString();

        // Ordinal and discrete columns are filled with whole numbers. The helpers convert the
        // bounds to integers, and generation is refused when the resulting minimum exceeds the
        // maximum, meaning no integer fits the range.
        if (esTipoOrdinalSimulado(tipoSeleccionado) || tipoSeleccionado.equals("Numérica discreta")) {
            int minimoEntero = obtenerEnteroMinimoSimulado(minimoEscala);
            int maximoEntero = obtenerEnteroMaximoSimulado(maximoEscala);
            if (minimoEntero > maximoEntero) {
                JOptionPane.showMessageDialog(this,
                        "Para datos ordinales o discretos debe existir al menos un valor entero dentro del rango configurado.\n\nEjemplo válido: mínimo 1 y máximo 10.",
                        "Rango entero no válido",
                        JOptionPane.WARNING_MESSAGE);
                return;
            }
        }

        // Counts above 10 000 rows or 200 columns are rejected before any table is touched.
        if (filas > 10000 || columnas > 200) {
            JOptionPane.showMessageDialog(this,
                    "Para evitar lentitud, use como máximo 10 000 filas y 200 columnas.",
                    "Límite de generación",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        generarTablaSimulada(tipoSeleccionado, filas, columnas, minimoEscala, maximoEscala);
    }

    /**
     * Random is created without a seed, so each run produces different values. Unlike a paste,
     * this also empties the dimensions, the reverse items and the ordinal equivalences, because
     * the new columns no longer match the old definitions.
     */
    private void generarTablaSimulada(String tipoSeleccionado, int filas, int columnas, double minimoEscala, double maximoEscala) {
        Random random = new Random();
        String[] grupos = {"A", "B", "C", "D"};
        String[] regiones = {"Costa", "Sierra", "Selva", "Lima"};

        modeloTablaDatos.setRowCount(0);
        modeloTablaDatos.setColumnCount(0);
        modeloTablaResultados.setRowCount(0);
        modeloTablaResultados.setColumnCount(0);

        modeloTablaDimensiones.setRowCount(0);
        dimensiones.clear();
        variables.clear();
        itemsInversos.clear();
        equivalenciasOrdinalesPersonalizadas.clear();

        if (modeloTablaVariables != null) {
            modeloTablaVariables.setRowCount(0);
        }

        limpiarDescriptivos();
        limpiarFrecuencias();
        limpiarInterpretacion();
        limpiarValidacion();

        // Sincroniza el rango de la data simulada con el mínimo y máximo de la pestaña Baremos.
        sincronizarEscalaBaremoConRangoDatos(minimoEscala, maximoEscala, tipoSeleccionado);

        // obtenerTipoColumnaSimulada is called again for every cell with the same arguments. It
        // must return the same type for a column index each time, or the header name and the cell
        // values will disagree. Column names are numbered from 1.
        for (int j = 0; j < columnas; j++) {
            String tipoColumna = obtenerTipoColumnaSimulada(tipoSeleccionado, j);
            modeloTablaDatos.addColumn(nombreVariableSimulada(tipoColumna, j + 1));
        }

        for (int i = 0; i < filas; i++) {
            // The row length equals columnas because the model was emptied and then given exactly
            // that many columns.
            Object[] fila = new Object[columnas];
            for (int j = 0; j < columnas; j++) {
                String tipoColumna = obtenerTipoColumnaSimulada(tipoSeleccionado, j);
                fila[j] = generarValorSimulado(tipoColumna, minimoEscala, maximoEscala, random, grupos, regiones);
            }
            modeloTablaDatos.addRow(fila);
        }

        // Uses the same post-load sequence as a paste, so the detected types appear in the headers
        // before the summary is written.
        detectarVariablesAutomaticamente();
        ajustarTodasLasTablasPrincipales();
        actualizarNumeracionYResumenDatos();
        txtInformacion.setText("Data de prueba generada correctamente.\n\n"
                + "Tipo solicitado: " + tipoSeleccionado + "\n"
                + "Filas generadas: " + filas + "\n"
                + "Columnas generadas: " + columnas + "\n"
                + "Rango de escala/baremo sincronizado: "
                + formatearNumeroCodificado(minimoEscala) + " a "
                + formatearNumeroCodificado(maximoEscala) + "\n\n"
                + "El sistema también detectó el tipo de cada columna y lo mostró en los encabezados.\n\n"
                + "Uso recomendado:\n"
                + "- Ordinal / Likert: puede crear dimensiones, calcular promedios y baremar.\n"
                + "- Numérica continua o discreta: puede baremar si define rangos adecuados.\n"
                + "- Dicotómica: úsela como índice 0/1 solo si el instrumento lo justifica.\n"
                + "- Nominal: úsela para frecuencias; no se recomienda promediar ni baremar.");
        lblEstado.setText("Estado: data simulada generada y tipos de variable detectados.");
        // Moves to tab 1, as after a paste.
        pestanas.setSelectedIndex(1);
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
                                        String[] grupos, String[] regiones) {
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
                return grupos[random.nextInt(grupos.length)];
            }

            return regiones[random.nextInt(regiones.length)];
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

        int n = casos.size();

        resultado.casosValidos = n;
        resultado.casosExcluidos = excluidos;

        // Sample variance divides by n - 1, so at least two complete rows are needed.
        if (n < 2) {
            resultado.alfaCalculable = false;
            resultado.interpretacion = "No calculable";
            resultado.nota = "Se requieren al menos dos casos completos válidos.";
            return resultado;
        }

        // Each item's variance is taken down the kept rows, in the same column order as
        // indicesColumnas.
        double sumaVarianzasItems = 0.0;

        for (int i = 0; i < numeroItems; i++) {
            double[] valoresItem = new double[n];

            for (int fila = 0; fila < n; fila++) {
                valoresItem[fila] = casos.get(fila)[i];
            }

            sumaVarianzasItems = sumaVarianzasItems + calcularVarianzaMuestral(valoresItem);
        }

        // A row's total is the plain sum of its item values.
        double[] puntajesTotales = new double[n];

        for (int fila = 0; fila < n; fila++) {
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

        if (!items.isEmpty()) {
            List<Integer> indices = obtenerIndicesColumnas(items);

            // Non-blank text that yields no valid columns returns with a warning, keeping the
            // earlier reverse items, headers and results.
            if (indices.isEmpty()) {
                JOptionPane.showMessageDialog(this,
                        "No se encontraron columnas válidas para invertir.\n\n"
                        + "Use ejemplos como: 2,5,8  /  2-5  /  Item_2, Item_5",
                        "Ítems inversos no válidos",
                        JOptionPane.WARNING_MESSAGE);
                return;
            }

            // The LinkedHashSet keeps entry order and stores a repeated column only once.
            itemsInversos.clear();
            itemsInversos.addAll(indices);
        } else {
            itemsInversos.clear();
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
        // window is closed. CANCEL_OPTION and YES_OPTION equal indices 2 (Cancelar) and 0
        // (Ajustar y continuar).
        if (opcion == JOptionPane.CLOSED_OPTION || opcion == JOptionPane.CANCEL_OPTION) {
            return false;
        }

        if (opcion == JOptionPane.YES_OPTION) {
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
                    // The level is looked up on the rounded value against the rounded edges, so it
                    // agrees with the shown score and table: 7/3 is shown as 2.33 and is Medio from 2.33.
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

        // The new tables and their tabs take the current zoom, as the rest of the window has it.
        aplicarEstiloGlobalComponentes(pestanasFrecuenciasDimensiones);
        aplicarEstiloGlobalComponentes(pestanasFrecuenciasVariables);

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

            double porcentaje = total == 0 ? 0 : (frecuencia * 100.0) / total;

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
            double porcentajeSinDatos = total == 0 ? 0 : (sinDatos * 100.0) / total;

            modelo.addRow(new Object[]{
                    "Sin datos",
                    sinDatos,
                    formatearPorcentaje(porcentajeSinDatos)
            });
        }

        int fueraRango = contarValoresEspecialesFrecuencia(columna, "Fuera de rango");

        if (fueraRango > 0) {
            double porcentajeFueraRango = total == 0 ? 0 : (fueraRango * 100.0) / total;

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
            double porcentaje = total == 0 ? 0 : (frecuencia * 100.0) / total;

            modelo.addRow(new Object[]{
                    puntaje,
                    frecuencia,
                    formatearPorcentaje(porcentaje)
            });
        }

        if (sinDatos > 0) {
            double porcentajeSinDatos = total == 0 ? 0 : (sinDatos * 100.0) / total;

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

        if (componente instanceof PanelGraficoFrecuencia grafico) {
            return grafico;
        }

        // The scroll pane check must come before the generic Container case, so the search goes to
        // the viewport view and does not walk the scroll bars first.
        if (componente instanceof JScrollPane scroll) {
            return buscarPanelGrafico(scroll.getViewport().getView());
        }

        if (componente instanceof Container contenedor) {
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

    /**
     * Snapshot of one frequency row; porcentaje keeps the displayed text, so it is inserted into
     * sentences unchanged.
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
     * Builds the full interpretation: one paragraph per dimension table, then the general
     * variable, then a fixed methodological note, and writes the result to txtInterpretacion.
     */
    private void generarInterpretacionAutomatica() {
        if (tablasFrecuenciasDimensiones.isEmpty() && tablaFrecuenciaVariableGeneral == null) {
            JOptionPane.showMessageDialog(
                    this,
                    "No hay frecuencias para interpretar.\n\nPrimero presione 'Generar frecuencias'.",
                    "Sin frecuencias",
                    JOptionPane.WARNING_MESSAGE
            );
            return;
        }

        StringBuilder texto = new StringBuilder();
        texto.append("INTERPRETACIÓN AUTOMÁTICA DE RESULTADOS\n\n");

        // The numbered section headings are emitted only for the parts that exist, so the text can
        // hold section 2 without section 1.
        if (!tablasFrecuenciasDimensiones.isEmpty()) {
            texto.append("1. INTERPRETACIÓN POR DIMENSIONES\n\n");

            for (TablaFrecuenciaConfig config : tablasFrecuenciasDimensiones) {
                texto.append(generarTextoInterpretacionDimension(config));
                texto.append("\n");
            }
        }

        if (tablaFrecuenciaVariableGeneral != null) {
            texto.append("2. INTERPRETACIÓN DE LA VARIABLE GENERAL\n\n");
            texto.append(generarTextoInterpretacionVariableGeneral(tablaFrecuenciaVariableGeneral));
            texto.append("\n");
        }

        texto.append("Nota metodológica:\n\n");
        texto.append("La interpretación se genera a partir del nivel con mayor frecuencia. ");
        texto.append("Este texto puede ser usado como apoyo para redactar los resultados descriptivos, ");
        texto.append("pero debe ser revisado y contextualizado según el marco teórico de la investigación.");

        txtInterpretacion.setText(texto.toString());
        txtInformacion.setText(
                "Interpretación automática generada correctamente.\n\n"
                        + "Se generaron textos para:\n\n"
                        + "- Cada dimensión.\n"
                        + "- Variable general.\n\n"
                        + "Revise la pestaña 'Interpretación'."
        );
        lblEstado.setText("Estado: interpretación automática generada.");
        // Switches to the tab at index 9 so the generated text is in view.
        pestanas.setSelectedIndex(9);
    }

    /**
     * Writes one sentence about the most frequent row of a dimension's table, or a failure
     * sentence when no row qualifies.
     */
    private String generarTextoInterpretacionDimension(TablaFrecuenciaConfig config) {
        FilaFrecuencia fila = obtenerNivelPredominante(config.modelo);

        if (fila == null) {
            return "No se pudo generar interpretación para la dimensión " + config.nombre + ".\n";
        }

        // A table whose first column header is "Puntaje observado" holds raw scores rather than
        // levels, so the sentence avoids calling the value a level.
        boolean esSinBaremo = config.modelo.getColumnName(0).equalsIgnoreCase("Puntaje observado");

        if (esSinBaremo) {
            return "En la dimensión " + config.nombre
                    + ", el puntaje observado con mayor frecuencia fue "
                    + fila.nivel
                    + ", con una frecuencia de "
                    + fila.frecuencia
                    + " participantes, equivalente al "
                    + fila.porcentaje
                    + " del total. Este resultado describe la concentración empírica de puntajes sin aplicar baremación interpretativa.\n";
        }

        // A level label may carry a bracketed range after its name; only the name goes into the
        // sentence and its lower-case form.
        String nivel = extraerSoloNivel(fila.nivel);

        return "En la dimensión " + config.nombre
                + ", el nivel predominante fue "
                + nivel
                + ", con una frecuencia de "
                + fila.frecuencia
                + " participantes, equivalente al "
                + fila.porcentaje
                + " del total. Esto indica que la mayoría de los encuestados se ubica en un nivel "
                + nivel.toLowerCase()
                + " respecto a dicha dimensión.\n";
    }

    /**
     * Same steps as the dimension sentence, worded for the overall variable.
     */
    private String generarTextoInterpretacionVariableGeneral(TablaFrecuenciaConfig config) {
        FilaFrecuencia fila = obtenerNivelPredominante(config.modelo);

        if (fila == null) {
            return "No se pudo generar interpretación para la variable general.\n";
        }

        boolean esSinBaremo = config.modelo.getColumnName(0).equalsIgnoreCase("Puntaje observado");

        if (esSinBaremo) {
            return "En la variable general, el puntaje observado con mayor frecuencia fue "
                    + fila.nivel
                    + ", con una frecuencia de "
                    + fila.frecuencia
                    + " participantes, equivalente al "
                    + fila.porcentaje
                    + " del total. Este resultado describe la distribución empírica de los puntajes sin aplicar baremación interpretativa.\n";
        }

        String nivel = extraerSoloNivel(fila.nivel);

        return "En la variable general, el nivel predominante fue "
                + nivel
                + ", con una frecuencia de "
                + fila.frecuencia
                + " participantes, equivalente al "
                + fila.porcentaje
                + " del total. Esto evidencia que la mayoría de los participantes presenta un nivel "
                + nivel.toLowerCase()
                + " en la variable evaluada.\n";
    }

    /**
     * Returns the trimmed text before the first "[", e.g. "Alto [3.67 - 5]" gives "Alto"; null
     * gives an empty string, and text without a bracket is only trimmed.
     */
    private String extraerSoloNivel(String textoNivel) {
        if (textoNivel == null) {
            return "";
        }

        int posicionCorchete = textoNivel.indexOf("[");

        if (posicionCorchete >= 0) {
            return textoNivel.substring(0, posicionCorchete).trim();
        }

        return textoNivel.trim();
    }

    /**
     * Scans columns 0 to 2 (label, count, percentage) and keeps the row with the highest count.
     * Rows with any null cell, the "Total" and "Sin datos" rows, and rows whose count does not
     * parse as an integer are skipped. The comparison is strict, so a tie keeps the earlier row:
     * counts 5, 8, 8 return the second row. Returns null when no row qualifies.
     */
    private FilaFrecuencia obtenerNivelPredominante(DefaultTableModel modelo) {
        FilaFrecuencia predominante = null;

        for (int fila = 0; fila < modelo.getRowCount(); fila++) {
            Object nivelObj = modelo.getValueAt(fila, 0);
            Object frecuenciaObj = modelo.getValueAt(fila, 1);
            Object porcentajeObj = modelo.getValueAt(fila, 2);

            if (nivelObj == null || frecuenciaObj == null || porcentajeObj == null) {
                continue;
            }

            String nivel = nivelObj.toString();

            if (nivel.equalsIgnoreCase("Total") || nivel.equalsIgnoreCase("Sin datos")) {
                continue;
            }

            int frecuencia;

            try {
                frecuencia = Integer.parseInt(frecuenciaObj.toString());
            } catch (Exception e) {
                continue;
            }

            String porcentaje = porcentajeObj.toString();

            if (predominante == null || frecuencia > predominante.frecuencia) {
                predominante = new FilaFrecuencia(nivel, frecuencia, porcentaje);
            }
        }

        return predominante;
    }

    /**
     * Serialises the results model as tab-separated text, one header line and one line per row
     * with null cells left empty, so pasting into a spreadsheet splits it into cells.
     */
    private void copiarResultados() {
        if (modeloTablaResultados.getRowCount() == 0 || modeloTablaResultados.getColumnCount() == 0) {
            JOptionPane.showMessageDialog(
                    this,
                    "No hay resultados para copiar.\n\nPrimero calcule o bareme los resultados.",
                    "Sin resultados",
                    JOptionPane.WARNING_MESSAGE
            );
            return;
        }

        StringBuilder texto = new StringBuilder();

        for (int columna = 0; columna < modeloTablaResultados.getColumnCount(); columna++) {
            texto.append(modeloTablaResultados.getColumnName(columna));
            if (columna < modeloTablaResultados.getColumnCount() - 1) {
                texto.append("\t");
            }
        }

        texto.append("\n");

        for (int fila = 0; fila < modeloTablaResultados.getRowCount(); fila++) {
            for (int columna = 0; columna < modeloTablaResultados.getColumnCount(); columna++) {
                Object valor = modeloTablaResultados.getValueAt(fila, columna);

                if (valor != null) {
                    texto.append(valor.toString());
                }

                if (columna < modeloTablaResultados.getColumnCount() - 1) {
                    texto.append("\t");
                }
            }

            texto.append("\n");
        }

        StringSelection seleccion = new StringSelection(texto.toString());
        // The owner argument is null, so no callback runs when another program later replaces the
        // clipboard contents.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(seleccion, null);

        txtInformacion.setText(
                "Resultados copiados correctamente.\n\n"
                        + "Ahora puede ir a Excel y presionar Ctrl + V para pegar la tabla de resultados.\n\n"
                        + "Contenido copiado:\n\n"
                        + "- Encabezados de resultados.\n"
                        + "- Puntajes por dimensión.\n"
                        + "- Niveles baremados.\n"
                        + "- Variable general.\n"
                        + "- Nivel de variable general."
        );

        lblEstado.setText("Estado: resultados copiados al portapapeles.");
        // Brings tab 6 forward before the confirmation dialog appears.
        pestanas.setSelectedIndex(6);

        JOptionPane.showMessageDialog(
                this,
                "Resultados copiados correctamente.\n\nAhora puede pegarlos en Excel con Ctrl + V.",
                "Copiar resultados",
                JOptionPane.INFORMATION_MESSAGE
        );
    }

    /**
     * Copies every frequency table into one clipboard block: a section heading, then for each
     * table its name, its tab-separated grid and a blank line, with the general variable last.
     */
    private void copiarFrecuencias() {
        if (tablasFrecuenciasDimensiones.isEmpty() && tablaFrecuenciaVariableGeneral == null) {
            JOptionPane.showMessageDialog(
                    this,
                    "No hay frecuencias para copiar.\n\nPrimero presione 'Generar frecuencias'.",
                    "Sin frecuencias",
                    JOptionPane.WARNING_MESSAGE
            );
            return;
        }

        StringBuilder texto = new StringBuilder();

        if (!tablasFrecuenciasDimensiones.isEmpty()) {
            texto.append("FRECUENCIAS POR DIMENSIONES\n\n");

            for (TablaFrecuenciaConfig config : tablasFrecuenciasDimensiones) {
                texto.append(config.nombre).append("\n");
                copiarModeloFrecuenciaEnTexto(config.modelo, texto);
                texto.append("\n");
            }
        }

        if (tablaFrecuenciaVariableGeneral != null) {
            texto.append("FRECUENCIA DE VARIABLE GENERAL\n\n");
            texto.append(tablaFrecuenciaVariableGeneral.nombre).append("\n");
            copiarModeloFrecuenciaEnTexto(tablaFrecuenciaVariableGeneral.modelo, texto);
            texto.append("\n");
        }

        StringSelection seleccion = new StringSelection(texto.toString());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(seleccion, null);

        txtInformacion.setText(
                "Frecuencias copiadas correctamente.\n\n"
                        + "Ahora puede ir a Excel y presionar Ctrl + V.\n\n"
                        + "Se copiaron tablas separadas para:\n\n"
                        + "- Cada dimensión.\n"
                        + "- Variable general."
        );
        lblEstado.setText("Estado: frecuencias separadas copiadas al portapapeles.");
        pestanas.setSelectedIndex(7);

        JOptionPane.showMessageDialog(
                this,
                "Frecuencias copiadas correctamente.\n\nAhora puede pegarlas en Excel con Ctrl + V.",
                "Copiar frecuencias",
                JOptionPane.INFORMATION_MESSAGE
        );
    }

    /**
     * Appends a model's header line and rows as tab-separated text to the caller's builder; null
     * cells become empty strings, so column positions stay aligned.
     */
    private void copiarModeloFrecuenciaEnTexto(DefaultTableModel modelo, StringBuilder texto) {
        for (int columna = 0; columna < modelo.getColumnCount(); columna++) {
            texto.append(modelo.getColumnName(columna));
            if (columna < modelo.getColumnCount() - 1) {
                texto.append("\t");
            }
        }

        texto.append("\n");

        for (int fila = 0; fila < modelo.getRowCount(); fila++) {
            for (int columna = 0; columna < modelo.getColumnCount(); columna++) {
                Object valor = modelo.getValueAt(fila, columna);

                if (valor != null) {
                    texto.append(valor.toString());
                }

                if (columna < modelo.getColumnCount() - 1) {
                    texto.append("\t");
                }
            }

            texto.append("\n");
        }
    }

    /**
     * Only delegates to configurarEtiquetasPorTipoSinCambiarRango.
     */
    private void configurarEtiquetasPorTipo() {
        configurarEtiquetasPorTipoSinCambiarRango();
    }

    /**
     * Rebuilds the norms table on every insert, removal or attribute change in the field, so each
     * typed character recomputes the intervals; attaching the listener twice to one field would
     * rebuild twice per edit.
     */
    private void agregarActualizacionAutomaticaBaremo(JTextField campo) {
        campo.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                actualizarTablaBaremos();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                actualizarTablaBaremos();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                actualizarTablaBaremos();
            }
        });
    }

    /**
     * Clears the norms table and refills it from generarBaremosActuales with rounded bounds; an
     * invalid setup yields an empty list, which leaves the table empty rather than showing old
     * intervals. Does nothing while the model is null.
     */
    private void actualizarTablaBaremos() {
        if (modeloTablaBaremos == null) {
            return;
        }

        modeloTablaBaremos.setRowCount(0);

        List<BaremoConfig> baremos = generarBaremosActuales();

        for (BaremoConfig baremo : baremos) {
            modeloTablaBaremos.addRow(new Object[]{
                    baremo.nivel,
                    redondear(baremo.minimoVisual, 2),
                    redondear(baremo.maximo, 2),
                    baremo.criterio
            });
        }

        ajustarColumnasAutomaticamente(tablaBaremos, 90, 420);
    }

    /**
     * Returns an empty list when the maximum is not above the minimum, the labels are blank or
     * fewer than two, an empirical type has fewer than two pooled scores, or any parse or lookup
     * throws.
     */
    private List<BaremoConfig> generarBaremosActuales() {
        List<BaremoConfig> baremos = new ArrayList<>();

        try {
            // Commas become dots so a bound typed as "2,5" parses as 2.5.
            double minimoEscala = Double.parseDouble(txtMinimoEscala.getText().trim().replace(",", "."));
            double maximoEscala = Double.parseDouble(txtMaximoEscala.getText().trim().replace(",", "."));

            if (maximoEscala <= minimoEscala) {
                return baremos;
            }

            String tipoBaremo = cmbTipoBaremo.getSelectedItem().toString();
            String textoEtiquetas = txtEtiquetasBaremo.getText().trim();

            if (textoEtiquetas.isEmpty()) {
                return baremos;
            }

            // Each comma-separated label is one level, so the label count sets how many intervals
            // are built.
            String[] etiquetasArray = textoEtiquetas.split(",");

            if (etiquetasArray.length < 2) {
                return baremos;
            }

            // Empirical types pass their cut points to generarBaremosPorCortes, which accepts only
            // one more label than cuts: three labels here, four for quartiles.
            if (tipoBaremo.equals("Percentiles empíricos: P33 y P66")) {
                List<Double> puntajes = obtenerPuntajesBaseParaBaremo();

                if (puntajes.size() < 2) {
                    return baremos;
                }

                // Tertile cuts. For pooled scores 1, 2, 3, 4, 5 the position is 0.3333 × 4 = 1.33,
                // giving P33 = 2 + (3 - 2) × 0.33 = 2.33 and likewise P66 = 3.67.
                double p33 = calcularPercentil(puntajes, 33.333333);
                double p66 = calcularPercentil(puntajes, 66.666667);

                return generarBaremosPorCortes(
                        etiquetasArray,
                        minimoEscala,
                        maximoEscala,
                        new double[]{p33, p66},
                        "Percentiles empíricos calculados con puntajes válidos: P33="
                                + redondear(p33, 2) + ", P66=" + redondear(p66, 2)
                );
            }

            if (tipoBaremo.equals("Cuartiles empíricos: P25, P50 y P75")) {
                List<Double> puntajes = obtenerPuntajesBaseParaBaremo();

                if (puntajes.size() < 2) {
                    return baremos;
                }

                double p25 = calcularPercentil(puntajes, 25.0);
                double p50 = calcularPercentil(puntajes, 50.0);
                double p75 = calcularPercentil(puntajes, 75.0);

                return generarBaremosPorCortes(
                        etiquetasArray,
                        minimoEscala,
                        maximoEscala,
                        new double[]{p25, p50, p75},
                        "Cuartiles empíricos calculados con puntajes válidos: P25="
                                + redondear(p25, 2) + ", P50=" + redondear(p50, 2) + ", P75=" + redondear(p75, 2)
                );
            }

            // Cuts one sample standard deviation either side of the mean, so this type needs
            // exactly three labels.
            if (tipoBaremo.equals("Media ± desviación estándar")) {
                List<Double> puntajes = obtenerPuntajesBaseParaBaremo();

                if (puntajes.size() < 2) {
                    return baremos;
                }

                double media = calcularMedia(puntajes);
                double desviacion = calcularDesviacionEstandarMuestral(puntajes, media);

                return generarBaremosPorCortes(
                        etiquetasArray,
                        minimoEscala,
                        maximoEscala,
                        new double[]{media - desviacion, media + desviacion},
                        "Media ± DE con puntajes válidos: media="
                                + redondear(media, 2) + ", DE=" + redondear(desviacion, 2)
                );
            }

            // Equal-width split: minimum 1, maximum 5 and labels "Bajo,Medio,Alto" give width 4 /
            // 3 = 1.33 and intervals [1, 2.33), [2.33, 3.67), [3.67, 5].
            double amplitud = (maximoEscala - minimoEscala) / etiquetasArray.length;

            String criterio = "Amplitud de rango: (máximo - mínimo) / niveles = ("
                    + redondear(maximoEscala, 2) + " - " + redondear(minimoEscala, 2)
                    + ") / " + etiquetasArray.length + " = " + redondear(amplitud, 2);

            for (int i = 0; i < etiquetasArray.length; i++) {
                String nivel = etiquetasArray[i].trim();

                // A blank label between commas, as in "Bajo,,Alto", becomes "Nivel 2" from its
                // one-based position.
                if (nivel.isEmpty()) {
                    nivel = "Nivel " + (i + 1);
                }

                double minimoVisual = minimoEscala + (amplitud * i);
                // The last upper bound is set to the scale maximum directly, so accumulated
                // floating-point error cannot leave the maximum outside every interval.
                double maximo = (i == etiquetasArray.length - 1)
                        ? maximoEscala
                        : minimoEscala + (amplitud * (i + 1));

                // Only the last interval is closed at the top, which lets contiene accept a score
                // equal to the scale maximum.
                boolean ultimoIntervalo = i == etiquetasArray.length - 1;

                baremos.add(new BaremoConfig(
                        nivel,
                        minimoVisual,
                        minimoVisual,
                        maximo,
                        ultimoIntervalo,
                        criterio
                ));
            }

            return baremos;

        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Turns n cut points into n + 1 contiguous intervals, the first starting at the scale minimum
     * and the last ending at the scale maximum.
     */
    private List<BaremoConfig> generarBaremosPorCortes(
            String[] etiquetasArray,
            double minimoEscala,
            double maximoEscala,
            double[] cortes,
            String criterio
    ) {
        List<BaremoConfig> baremos = new ArrayList<>();

        // A label count that does not match the cuts returns an empty list, e.g. four labels with
        // the P33/P66 type.
        if (etiquetasArray.length != cortes.length + 1) {
            return baremos;
        }

        double[] cortesOrdenados = new double[cortes.length];

        // Cut points are clamped to the scale range.
        for (int i = 0; i < cortes.length; i++) {
            cortesOrdenados[i] = Math.max(minimoEscala, Math.min(maximoEscala, cortes[i]));
        }

        // Swaps adjacent cuts that are out of order in one left-to-right pass.
        for (int i = 1; i < cortesOrdenados.length; i++) {
            if (cortesOrdenados[i] < cortesOrdenados[i - 1]) {
                double temporal = cortesOrdenados[i - 1];
                cortesOrdenados[i - 1] = cortesOrdenados[i];
                cortesOrdenados[i] = temporal;
            }
        }

        // minimoActual carries each upper bound forward as the next lower bound, so intervals
        // touch with no gap. A cut clamped to the scale minimum, e.g. mean - SD = 0.4 on a 1 to 5
        // scale becoming 1, gives a first interval [1, 1) that no score falls in.
        double minimoActual = minimoEscala;

        for (int i = 0; i < etiquetasArray.length; i++) {
            String nivel = etiquetasArray[i].trim();

            if (nivel.isEmpty()) {
                nivel = "Nivel " + (i + 1);
            }

            double maximoActual;

            if (i < cortesOrdenados.length) {
                maximoActual = cortesOrdenados[i];
            } else {
                maximoActual = maximoEscala;
            }

            boolean ultimoIntervalo = i == etiquetasArray.length - 1;

            baremos.add(new BaremoConfig(
                    nivel,
                    minimoActual,
                    minimoActual,
                    maximoActual,
                    ultimoIntervalo,
                    criterio
            ));

            minimoActual = maximoActual;
        }

        return baremos;
    }

    /**
     * Pools, for each data row, every dimension average that exists plus the mean of those
     * averages, so a row with two scored dimensions adds three values. Rows with no scored
     * dimension add nothing; with no data rows or no dimensions the list is empty.
     */
    private List<Double> obtenerPuntajesBaseParaBaremo() {
        List<Double> puntajes = new ArrayList<>();

        if (modeloTablaDatos == null || modeloTablaDatos.getRowCount() == 0 || dimensiones == null || dimensiones.isEmpty()) {
            return puntajes;
        }

        for (int fila = 0; fila < modeloTablaDatos.getRowCount(); fila++) {
            double suma = 0;
            int dimensionesCalculadas = 0;

            for (DimensionConfig dimension : dimensiones) {
                Double puntajeDimension = calcularPromedioFila(fila, dimension.indicesColumnas);

                if (puntajeDimension != null) {
                    puntajes.add(puntajeDimension);
                    suma += puntajeDimension;
                    dimensionesCalculadas++;
                }
            }

            if (dimensionesCalculadas > 0) {
                puntajes.add(suma / dimensionesCalculadas);
            }
        }

        return puntajes;
    }

    // Percentile with linear interpolation between neighbouring sorted values.
    private double calcularPercentil(List<Double> valores, double percentil) {
        // Sorting a copy leaves the caller's list in its original order.
        List<Double> copia = new ArrayList<>(valores);
        copia.sort(Double::compareTo);

        // An empty list gives 0 and a single value is returned for every percentile.
        if (copia.isEmpty()) {
            return 0;
        }

        if (copia.size() == 1) {
            return copia.get(0);
        }

        // Position runs from 0 to n - 1; P25 over five values gives 0.25 × 4 = 1.0, a whole index,
        // so the second sorted value returns without interpolation.
        double posicion = (percentil / 100.0) * (copia.size() - 1);
        int indiceInferior = (int) Math.floor(posicion);
        int indiceSuperior = (int) Math.ceil(posicion);

        if (indiceInferior == indiceSuperior) {
            return copia.get(indiceInferior);
        }

        double peso = posicion - indiceInferior;
        return copia.get(indiceInferior) + (copia.get(indiceSuperior) - copia.get(indiceInferior)) * peso;
    }

    /**
     * Divides by the count, so an empty list would give NaN; the callers here check for at least
     * two values first.
     */
    private double calcularMedia(List<Double> valores) {
        double suma = 0;

        for (Double valor : valores) {
            suma += valor;
        }

        return suma / valores.size();
    }

    /**
     * Sample standard deviation with n - 1 in the denominator: values 2 and 4 have mean 3, squared
     * deviations summing to 2, and sqrt(2 / 1) = 1.41. Fewer than two values give 0.
     */
    private double calcularDesviacionEstandarMuestral(List<Double> valores, double media) {
        if (valores.size() < 2) {
            return 0;
        }

        double sumaCuadrados = 0;

        for (Double valor : valores) {
            double diferencia = valor - media;
            sumaCuadrados += diferencia * diferencia;
        }

        return Math.sqrt(sumaCuadrados / (valores.size() - 1));
    }

    /**
     * Returns the label of the first interval that contains the score, its edges rounded to two
     * places as the baremo table shows them; a score outside all intervals, or an empty list,
     * gives "Fuera de rango".
     */
    private String obtenerNivelPorBaremo(double puntaje, List<BaremoConfig> baremos) {
        for (BaremoConfig baremo : baremos) {
            BaremoConfig mostrado = new BaremoConfig(baremo.nivel, redondear(baremo.minimo, 2),
                    baremo.minimoVisual, redondear(baremo.maximo, 2), baremo.ultimoIntervalo);
            if (mostrado.contiene(puntaje)) {
                return baremo.nivel;
            }
        }

        return "Fuera de rango";
    }

    /**
     * Builds one "level : min - max" line per interval with the displayed lower bound, both bounds
     * rounded to two places.
     */
    private String obtenerDescripcionBaremo(List<BaremoConfig> baremos) {
        StringBuilder descripcion = new StringBuilder();

        for (BaremoConfig baremo : baremos) {
            descripcion.append(baremo.nivel)
                    .append(" : ")
                    .append(redondear(baremo.minimoVisual, 2))
                    .append(" - ")
                    .append(redondear(baremo.maximo, 2))
                    .append("\n");
        }

        return descripcion.toString();
    }

    /**
     * Averages only the cells that convert to numbers, after aplicarInversionSiCorresponde adjusts
     * each by its column index; cells 4, blank and 2 give 3. Returns null when no cell is numeric,
     * which obtenerPuntajesBaseParaBaremo treats as an unscored dimension.
     */
    private Double calcularPromedioFila(int fila, List<Integer> indicesColumnas) {
        double suma = 0;
        int cantidadValida = 0;

        for (Integer indice : indicesColumnas) {
            Object valor = modeloTablaDatos.getValueAt(fila, indice);
            Double numero = convertirANumero(valor);

            if (numero != null) {
                double valorAjustado = aplicarInversionSiCorresponde(numero, indice);
                suma += valorAjustado;
                cantidadValida++;
            }
        }

        if (cantidadValida == 0) {
            return null;
        }

        return suma / cantidadValida;
    }

    /**
     * Null and blank values give null; otherwise convertirTextoNumerico is tried first, and
     * convertirTextoLikertANumero only sees text for which that returned null.
     */
    private Double convertirANumero(Object valor) {
        if (valor == null) {
            return null;
        }

        String texto = valor.toString().trim();

        if (texto.isEmpty()) {
            return null;
        }

        Double numerico = convertirTextoNumerico(texto);

        if (numerico != null) {
            return numerico;
        }

        return convertirTextoLikertANumero(texto);
    }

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
        ayuda.setFont(FUENTE_BASE);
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
        // A cell still being edited when OK is pressed is committed before the rows are read.
        if (tabla.isEditing()) {
            tabla.getCellEditor().stopCellEditing();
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
     * Collects candidate codes for the dialog: raw texts in first-seen order, trimmed, one per
     * normalized key, so of "AD" and "ad" only the first appears, as the save rejects a repeated
     * key. Only the base vocabulary is checked, not the custom map.
     */
    private Set<String> obtenerTextosNoReconocidosParaEscalaOrdinal() {
        Set<String> textos = new LinkedHashSet<>();
        Set<String> claves = new LinkedHashSet<>();
        // With no grid model yet, an empty set is returned and the caller falls back to the
        // example rows.
        if (modeloTablaDatos == null) return textos;

        for (int i = 0; i < modeloTablaDatos.getRowCount(); i++) {
            for (int j = 0; j < modeloTablaDatos.getColumnCount(); j++) {
                Object valor = modeloTablaDatos.getValueAt(i, j);
                if (valor == null) continue;
                String texto = valor.toString().trim();
                if (texto.isEmpty()) continue;
                if (convertirTextoNumerico(texto) == null && convertirTextoLikertBaseANumero(texto) == null
                        && claves.add(normalizarTexto(texto))) {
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
            if (modeloTablaVariables != null) {
                modeloTablaVariables.setRowCount(0);
            }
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

 private void generarDescriptivosCompletos() {
  // Stops with a warning when there is no model, no rows or no columns, so the later loops never
  // run on empty data.
  if (modeloTablaDatos == null || modeloTablaDatos.getRowCount() == 0 || modeloTablaDatos.getColumnCount() == 0) {
   JOptionPane.showMessageDialog(this, "Primero debe pegar datos desde Excel o generar una data de prueba.", "Sin datos", JOptionPane.WARNING_MESSAGE);
   return;
  }

  if (variables.isEmpty()) {
   detectarVariablesAutomaticamente();
  }

  // The user can cancel here when high-severity alerts are pending, and nothing is written to the
  // tables.
  if (!confirmarContinuarConAlertasAltas("la generación de descriptivos")) {
   return;
  }

  if (modeloTablaDescriptivosItems == null || modeloTablaDescriptivosDimensiones == null) {
   return;
  }

  configurarColumnasDescriptivos(modeloTablaDescriptivosItems);
  configurarColumnasDescriptivos(modeloTablaDescriptivosDimensiones);

  int totalFilas = modeloTablaDatos.getRowCount();

  for (int c = 0; c < modeloTablaDatos.getColumnCount(); c++) {
   // Columns beyond the configured list are analysed on the spot, so each column has a type and
   // scale for its label.
   VariableConfig cfg = c < variables.size() ? variables.get(c) : analizarVariable(c);
   List<Double> valores = obtenerValoresNumericosColumna(c);
   // Missing counts both empty cells and cells that did not convert to a number, e.g. 40 rows with
   // 34 numbers gives 6 missing.
   int perdidos = totalFilas - valores.size();
   ResumenDescriptivo resumen = calcularResumenDescriptivo(valores, perdidos, totalFilas);
   agregarResumenDescriptivoATabla(modeloTablaDescriptivosItems, obtenerNombreColumnaLimpio(c), "Ítem / variable original", cfg.tipoSeleccionado + " | " + cfg.escala, resumen, cfg.tipoSeleccionado, false);
  }

  if (!dimensiones.isEmpty()) {
   for (DimensionConfig dim : dimensiones) {
    List<Double> valoresDim = obtenerValoresDimension(dim);
    int perdidosDim = totalFilas - valoresDim.size();
    ResumenDescriptivo resumenDim = calcularResumenDescriptivo(valoresDim, perdidosDim, totalFilas);
    agregarResumenDescriptivoATabla(modeloTablaDescriptivosDimensiones, dim.nombre, "Dimensión calculada", "Puntaje promedio de ítems válidos", resumenDim, "Dimensión", true);
   }

   // The general score is computed only when dimensions exist, because it averages the dimension
   // scores per row.
   List<Double> valoresGeneral = obtenerValoresVariableGeneral();
   int perdidosGeneral = totalFilas - valoresGeneral.size();
   ResumenDescriptivo resumenGeneral = calcularResumenDescriptivo(valoresGeneral, perdidosGeneral, totalFilas);
   agregarResumenDescriptivoATabla(modeloTablaDescriptivosDimensiones, "Variable general", "Promedio de dimensiones", "Puntaje general calculado", resumenGeneral, "Variable general", true);
  } else {
   // Placeholder with the same 22 cells as agregarResumenDescriptivoATabla writes, so the table
   // keeps its column layout; missing shows 100% unless there are no rows.
   modeloTablaDescriptivosDimensiones.addRow(new Object[]{
    "Sin dimensiones configuradas",
    "Dimensiones",
    "No aplica",
    0,
    totalFilas,
    totalFilas == 0 ? "0.00%" : "100.00%",
    "No calculable", "No calculable", "No calculable", "No calculable", "No calculable", "No calculable", "No calculable", "No calculable", "No calculable", "No calculable", "No calculable", "No calculable", "No calculable",
    "No aplica",
    "No aplica",
    "Agregue dimensiones para obtener descriptivos por dimensión y variable general."
   });
  }

  ajustarColumnasAutomaticamente(tablaDescriptivosItems, 100, 420);
  ajustarColumnasAutomaticamente(tablaDescriptivosDimensiones, 100, 460);

  txtInformacion.setText(
   "Descriptivos completos generados correctamente." +
   "\n\nSe generaron dos tablas:" +
   "\n\n1. Ítems y variables originales." +
   "\n2. Dimensiones y variable general." +
   "\n\nIndicadores calculados:" +
   "\nn válido, datos perdidos/no convertibles, media, mediana, moda, desviación estándar, varianza, mínimo, máximo, rango, P25, P50, P75, asimetría y curtosis." +
   "\n\nCriterio metodológico aplicado:" +
   "\n- En ítems ordinales tipo Likert se priorizan mediana, moda, percentiles y frecuencias; media, DE, varianza, asimetría y curtosis se muestran como apoyo complementario." +
   "\n- En dimensiones y variable general, al ser puntajes compuestos, media y DE tienen mayor justificación descriptiva." +
   "\n- Los ítems inversos se aplican en descriptivos de dimensiones y variable general." +
   "\n- Las variables nominales o no convertibles no se fuerzan a interpretación cuantitativa principal."
  );
  lblEstado.setText("Estado: descriptivos completos generados.");
  // Switches to the tab at index 10 only when at least 11 tabs exist, which avoids an out-of-range
  // index.
  if (pestanas != null && pestanas.getTabCount() > 10) {
   pestanas.setSelectedIndex(10);
  }
 }

 /**
  * Returns the numeric values of one column in row order; cells for which convertirANumero gives
  * null are skipped.
  */
 private List<Double> obtenerValoresNumericosColumna(int columna) {
  List<Double> valores = new ArrayList<>();
  for (int f = 0; f < modeloTablaDatos.getRowCount(); f++) {
   Double n = convertirANumero(modeloTablaDatos.getValueAt(f, columna));
   if (n != null) {
    valores.add(n);
   }
  }
  return valores;
 }

 /**
  * One value per row where calcularPromedioFila returns a mean over the dimension's columns; rows
  * without one count as missing for the dimension.
  */
 private List<Double> obtenerValoresDimension(DimensionConfig dim) {
  List<Double> valores = new ArrayList<>();
  for (int f = 0; f < modeloTablaDatos.getRowCount(); f++) {
   Double promedio = calcularPromedioFila(f, dim.indicesColumnas);
   if (promedio != null) {
    valores.add(promedio);
   }
  }
  return valores;
 }

 /**
  * For each row, averages whichever dimension means exist, e.g. means 3.0 and 4.0 give 3.5, and a
  * row with only one available dimension uses that one alone.
  */
 private List<Double> obtenerValoresVariableGeneral() {
  List<Double> valores = new ArrayList<>();
  for (int f = 0; f < modeloTablaDatos.getRowCount(); f++) {
   double suma = 0.0;
   int n = 0;
   for (DimensionConfig dim : dimensiones) {
    Double promedio = calcularPromedioFila(f, dim.indicesColumnas);
    if (promedio != null) {
     suma += promedio;
     n++;
    }
   }
   // A row where no dimension produced a mean is left out, so it counts as missing for the general
   // score.
   if (n > 0) {
    valores.add(suma / n);
   }
  }
  return valores;
 }

 private ResumenDescriptivo calcularResumenDescriptivo(List<Double> valores, int perdidos, int total) {
  ResumenDescriptivo r = new ResumenDescriptivo();
  r.nValido = valores == null ? 0 : valores.size();
  // Clamped so a negative missing count never gives a negative percentage; e.g. 5 missing of 40
  // gives 12.5%.
  r.nPerdido = Math.max(0, perdidos);
  r.total = total;
  r.porcentajePerdido = total == 0 ? 0.0 : r.nPerdido * 100.0 / total;

  if (valores == null || valores.isEmpty()) {
   r.calculable = false;
   r.modaTexto = "No calculable";
   return r;
  }

  // Sorts a copy, so the caller's list keeps its order, while the min, max, percentiles and mode
  // can read positions in ascending order.
  List<Double> ordenados = new ArrayList<>(valores);
  ordenados.sort(Double::compareTo);
  r.calculable = true;
  r.minimo = ordenados.get(0);
  r.maximo = ordenados.get(ordenados.size() - 1);
  r.rango = r.maximo - r.minimo;
  r.media = calcularMedia(ordenados);
  r.mediana = calcularPercentil(ordenados, 50.0);
  r.p25 = calcularPercentil(ordenados, 25.0);
  r.p50 = r.mediana;
  r.p75 = calcularPercentil(ordenados, 75.0);
  r.modaTexto = calcularModaNumerica(ordenados);

  // Sample variance needs at least two values; with one value the variance and standard deviation
  // stay NaN.
  if (ordenados.size() >= 2) {
   r.varianza = calcularVarianzaLista(ordenados, r.media);
   r.desviacion = Math.sqrt(r.varianza);
  }

  // Skewness needs three values and kurtosis needs four, and both need nonzero spread; a NaN
  // deviation also fails the > 0 test.
  if (ordenados.size() >= 3 && r.desviacion > 0) {
   r.asimetria = calcularAsimetriaMomentos(ordenados, r.media);
  }
  if (ordenados.size() >= 4 && r.desviacion > 0) {
   r.curtosis = calcularCurtosisMomentos(ordenados, r.media);
  }

  return r;
 }

 /**
  * Sample variance with divisor n-1, e.g. 2, 4, 6 with mean 4 gives (4+0+4)/2 = 4.
  */
 private double calcularVarianzaLista(List<Double> valores, double media) {
  if (valores == null || valores.size() < 2) {
   return Double.NaN;
  }
  double sumaCuadrados = 0.0;
  for (Double v : valores) {
   double diferencia = v - media;
   sumaCuadrados += diferencia * diferencia;
  }
  return sumaCuadrados / (valores.size() - 1);
 }

 /**
  * Moment skewness m3 / m2^1.5 using population moments; e.g. 1, 2, 6 with mean 3 gives m2 = 14/3,
  * m3 = 6, and a result of about 0.595.
  */
 private double calcularAsimetriaMomentos(List<Double> valores, double media) {
  double m2 = 0.0;
  double m3 = 0.0;
  for (Double v : valores) {
   double d = v - media;
   m2 += d * d;
   m3 += d * d * d;
  }
  m2 = m2 / valores.size();
  m3 = m3 / valores.size();
  // A zero second moment means all values are equal, so the ratio would divide by zero; NaN is
  // returned instead.
  if (m2 <= 0.0) {
   return Double.NaN;
  }
  return m3 / Math.pow(m2, 1.5);
 }

 /**
  * Excess kurtosis m4 / m2² - 3, so a normal shape gives about 0; e.g. 1, 2, 3, 4 gives m2 = 1.25,
  * m4 = 2.5625 and a result of about -1.36.
  */
 private double calcularCurtosisMomentos(List<Double> valores, double media) {
  double m2 = 0.0;
  double m4 = 0.0;
  for (Double v : valores) {
   double d = v - media;
   double d2 = d * d;
   m2 += d2;
   m4 += d2 * d2;
  }
  m2 = m2 / valores.size();
  m4 = m4 / valores.size();
  if (m2 <= 0.0) {
   return Double.NaN;
  }
  return (m4 / (m2 * m2)) - 3.0;
 }

 private String calcularModaNumerica(List<Double> valores) {
  if (valores == null || valores.isEmpty()) {
   return "No calculable";
  }
  // Values are grouped by their formatted text after redondear(v, 2), so values that print the
  // same share one count. Insertion order is kept, so with sorted input the modes come out in
  // ascending order.
  Map<String, Integer> frecuencias = new LinkedHashMap<>();
  int maxima = 0;
  for (Double v : valores) {
   String key = formatearNumeroVisualBaremo(redondear(v, 2));
   int cantidad = frecuencias.getOrDefault(key, 0) + 1;
   frecuencias.put(key, cantidad);
   maxima = Math.max(maxima, cantidad);
  }

  List<String> modas = new ArrayList<>();
  for (String k : frecuencias.keySet()) {
   if (frecuencias.get(k) == maxima) {
    modas.add(k);
   }
  }

  // When every value occurs once, no mode is reported; e.g. 1, 2, 3 gives "Sin moda única", while
  // 1, 2, 2, 3, 3 gives "2, 3".
  if (modas.size() == valores.size() && maxima == 1) {
   return "Sin moda única";
  }
  // More than three tied values, e.g. four values each seen twice, are summarised as "Multimodal"
  // rather than listed.
  if (modas.size() > 3) {
   return "Multimodal";
  }
  return String.join(", ", modas);
 }

 private void agregarResumenDescriptivoATabla(DefaultTableModel modelo, String nombre, String origen, String aplicacion, ResumenDescriptivo r, String tipo, boolean dimensionOVariableGeneral) {
  // Cell order must match the placeholder row in generarDescriptivosCompletos: labels, counts, the
  // 13 statistics, then priority indicators, complementary indicators and the reading.
  modelo.addRow(new Object[]{
   nombre,
   origen,
   aplicacion,
   r.nValido,
   r.nPerdido,
   formatearPorcentaje(r.porcentajePerdido),
   valorDescriptivo(r.media),
   valorDescriptivo(r.mediana),
   r.modaTexto,
   valorDescriptivo(r.desviacion),
   valorDescriptivo(r.varianza),
   valorDescriptivo(r.minimo),
   valorDescriptivo(r.maximo),
   valorDescriptivo(r.rango),
   valorDescriptivo(r.p25),
   valorDescriptivo(r.p50),
   valorDescriptivo(r.p75),
   valorDescriptivo(r.asimetria),
   valorDescriptivo(r.curtosis),
   obtenerIndicadoresPrioritarios(tipo, dimensionOVariableGeneral),
   obtenerIndicadoresComplementarios(tipo, dimensionOVariableGeneral),
   construirLecturaDescriptiva(tipo, r, dimensionOVariableGeneral)
  });
 }

 /**
  * NaN and infinite values become "No calculable", which covers every statistic left at its NaN
  * default.
  */
 private String valorDescriptivo(double valor) {
  if (Double.isNaN(valor) || Double.isInfinite(valor)) {
   return "No calculable";
  }
  return formatearNumeroVisualBaremo(redondear(valor, 2));
 }

 /**
  * The dimension flag wins over tipo. Otherwise tipo is matched exactly, and any unmatched label
  * gets the generic advice; tipo must not be null.
  */
 private String obtenerIndicadoresPrioritarios(String tipo, boolean dimensionOVariableGeneral) {
  if (dimensionOVariableGeneral || tipo.equals("Dimensión") || tipo.equals("Variable general")) {
   return "Media, DE, mediana, percentiles y n válido";
  }
  if (tipo.equals("Ordinal / Likert")) {
   return "Mediana, moda, P25, P50, P75 y frecuencias";
  }
  if (tipo.equals("Numérica continua") || tipo.equals("Numérica discreta")) {
   return "Media, DE, mediana, mínimo, máximo y percentiles";
  }
  if (tipo.equals("Dicotómica")) {
   return "Frecuencias, porcentajes, proporción/media 0-1 si aplica";
  }
  if (tipo.equals("Nominal")) {
   return "Frecuencias, porcentajes y moda categórica";
  }
  return "N válido, perdidos y revisión manual";
 }

 /**
  * Follows the same branch order as obtenerIndicadoresPrioritarios, so for each type the two
  * columns describe the same case.
  */
 private String obtenerIndicadoresComplementarios(String tipo, boolean dimensionOVariableGeneral) {
  if (dimensionOVariableGeneral || tipo.equals("Dimensión") || tipo.equals("Variable general")) {
   return "Asimetría, curtosis, rango y varianza";
  }
  if (tipo.equals("Ordinal / Likert")) {
   return "Media, DE, varianza, asimetría y curtosis";
  }
  if (tipo.equals("Numérica continua") || tipo.equals("Numérica discreta")) {
   return "Asimetría, curtosis y varianza";
  }
  if (tipo.equals("Dicotómica")) {
   return "Media como proporción solo si la codificación 0/1 está justificada";
  }
  if (tipo.equals("Nominal")) {
   return "No se recomienda media, DE, varianza ni baremo por puntaje";
  }
  return "Estadísticos cuantitativos solo si la codificación es válida";
 }

 private String construirLecturaDescriptiva(String tipo, ResumenDescriptivo r, boolean dimensionOVariableGeneral) {
  // With no numeric values, nominal or unrecognised types get frequency-based advice and all other
  // types get a plain "not enough values" note.
  if (!r.calculable) {
   if (tipo.equals("Nominal") || tipo.equals("No reconocida")) {
    return "Variable no cuantitativa: use frecuencias, porcentajes y moda categórica; no se recomienda media ni baremo por puntaje.";
   }
   return "No hay valores numéricos suficientes para calcular descriptivos.";
  }

  // Nominal and Likert readings apply only to item rows; dimension and general rows skip to the
  // composite-score text further down.
  if (tipo.equals("Nominal") && !dimensionOVariableGeneral) {
   return "Variable nominal: aunque existan códigos numéricos, la interpretación principal debe hacerse con frecuencias, porcentajes y moda. No se recomienda media, DE ni baremo por puntaje.";
  }

  if (tipo.equals("Ordinal / Likert") && !dimensionOVariableGeneral) {
   StringBuilder nota = new StringBuilder();
   nota.append("Ítem ordinal tipo Likert: interprete principalmente mediana=").append(valorDescriptivo(r.mediana))
    .append(", moda=").append(r.modaTexto)
    .append(", P25=").append(valorDescriptivo(r.p25))
    .append(", P75=").append(valorDescriptivo(r.p75))
    .append(" y frecuencias. Media=").append(valorDescriptivo(r.media))
    .append(" y DE=").append(valorDescriptivo(r.desviacion))
    .append(" se muestran como apoyo complementario, no como criterio principal.");
   // A 20% threshold: 8 missing of 40 rows (20.0%) already adds the warning.
   if (r.porcentajePerdido >= 20.0) {
    nota.append(" Advertencia: porcentaje alto de datos perdidos/no convertibles.");
   }
   return nota.toString();
  }

  // This check comes before the deviation test, because with one value the deviation is NaN rather
  // than 0.
  if (r.nValido < 2) {
   return "Hay un solo valor válido; se reportan mínimo, máximo y percentiles, pero no dispersión muestral.";
  }
  // Reached only with two or more values, so the deviation here is defined, and 0.0 means every
  // valid value is equal.
  if (r.desviacion == 0.0) {
   return "Sin variabilidad: todos los valores válidos son iguales. Revise si la escala o la columna tienen poca información.";
  }

  StringBuilder nota = new StringBuilder();
  if (dimensionOVariableGeneral || tipo.equals("Dimensión") || tipo.equals("Variable general")) {
   nota.append("Puntaje compuesto: media y DE son adecuados como resumen descriptivo, junto con mediana y percentiles");
  } else if (tipo.equals("Dicotómica")) {
   nota.append("Variable dicotómica: priorice frecuencias y porcentajes; la media puede leerse como proporción si está codificada 0/1");
  } else {
   nota.append("Variable cuantitativa o codificada como cuantitativa");
  }
  nota.append("; media=").append(valorDescriptivo(r.media))
   .append(", DE=").append(valorDescriptivo(r.desviacion));
  if (!Double.isNaN(r.asimetria)) {
   // Skewness with absolute value under 0.5 counts as symmetric; e.g. 0.595 is reported as
   // positive skew.
   if (Math.abs(r.asimetria) < 0.5) {
    nota.append("; distribución aproximadamente simétrica");
   } else if (r.asimetria > 0) {
    nota.append("; asimetría positiva");
   } else {
    nota.append("; asimetría negativa");
   }
  }
  if (r.porcentajePerdido >= 20.0) {
   nota.append("; advertencia: porcentaje alto de datos perdidos/no convertibles");
  }
  nota.append(".");
  return nota.toString();
 }

 private void copiarDescriptivos() {
  // Warns only when both tables are missing or empty; if either has rows, those rows are copied.
  if ((modeloTablaDescriptivosItems == null || modeloTablaDescriptivosItems.getRowCount() == 0)
    && (modeloTablaDescriptivosDimensiones == null || modeloTablaDescriptivosDimensiones.getRowCount() == 0)) {
   JOptionPane.showMessageDialog(this, "No hay descriptivos para copiar.\n\nPrimero presione 'Generar descriptivos completos'.", "Sin descriptivos", JOptionPane.WARNING_MESSAGE);
   return;
  }

  StringBuilder sb = new StringBuilder();
  if (modeloTablaDescriptivosItems != null && modeloTablaDescriptivosItems.getRowCount() > 0) {
   sb.append("DESCRIPTIVOS DE ÍTEMS Y VARIABLES\n\n");
   copiarModeloFrecuenciaEnTexto(modeloTablaDescriptivosItems, sb);
   sb.append("\n");
  }
  if (modeloTablaDescriptivosDimensiones != null && modeloTablaDescriptivosDimensiones.getRowCount() > 0) {
   sb.append("DESCRIPTIVOS DE DIMENSIONES Y VARIABLE GENERAL\n\n");
   copiarModeloFrecuenciaEnTexto(modeloTablaDescriptivosDimensiones, sb);
   sb.append("\n");
  }

  StringSelection selection = new StringSelection(sb.toString());
  // Puts the text on the system clipboard with no owner to notify when the content is replaced.
  Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, null);

  txtInformacion.setText("Descriptivos copiados correctamente." +
    "\n\nAhora puede ir a Excel y presionar Ctrl + V para pegar las tablas de descriptivos completos.");
  lblEstado.setText("Estado: descriptivos completos copiados al portapapeles.");
  JOptionPane.showMessageDialog(this, "Descriptivos copiados correctamente.\n\nAhora puede pegarlos en Excel con Ctrl + V.", "Copiar descriptivos", JOptionPane.INFORMATION_MESSAGE);
 }

 private void configurarColumnasValidacionResumen() {
  if (modeloTablaValidacionResumen == null) {
   return;
  }
  // Rows are cleared and columns dropped before the headers are added, so repeated calls never
  // stack duplicate columns.
  modeloTablaValidacionResumen.setRowCount(0);
  modeloTablaValidacionResumen.setColumnCount(0);
  modeloTablaValidacionResumen.addColumn("Indicador");
  modeloTablaValidacionResumen.addColumn("Resultado");
  modeloTablaValidacionResumen.addColumn("Lectura metodológica");
 }

 private void configurarColumnasValidacionDetalle() {
  if (modeloTablaValidacionDetalle == null) {
   return;
  }
  // Resets the detail table to exactly ten headers, in the order the detail rows are expected to
  // follow.
  modeloTablaValidacionDetalle.setRowCount(0);
  modeloTablaValidacionDetalle.setColumnCount(0);
  modeloTablaValidacionDetalle.addColumn("Gravedad");
  modeloTablaValidacionDetalle.addColumn("Tipo de revisión");
  modeloTablaValidacionDetalle.addColumn("Unidad");
  modeloTablaValidacionDetalle.addColumn("Variable");
  modeloTablaValidacionDetalle.addColumn("Dimensión");
  modeloTablaValidacionDetalle.addColumn("Caso");
  modeloTablaValidacionDetalle.addColumn("Valor observado");
  modeloTablaValidacionDetalle.addColumn("Criterio esperado");
  modeloTablaValidacionDetalle.addColumn("Mensaje");
  modeloTablaValidacionDetalle.addColumn("Sugerencia");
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

    /**
     * Silently skips the row if the summary table has not been created.
     */
    private void agregarFilaResumenValidacion(String indicador, String valor, String estado) {
        if (modeloTablaValidacionResumen != null) {
            modeloTablaValidacionResumen.addRow(new Object[]{indicador, valor, estado});
        }
    }

    /**
     * High alerts take precedence over medium, and low alerts never change the status; for example
     * 0 high, 2 medium and 5 low yields "Continuar con precaución".
     */
    private String obtenerEstadoGeneralValidacion() {
        if (alertasAltas > 0) {
            return "Revisar antes de continuar";
        }
        if (alertasMedias > 0) {
            return "Continuar con precaución";
        }
        return "Apto para continuar";
    }

    /**
     * Adds one detail row and bumps exactly one severity counter. Nothing is counted if the detail
     * model is null, because the early return comes first. Severity matching ignores case; null or
     * any unrecognized text is counted and shown as "Baja".
     */
    private void agregarAlertaValidacion(String severidad, String tipoRevision, String unidad, String variable,
                                         String dimension, int numeroFila, String valorObservado,
                                         String criterioEsperado, String mensaje, String sugerencia) {
        if (modeloTablaValidacionDetalle == null) {
            return;
        }
        if (severidad == null) {
            severidad = "Baja";
        }
        String severidadNormalizada;
        if (severidad.equalsIgnoreCase("Alta")) {
            severidadNormalizada = "Alta";
            alertasAltas++;
        } else if (severidad.equalsIgnoreCase("Media")) {
            severidadNormalizada = "Media";
            alertasMedias++;
        } else {
            severidadNormalizada = "Baja";
            alertasBajas++;
        }
        // Ten cells in column order. Null texts become empty strings, and a row number of zero or
        // less is left blank for alerts not tied to a specific case.
        modeloTablaValidacionDetalle.addRow(new Object[]{
                severidadNormalizada,
                valorSeguro(tipoRevision),
                valorSeguro(unidad),
                valorSeguro(variable),
                valorSeguro(dimension),
                numeroFila <= 0 ? "" : String.valueOf(numeroFila),
                valorSeguro(valorObservado),
                valorSeguro(criterioEsperado),
                valorSeguro(mensaje),
                valorSeguro(sugerencia)
        });
    }

    /**
     * Keeps "null" out of table cells and out of the copied clipboard text.
     */
    private String valorSeguro(String texto) {
        return texto == null ? "" : texto;
    }

    /**
     * Locale.US forces a dot as the decimal separator whatever the default locale, so 3.14159
     * becomes "3.14" rather than "3,14".
     */
    private String formatearNumeroValidacion(double valor) {
        return String.format(Locale.US, "%.2f", valor);
    }

    /**
     * No dialog appears unless validation has run and at least one high alert is counted.
     * Otherwise the modal yes/no question embeds accionPrevista into its sentence.
     */
    private boolean confirmarContinuarConAlertasAltas(String accionPrevista) {
        if (!validacionEjecutada || alertasAltas <= 0) {
            return true;
        }
        int opcion = JOptionPane.showConfirmDialog(
                this,
                "La última validación detectó " + alertasAltas + " alerta(s) alta(s).\n\n"
                        + "Estas alertas pueden afectar " + accionPrevista + ".\n"
                        + "Se recomienda revisar la pestaña Validación antes de continuar.\n\n"
                        + "¿Desea continuar de todos modos?",
                "Alertas altas de validación",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE
        );
        // Only an explicit Yes continues; No, or closing the dialog, makes the caller abandon the
        // action.
        return opcion == JOptionPane.YES_OPTION;
    }

    /**
     * Proceeds when either table has rows. A table without rows still contributes its header line
     * if its model exists, so the copied text keeps both sections.
     */
    private void copiarValidacion() {
        boolean hayResumen = modeloTablaValidacionResumen != null && modeloTablaValidacionResumen.getRowCount() > 0;
        boolean hayAlertas = modeloTablaValidacionDetalle != null && modeloTablaValidacionDetalle.getRowCount() > 0;
        if (!hayResumen && !hayAlertas) {
            JOptionPane.showMessageDialog(this, "No hay validación para copiar. Primero presione 'Validar datos'.", "Sin validación", JOptionPane.WARNING_MESSAGE);
            return;
        }
        StringBuilder texto = new StringBuilder();
        texto.append("VALIDACIÓN DE DATOS Y VALORES FUERA DE RANGO\n");
        texto.append("INUDI BAREMATOR\n\n");
        texto.append("RESUMEN DE VALIDACIÓN\n");
        // Either model may be null here; the helper then writes nothing beneath the heading.
        copiarModeloTablaEnTexto(modeloTablaValidacionResumen, texto);
        texto.append("\nDETALLE DE ALERTAS\n");
        copiarModeloTablaEnTexto(modeloTablaValidacionDetalle, texto);
        StringSelection stringSelection = new StringSelection(texto.toString());
        // A null owner means no callback arrives when another application replaces the clipboard
        // contents.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
        txtInformacion.setText("Validación copiada correctamente.\n\n"
                + "Puede pegar el resumen y el detalle de alertas en Excel, Word o su reporte metodológico.");
        lblEstado.setText("Estado: validación copiada al portapapeles.");
    }

    /**
     * Writes the column names, then each row, with tabs between cells and no trailing tab. A null
     * cell becomes an empty field, so columns stay aligned; a 2-row, 3-column model yields three
     * lines with two tabs each.
     */
    private void copiarModeloTablaEnTexto(DefaultTableModel modelo, StringBuilder texto) {
        if (modelo == null) {
            return;
        }
        for (int c = 0; c < modelo.getColumnCount(); c++) {
            texto.append(modelo.getColumnName(c));
            if (c < modelo.getColumnCount() - 1) {
                texto.append("\t");
            }
        }
        texto.append("\n");
        for (int r = 0; r < modelo.getRowCount(); r++) {
            for (int c = 0; c < modelo.getColumnCount(); c++) {
                Object valor = modelo.getValueAt(r, c);
                if (valor != null) {
                    texto.append(valor.toString());
                }
                if (c < modelo.getColumnCount() - 1) {
                    texto.append("\t");
                }
            }
            texto.append("\n");
        }
    }

    /**
     * Needs data rows and at least one dimension; otherwise it warns and returns before touching
     * either text area. It then assembles ten numbered sections into one string, shows it in the
     * interpretation area, updates the info text and status, and switches tabs.
     */
    private void generarReporteMetodologicoAutomatico() {
        if (modeloTablaDatos == null || modeloTablaDatos.getRowCount() == 0) {
            JOptionPane.showMessageDialog(this, "Primero debe pegar datos desde Excel.", "Sin datos", JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (dimensiones.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Primero debe agregar al menos una dimensión.", "Sin dimensiones", JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Levels are computed up front; an empty list makes section 4 print a notice instead of
        // the table.
        List<BaremoConfig> baremos = generarBaremosActuales();
        StringBuilder texto = new StringBuilder();
        texto.append("REPORTE METODOLÓGICO AUTOMÁTICO\n");
        texto.append("INUDI BAREMATOR\n");
        // Timestamp of generation in day/month/year, 24-hour form, using the default time zone.
        texto.append("Fecha de generación: ").append(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date())).append("\n\n");
        texto.append("1. DATOS PROCESADOS\n\n");
        texto.append("Se procesó una base de datos con ").append(modeloTablaDatos.getRowCount()).append(" casos y ").append(modeloTablaDatos.getColumnCount()).append(" columnas. ");
        texto.append("Los datos fueron importados desde una tabla copiada desde Excel o generados como datos de prueba dentro del software.\n\n");
        texto.append("Resumen de tipos de variable detectados o seleccionados:\n");
        texto.append(obtenerResumenTiposVariables()).append("\n");
        texto.append("2. ORGANIZACIÓN METODOLÓGICA DEL INSTRUMENTO\n\n");
        texto.append("El instrumento fue organizado en ").append(dimensiones.size()).append(" dimensión(es). ");
        texto.append("Cada dimensión fue calculada mediante el promedio de los ítems asociados, siempre que los valores fueran numéricos o respuestas Likert reconocidas por el sistema.\n\n");
        texto.append("Dimensiones configuradas:\n");
        for (int i = 0; i < dimensiones.size(); i++) {
            DimensionConfig d = dimensiones.get(i);
            texto.append(i + 1).append(". ").append(d.nombre).append(" | Ítems/columnas: ").append(obtenerNombresColumnas(d.indicesColumnas)).append(" | Método: promedio.\n");
        }
        texto.append("\n");
        texto.append("3. TRATAMIENTO DE ÍTEMS INVERSOS\n\n");
        if (itemsInversos.isEmpty()) {
            texto.append("No se configuraron ítems inversos. Por tanto, los puntajes se calcularon usando los valores originales o recodificados de Likert textual.\n\n");
        } else {
            texto.append("Se configuraron los siguientes ítems inversos: ").append(obtenerTextoItemsInversos()).append(".\n");
            texto.append("La inversión se realizó con la fórmula: valor invertido = (mínimo de escala + máximo de escala) - valor observado.\n");
            texto.append("Mínimo de escala utilizado: ").append(obtenerMinimoEscalaActual()).append(".\n");
            texto.append("Máximo de escala utilizado: ").append(obtenerMaximoEscalaActual()).append(".\n");
            texto.append("La base original no fue modificada; la inversión se aplicó como recodificación documentada para el cálculo de puntajes y alfa de Cronbach.\n\n");
        }
        texto.append("4. BAREMACIÓN\n\n");
        // Expects the method combo to have a selected item, since toString is called on it
        // directly.
        texto.append("Método seleccionado: ").append(cmbTipoBaremo.getSelectedItem().toString()).append(".\n");
        texto.append("Escala mínima configurada: ").append(obtenerMinimoEscalaActual()).append(".\n");
        texto.append("Escala máxima configurada: ").append(obtenerMaximoEscalaActual()).append(".\n");
        texto.append("Niveles configurados: ").append(txtEtiquetasBaremo.getText().trim()).append(".\n\n");
        if (baremos.isEmpty()) {
            texto.append("No se generó una tabla de baremos válida. ");
            texto.append("Revise la escala, las etiquetas y, si usa métodos empíricos, asegúrese de tener datos y dimensiones configuradas.\n\n");
        } else {
            texto.append("Tabla de baremación aplicada:\n");
            for (BaremoConfig b : baremos) {
                // Prints the display lower bound minimoVisual, not the membership bound minimo,
                // next to maximo, both rounded to two decimals.
                texto.append("- ").append(b.nivel).append(": ").append(redondear(b.minimoVisual, 2)).append(" a ").append(redondear(b.maximo, 2));
                texto.append(" | Criterio: ").append(b.criterio).append("\n");
            }
            texto.append("\n");
        }
        texto.append("5. CONFIABILIDAD: ALFA DE CRONBACH\n\n");
        // Reads alpha table columns 0 to 5 by position as name, k, valid cases, excluded cases,
        // alpha and interpretation, so that column order must not change.
        if (modeloTablaAlfaCronbach != null && modeloTablaAlfaCronbach.getRowCount() > 0) {
            texto.append("Se calculó la consistencia interna con alfa de Cronbach. El cálculo empleó únicamente casos completos por dimensión y aplicó previamente la recodificación de ítems inversos cuando correspondía.\n\n");
            for (int r = 0; r < modeloTablaAlfaCronbach.getRowCount(); r++) {
                texto.append("- ").append(modeloTablaAlfaCronbach.getValueAt(r, 0));
                texto.append(": k=").append(modeloTablaAlfaCronbach.getValueAt(r, 1));
                texto.append(", casos válidos=").append(modeloTablaAlfaCronbach.getValueAt(r, 2));
                texto.append(", casos excluidos=").append(modeloTablaAlfaCronbach.getValueAt(r, 3));
                texto.append(", alfa=").append(modeloTablaAlfaCronbach.getValueAt(r, 4));
                texto.append(", interpretación=").append(modeloTablaAlfaCronbach.getValueAt(r, 5)).append(".\n");
            }
            texto.append("\n");
        } else {
            texto.append("Aún no se calculó el alfa de Cronbach. Para completar esta sección, use el botón 'Calcular alfa de Cronbach' después de configurar dimensiones e ítems inversos.\n\n");
        }
        texto.append("6. CONTROL DE DATOS PERDIDOS\n\n");
        texto.append(generarResumenDatosPerdidos()).append("\n");

        texto.append("7. RESULTADOS DESCRIPTIVOS Y FRECUENCIAS\n\n");
        if (modeloTablaDescriptivosItems != null && modeloTablaDescriptivosItems.getRowCount() > 0) {
            texto.append("Se generaron descriptivos completos para ítems/variables originales. ");
            texto.append("En v2.8.2 se diferencia la lectura según el tipo de variable: en ítems ordinales tipo Likert se priorizan mediana, moda, percentiles y frecuencias; media, DE, varianza, asimetría y curtosis se reportan como apoyo complementario.\n");
            texto.append("Variables o ítems descritos: ").append(modeloTablaDescriptivosItems.getRowCount()).append(".\n\n");
        } else {
            texto.append("Aún no se generaron descriptivos completos de ítems/variables. Para completar esta parte, use el botón 'Generar descriptivos completos'.\n\n");
        }
        if (modeloTablaDescriptivosDimensiones != null && modeloTablaDescriptivosDimensiones.getRowCount() > 0) {
            texto.append("También se generaron descriptivos para dimensiones y variable general, aplicando ítems inversos cuando correspondía. ");
            texto.append("En puntajes compuestos, media y DE se consideran resúmenes descriptivos más justificables junto con mediana y percentiles. Unidades compuestas descritas: ").append(modeloTablaDescriptivosDimensiones.getRowCount()).append(".\n\n");
        } else {
            texto.append("Aún no se generaron descriptivos por dimensiones y variable general.\n\n");
        }
        // The "not yet generated" message appears only when there are neither dimension frequency
        // tables nor a general-variable table; otherwise whichever exist are listed.
        if (tablasFrecuenciasDimensiones.isEmpty() && tablaFrecuenciaVariableGeneral == null) {
            texto.append("Aún no se generaron frecuencias. Para completar esta sección, primero bareme los resultados y luego use el botón 'Generar frecuencias'.\n\n");
        } else {
            if (!tablasFrecuenciasDimensiones.isEmpty()) {
                texto.append("Frecuencias por dimensiones:\n");
                for (TablaFrecuenciaConfig cfg : tablasFrecuenciasDimensiones) {
                    texto.append(generarResumenFrecuenciaParaReporte(cfg)).append("\n");
                }
            }
            if (tablaFrecuenciaVariableGeneral != null) {
                texto.append("Frecuencia de la variable general:\n");
                texto.append(generarResumenFrecuenciaParaReporte(tablaFrecuenciaVariableGeneral)).append("\n");
            }
            texto.append("\n");
        }

        texto.append("8. GRÁFICOS Y FIGURAS\n\n");
        // The variable chart pane is consulted only when the dimension chart pane exists; tabs in
        // either pane count as figures being generated.
        if (pestanasGraficosDimensiones != null && (pestanasGraficosDimensiones.getTabCount() > 0
                || (pestanasGraficosVariables != null && pestanasGraficosVariables.getTabCount() > 0))) {
            texto.append("Se generaron figuras a partir de las frecuencias descriptivas. ");
            texto.append("Las figuras pueden configurarse como barras verticales, barras horizontales, circular/pastel, dona, línea de tendencia o Pareto. ");
            texto.append("Además, permiten modo a color o blanco y negro, edición de tamaño de letras, visualización de frecuencias y porcentajes, y exportación a PNG.\n\n");
        } else {
            texto.append("Aún no se generaron gráficos. Para completar esta sección, genere primero las frecuencias y luego use el botón 'Generar gráficos'.\n\n");
        }

        texto.append("9. REDACCIÓN METODOLÓGICA SUGERIDA\n\n");
        texto.append("Para el procesamiento de los datos se empleó INUDI BAREMATOR. Primero, se importó la matriz de respuestas y se revisó el tipo de variable de cada columna. ");
        texto.append("Luego, los ítems fueron agrupados en dimensiones de acuerdo con la estructura del instrumento. ");
        // The inverse-item formula sentence is added only when inverse items are configured.
        if (!itemsInversos.isEmpty()) {
            texto.append("Los ítems inversos fueron recodificados mediante la fórmula valor invertido = (mínimo + máximo) - valor observado, manteniendo intacta la base original y documentando la transformación. ");
        }
        texto.append("Posteriormente, se calcularon los puntajes promedio por dimensión y la variable general. ");
        texto.append("La baremación se realizó mediante el método '").append(cmbTipoBaremo.getSelectedItem().toString()).append("', con los niveles ").append(txtEtiquetasBaremo.getText().trim()).append(". ");
        texto.append("Finalmente, se generaron frecuencias y porcentajes para la interpretación descriptiva de los niveles obtenidos.\n\n");
        texto.append("10. ADVERTENCIA METODOLÓGICA\n\n");
        texto.append("Este reporte es un apoyo para la redacción científica. El investigador debe revisar la coherencia entre variable, dimensiones, ítems, escala, método de baremación y marco teórico antes de incorporar el texto a una tesis, artículo o informe.\n");
        txtInterpretacion.setText(texto.toString());
        txtInformacion.setText("Reporte metodológico automático generado correctamente.\n\n"
                + "Incluye datos procesados, dimensiones, ítems inversos, baremación, alfa de Cronbach, datos perdidos, frecuencias y redacción metodológica sugerida.\n\n"
                + "Revise la pestaña 'Interpretación'.");
        lblEstado.setText("Estado: reporte metodológico automático generado.");
        // Tab selection is positional; index 9 must stay aligned with the tab that the info
        // message names.
        pestanas.setSelectedIndex(9);
    }

    /**
     * Counts blank cells, meaning null or whitespace-only values, across the whole grid, then
     * counts complete cases per dimension. For example, 10 rows by 5 columns with 4 blanks gives
     * 50 cells evaluated and 8% lost. The per-dimension count is stricter, because a non-blank
     * value that does not convert to a number still makes the case incomplete.
     */
    private String generarResumenDatosPerdidos() {
        StringBuilder sb = new StringBuilder();
        int celdasTotales = modeloTablaDatos.getRowCount() * modeloTablaDatos.getColumnCount();
        int celdasVacias = 0;
        for (int r = 0; r < modeloTablaDatos.getRowCount(); r++) {
            for (int c = 0; c < modeloTablaDatos.getColumnCount(); c++) {
                Object valor = modeloTablaDatos.getValueAt(r, c);
                if (valor == null || valor.toString().trim().isEmpty()) {
                    celdasVacias++;
                }
            }
        }
        // Guards against division by zero when the grid has no rows or no columns, reporting 0%.
        double porcentajePerdidos = celdasTotales == 0 ? 0 : celdasVacias * 100.0 / celdasTotales;
        sb.append("Celdas evaluadas: ").append(celdasTotales).append(".\n");
        sb.append("Celdas perdidas: ").append(celdasVacias).append(" (").append(redondear(porcentajePerdidos, 2)).append("%).\n\n");
        sb.append("Control por dimensión:\n");
        for (DimensionConfig d : dimensiones) {
            int completos = contarCasosCompletos(d.indicesColumnas);
            // Every row not counted as complete is reported as incomplete, so the two figures
            // always add up to the row count.
            int incompletos = modeloTablaDatos.getRowCount() - completos;
            sb.append("- ").append(d.nombre).append(": casos completos=").append(completos).append(", casos incompletos=").append(incompletos).append(".\n");
        }
        sb.append("Criterio actual del software: el puntaje promedio de una dimensión se calcula con los ítems válidos disponibles; si un caso no tiene ningún ítem válido en una dimensión, se marca como 'Sin datos'.\n");
        sb.append("Recomendación metodológica: en estudios formales conviene definir una regla mínima, por ejemplo calcular la dimensión solo si el participante respondió al menos el 80% de sus ítems.\n");
        return sb.toString();
    }

    /**
     * A row counts as complete only when every listed column converts to a number; the check stops
     * at the first failure. With an empty index list, every row counts as complete.
     */
    private int contarCasosCompletos(List<Integer> indices) {
        int completos = 0;
        for (int r = 0; r < modeloTablaDatos.getRowCount(); r++) {
            boolean completo = true;
            for (Integer idx : indices) {
                Object valor = modeloTablaDatos.getValueAt(r, idx);
                if (convertirANumero(valor) == null) {
                    completo = false;
                    break;
                }
            }
            if (completo) {
                completos++;
            }
        }
        return completos;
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
                DatoGrafico dato = datos.get(indice);
                // Bars scale to the largest frequency, which reaches altoArea-28 so there is room
                // for its label; a zero maximum gives flat bars and avoids dividing by zero.
                int altoBarra = maximaFrecuencia == 0 ? 0 : (int) ((dato.frecuencia * 1.0 / maximaFrecuencia) * (altoArea - 28));
                int x = inicioX + indice * (anchoBarra + espacio);
                int y = ejeY - altoBarra;
                dibujarBarraModerna(g, x, y, anchoBarra, altoBarra, obtenerColorSerie(indice), true);
                // The value sits 8 pixels above the bar but never above margenSuperior+18, so it
                // stays below the title.
                dibujarTextoValor(g, dato, x + anchoBarra / 2, Math.max(margenSuperior + 18, y - 8), true);
                // Labels get at least 46 pixels of width, even when bars are narrower.
                dibujarEtiquetaCentrada(g, dato.nivel, x + anchoBarra / 2, ejeY + 28, Math.max(46, anchoBarra + 20));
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
                DatoGrafico dato = datos.get(indice);
                // Lengths scale to the largest frequency, which reaches anchoArea-25; a zero
                // maximum gives empty bars.
                int anchoBarra = maximaFrecuencia == 0 ? 0 : (int) ((dato.frecuencia * 1.0 / maximaFrecuencia) * (anchoArea - 25));
                int ejeX = anchoEtiquetas;
                int y = inicioY + indice * (altoBarra + espacio);
                dibujarEtiquetaDerecha(g, dato.nivel, anchoEtiquetas - 12, y + altoBarra / 2 + 5, anchoEtiquetas - 30);
                dibujarBarraModerna(g, ejeX, y, anchoBarra, altoBarra, obtenerColorSerie(indice), false);
                // The value starts 30 pixels past the bar's end, but no further right than
                // width-120, which keeps it away from the right edge.
                dibujarTextoValor(g, dato, Math.min(getWidth() - 120, ejeX + anchoBarra + 30), y + altoBarra / 2 + 5, false);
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
                DatoGrafico dato = datos.get(indice);
                // The negative extent below draws slices clockwise from the top (90 degrees).
                // Example: frequencies 5, 3 and 2 give 180, 108 and 72 degrees; a zero total gives
                // empty slices.
                double angulo = total == 0 ? 0.0 : (dato.frecuencia * 360.0 / total);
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

        /**
         * Plots the points left to right in list order and joins them with one polyline. For a
         * 660x500 panel, x0=95, y0=392, anchoGrafico=500 and altoGrafico=284.
         */
        private void dibujarLineaTendencia(Graphics2D g2, List<DatoGrafico> datos) {
            int x0 = 95;
            int y0 = getHeight() - 108;
            // The Math.max floors keep a usable plot area when the panel is smaller than the
            // margins.
            int anchoGrafico = Math.max(260, getWidth() - 160);
            int altoGrafico = Math.max(130, y0 - 108);

            int maxFrecuencia =
                    obtenerMaximaFrecuencia(datos);

            dibujarEjes(g2, x0, y0, anchoGrafico, altoGrafico);

            int[] xs = new int[datos.size()];
            int[] ys = new int[datos.size()];

            int n = datos.size();

            for (int i = 0; i < n; i++) {

                // Points are spread evenly with integer steps. With anchoGrafico=500 and n=5 the
                // step is (500-70)/4=107, giving x = 130, 237, 344, 451, 558. With n=1, max(1,
                // n-1) avoids dividing by zero and the single point sits at x0+35.
                xs[i] =
                        x0
                                + 35
                                + i * ((anchoGrafico - 70) / Math.max(1, n - 1));

                // Heights scale to the largest frequency and leave 28 px of headroom. A frequency
                // of 10 out of a maximum of 20 gives 392 - 0.5*256 = 264. When every count is
                // zero, all points sit on the baseline.
                ys[i] =
                        y0
                                - (maxFrecuencia == 0
                                ? 0
                                : (int) (((double) datos.get(i).frecuencia / maxFrecuencia)
                                * (altoGrafico - 28)));
            }

            g2.setStroke(
                    new BasicStroke(3f)
            );

            g2.setColor(obtenerColorSerie(0));

            // Segments are drawn before the markers so that the dots cover the line joints.
            for (int i = 0; i < xs.length - 1; i++) {

                g2.drawLine(
                        xs[i],
                        ys[i],
                        xs[i + 1],
                        ys[i + 1]
                );
            }

            for (int i = 0; i < datos.size(); i++) {

                DatoGrafico d = datos.get(i);

                g2.setColor(obtenerColorSerie(i));

                g2.fillOval(
                        xs[i] - 7,
                        ys[i] - 7,
                        14,
                        14
                );

                // The small white centre turns each filled dot into a ring.
                g2.setColor(Color.WHITE);

                g2.fillOval(
                        xs[i] - 3,
                        ys[i] - 3,
                        6,
                        6
                );

                // Clamping to 126 stops value text from rising into the top margin for the tallest
                // points.
                dibujarTextoValor(
                        g2,
                        d,
                        xs[i],
                        Math.max(126, ys[i] - 12),
                        true
                );

                dibujarEtiquetaCentrada(
                        g2,
                        d.nivel,
                        xs[i],
                        y0 + 28,
                        90
                );
            }
        }

        /**
         * Sorts a copy by descending frequency, so the caller's list keeps its order. It then
         * draws bars and a cumulative-percentage line over them. Both use the same altoGrafico-28
         * scale, so the last cumulative point lines up with the tallest bar's height.
         */
        private void dibujarPareto(Graphics2D g2, List<DatoGrafico> datos) {
            List<DatoGrafico> ordenados = new ArrayList<>(datos);

            ordenados.sort(
                    (a, b) -> Integer.compare(
                            b.frecuencia,
                            a.frecuencia
                    )
            );

            int x0 = 95;
            int y0 = getHeight() - 108;
            int anchoGrafico = Math.max(260, getWidth() - 160);
            int altoGrafico = Math.max(130, y0 - 108);

            int maxFrecuencia =
                    obtenerMaximaFrecuencia(ordenados);

            int totalFrecuencia =
                    obtenerTotalFrecuencias(ordenados);

            dibujarEjes(g2, x0, y0, anchoGrafico, altoGrafico);

            double acumulado = 0;

            int n = ordenados.size();

            // The gap between bars shrinks as n grows and stays between 14 and 34 px. For
            // anchoGrafico=500 and n=4: 500/max(8,20)=25, so espacio=25.
            int espacio = Math.max(
                    14,
                    Math.min(34, anchoGrafico / Math.max(8, n * 5))
            );
            // The bar width is what remains after n+1 gaps, clamped to 30..140. Continuing the
            // example: (500-125)/4=93, the total width is 4*93+125=497, and the bars start at
            // 95+max(25, 1+25)=121, which roughly centres them.
            int anchoCalculado = (anchoGrafico - espacio * (n + 1)) / Math.max(1, n);
            int anchoBarra = Math.max(30, Math.min(140, anchoCalculado));
            int anchoTotalBarras = n * anchoBarra + espacio * (n + 1);
            int inicioX = x0 + Math.max(espacio, (anchoGrafico - anchoTotalBarras) / 2 + espacio);

            // A value of -1 marks that no earlier cumulative point exists yet, so the first
            // iteration draws only a dot.
            int prevX = -1;
            int prevY = -1;

            for (int i = 0; i < ordenados.size(); i++) {
                DatoGrafico d = ordenados.get(i);

                int altura =
                        maxFrecuencia == 0
                                ? 0
                                : (int) (((double) d.frecuencia / maxFrecuencia)
                                * (altoGrafico - 28));

                int xBarra = inicioX + i * (anchoBarra + espacio);
                int yBarra = y0 - altura;

                dibujarBarraModerna(
                        g2,
                        xBarra,
                        yBarra,
                        anchoBarra,
                        altura,
                        obtenerColorSerie(i),
                        true
                );

                dibujarTextoValor(
                        g2,
                        d,
                        xBarra + anchoBarra / 2,
                        Math.max(126, yBarra - 8),
                        true
                );

                dibujarEtiquetaCentrada(
                        g2,
                        d.nivel,
                        xBarra + anchoBarra / 2,
                        y0 + 28,
                        Math.max(46, anchoBarra + 20)
                );

                // Línea del porcentaje acumulado sobre las barras ordenadas
                acumulado += d.frecuencia;

                // For counts 10, 6, 3, 1 (total 20) the running shares are 0.50, 0.80, 0.95 and
                // 1.00. A zero total keeps every point at the baseline.
                double porcentajeAcumulado =
                        totalFrecuencia == 0
                                ? 0
                                : acumulado / totalFrecuencia;

                int xLinea = xBarra + anchoBarra / 2;

                int yLinea =
                        y0 - (int) (porcentajeAcumulado * (altoGrafico - 28));

                g2.setColor(new Color(40, 40, 40));

                g2.fillOval(
                        xLinea - 5,
                        yLinea - 5,
                        10,
                        10
                );

                if (prevX >= 0) {

                    // The stroke is set after dibujarBarraModerna has run, so the connector is
                    // always 2.5 px wide.
                    g2.setStroke(
                            new BasicStroke(2.5f)
                    );

                    g2.drawLine(
                            prevX,
                            prevY,
                            xLinea,
                            yLinea
                    );
                }

                prevX = xLinea;
                prevY = yLinea;
            }

        }

        /**
         * Draws five evenly spaced grid lines (i = 0..4) and then the darker x and y axes. With
         * altoGrafico=284 and y0=392 the grid sits at y = 392, 321, 250, 179, 108.
         */
        private void dibujarEjes(Graphics2D g2, int x0, int y0, int anchoGrafico, int altoGrafico) {
            g2.setColor(COLOR_LINEA);

            for (int i = 0; i <= 4; i++) {

                int y = y0 - (i * altoGrafico / 4);

                g2.drawLine(
                        x0,
                        y,
                        x0 + anchoGrafico,
                        y
                );
            }

            // The axes are drawn last so they stay visible on top of the grid line at the
            // baseline.
            g2.setColor(new Color(150, 150, 150));

            g2.setStroke(
                    new BasicStroke(1.4f)
            );

            g2.drawLine(
                    x0,
                    y0,
                    x0 + anchoGrafico,
                    y0
            );

            g2.drawLine(
                    x0,
                    y0,
                    x0,
                    y0 - altoGrafico
            );
        }

        /**
         * Paints a rounded bar with an optional drop shadow and a translucent white highlight.
         * Bars with no height or width are skipped, so zero-frequency levels leave an empty slot.
         */
        private void dibujarBarraModerna(
                Graphics2D g2,
                int x,
                int y,
                int ancho,
                int alto,
                Color color,
                boolean vertical
        ) {
            if (alto <= 0 || ancho <= 0) {
                return;
            }

            // A null shadow check box means no shadow. The shadow is offset 4 px right and 5 px
            // down.
            if (MainFrame.this.chkMostrarSombraGrafico != null && MainFrame.this.chkMostrarSombraGrafico.isSelected()) {
                g2.setColor(new Color(0, 0, 0, 35));
                g2.fillRoundRect(x + 4, y + 5, ancho, alto, 16, 16);
            }

            g2.setColor(color);
            g2.fillRoundRect(x, y, ancho, alto, 16, 16);

            g2.setColor(new Color(255, 255, 255, 95));

            // Vertical bars get a narrow highlight strip along the left edge, a quarter of the
            // width. Horizontal bars get a band across the top third.
            if (vertical) {
                g2.fillRoundRect(x + 4, y + 4, Math.max(4, ancho / 4), Math.max(4, alto - 8), 14, 14);
            } else {
                g2.fillRoundRect(x + 4, y + 4, Math.max(4, ancho - 8), Math.max(4, alto / 3), 14, 14);
            }
        }

        /**
         * Builds text such as "f=12 | 35.5%" from the count and from redondear(porcentaje, 2). The
         * separator appears only when both parts are shown.
         */
        private void dibujarTextoValor(Graphics2D g2, DatoGrafico d, int x, int y, boolean centrado) {
            // A check box that is still null counts as ticked, so values and percentages show by
            // default.
            boolean mostrarValores = MainFrame.this.chkMostrarValoresGrafico == null || MainFrame.this.chkMostrarValoresGrafico.isSelected();
            boolean mostrarPorcentajes = MainFrame.this.chkMostrarPorcentajesGrafico == null || MainFrame.this.chkMostrarPorcentajesGrafico.isSelected();

            if (!mostrarValores && !mostrarPorcentajes) {
                return;
            }

            String txt = "";

            if (mostrarValores) {
                txt = txt + "f=" + d.frecuencia;
            }

            if (mostrarPorcentajes) {
                if (!txt.isEmpty()) {
                    txt = txt + " | ";
                }

                txt = txt + redondear(d.porcentaje, 2) + "%";
            }

            // The font size comes from obtenerEnteroSpinner with 12 as its second argument.
            g2.setFont(new Font("Segoe UI", Font.BOLD, obtenerEnteroSpinner(MainFrame.this.spnTamValoresGrafico, 12)));
            g2.setColor(new Color(45, 45, 45));

            FontMetrics fm = g2.getFontMetrics();

            if (centrado) {
                g2.drawString(txt, x - fm.stringWidth(txt) / 2, y);
            } else {
                g2.drawString(txt, x, y);
            }
        }

        /**
         * Convenience overload with a 110 px width limit.
         */
        private void dibujarEtiquetaCentrada(Graphics2D g2, String txt, int x, int y) {
            dibujarEtiquetaCentrada(g2, txt, x, y, 110);
        }

        /**
         * Truncates the label to anchoMaximo before centring it on x, so long level names don't
         * overlap their neighbours.
         */
        private void dibujarEtiquetaCentrada(Graphics2D g2, String txt, int x, int y, int anchoMaximo) {
            g2.setFont(new Font("Segoe UI", Font.PLAIN, obtenerEnteroSpinner(MainFrame.this.spnTamEtiquetasGrafico, 13)));
            g2.setColor(new Color(55, 55, 55));

            String textoFinal = recortarTexto(g2, txt, anchoMaximo);
            FontMetrics fm = g2.getFontMetrics();

            g2.drawString(textoFinal, x - fm.stringWidth(textoFinal) / 2, y);
        }

        /**
         * Convenience overload with a 170 px width limit.
         */
        private void dibujarEtiquetaDerecha(Graphics2D g2, String txt, int x, int y) {
            dibujarEtiquetaDerecha(g2, txt, x, y, 170);
        }

        /**
         * Right-aligns the label so that it ends at x. The width limit is never below 50 px.
         */
        private void dibujarEtiquetaDerecha(Graphics2D g2, String txt, int x, int y, int anchoMaximo) {
            g2.setFont(new Font("Segoe UI", Font.PLAIN, obtenerEnteroSpinner(MainFrame.this.spnTamEtiquetasGrafico, 13)));
            g2.setColor(new Color(55, 55, 55));

            String textoFinal = recortarTexto(g2, txt, Math.max(50, anchoMaximo));
            FontMetrics fm = g2.getFontMetrics();

            g2.drawString(textoFinal, x - fm.stringWidth(textoFinal), y);
        }

        /**
         * Uses the font metrics already set on g2, so callers must set the font first. A null
         * input returns an empty string.
         */
        private String recortarTexto(Graphics2D g2, String txt, int anchoMaximo) {
            if (txt == null) {
                return "";
            }

            FontMetrics fm = g2.getFontMetrics();

            if (fm.stringWidth(txt) <= anchoMaximo) {
                return txt;
            }

            String puntos = "...";
            int anchoPuntos = fm.stringWidth(puntos);
            String recortado = txt;

            // Drops one trailing character at a time until the text plus "..." fits. At least one
            // character is always kept, so the result can still be wider than anchoMaximo.
            while (recortado.length() > 1 && fm.stringWidth(recortado) + anchoPuntos > anchoMaximo) {
                recortado = recortado.substring(0, recortado.length() - 1);
            }

            return recortado.trim() + puntos;
        }

        /**
         * Returns the pixel width of the widest level name in the label font. An empty list gives
         * 0.
         */
        private int obtenerAnchoMaximoEtiqueta(Graphics2D g2, List<DatoGrafico> datos) {
            g2.setFont(new Font("Segoe UI", Font.PLAIN, obtenerEnteroSpinner(MainFrame.this.spnTamEtiquetasGrafico, 13)));

            FontMetrics fm = g2.getFontMetrics();
            int ancho = 0;

            for (DatoGrafico d : datos) {
                ancho = Math.max(ancho, fm.stringWidth(d.nivel));
            }

            return ancho;
        }

        /**
         * Stacks one swatch and one text line per level, 34 px apart. The swatch is raised 14 px
         * so it lines up with the text baseline.
         */
        private void dibujarLeyenda(Graphics2D g2, List<DatoGrafico> datos, int x, int y) {
            g2.setFont(new Font("Segoe UI", Font.PLAIN, obtenerEnteroSpinner(MainFrame.this.spnTamEtiquetasGrafico, 13)));

            for (int i = 0; i < datos.size(); i++) {
                DatoGrafico d = datos.get(i);
                int yy = y + i * 34;

                g2.setColor(obtenerColorSerie(i));
                g2.fillRoundRect(x, yy - 14, 22, 22, 8, 8);

                g2.setColor(new Color(45, 45, 45));
                g2.drawString(
                        d.nivel + " | f=" + d.frecuencia + " | " + redondear(d.porcentaje, 2) + "%",
                        x + 34,
                        yy + 3
                );
            }
        }

        /**
         * The wording depends on the name of the table's first column: "Puntaje observado" selects
         * the raw-score text and any other name selects the scaled-levels text. The note sits 45
         * px above the bottom edge and is truncated to the panel width minus 90 px, with a floor
         * of 160.
         */
        private void dibujarNotaMetodologica(Graphics2D g2, String tipoGrafico) {
            String origenDatos =
                    config.modelo.getColumnName(0).equalsIgnoreCase("Puntaje observado")
                            ? "figura generada a partir de puntajes observados, frecuencias y porcentajes, sin baremos"
                            : "figura generada a partir de niveles baremados, frecuencias y porcentajes";

            String txt = "Nota metodológica: " + origenDatos + ". Tipo de gráfico: " + tipoGrafico + ".";

            g2.setFont(new Font("Segoe UI", Font.ITALIC, 11));
            g2.setColor(new Color(90, 90, 90));

            int x = 45;
            int y = getHeight() - 45;

            g2.drawString(recortarTexto(g2, txt, Math.max(160, getWidth() - 90)), x, y);
        }

        /**
         * Shown in place of a chart; the text starts at a fixed position near the top left.
         */
        private void dibujarMensajeSinDatos(Graphics2D g2) {
            g2.setFont(new Font(
                    "Segoe UI",
                    Font.BOLD,
                    18
            ));

            g2.setColor(new Color(80, 80, 80));

            g2.drawString(
                    "No hay datos disponibles para graficar.",
                    60,
                    90
            );
        }

        /**
         * Reads columns 0, 1 and 2 as level, frequency and percentage. Rows with a null cell, a
         * level equal to "Total" in any case, or a frequency that is not an integer are skipped,
         * so the totals row never becomes a bar.
         */
        private List<DatoGrafico> obtenerDatosGrafico(DefaultTableModel model) {
            List<DatoGrafico> lista = new ArrayList<>();

            for (int i = 0; i < model.getRowCount(); i++) {

                Object objNivel = model.getValueAt(i, 0);
                Object objFrecuencia = model.getValueAt(i, 1);
                Object objPorcentaje = model.getValueAt(i, 2);

                if (objNivel == null || objFrecuencia == null || objPorcentaje == null) {
                    continue;
                }

                String nivel = objNivel.toString();

                if (nivel.equalsIgnoreCase("Total")) {
                    continue;
                }

                int frecuencia;

                try {
                    frecuencia =
                            Integer.parseInt(
                                    objFrecuencia.toString()
                            );
                } catch (Exception e) {
                    continue;
                }

                double porcentaje =
                        convertirPorcentaje(
                                objPorcentaje.toString()
                        );

                lista.add(
                        new DatoGrafico(
                                nivel,
                                frecuencia,
                                porcentaje
                        )
                );
            }

            return lista;
        }

        /**
         * Accepts forms such as "45,5 %" by removing "%" and turning the comma into a decimal
         * point, which gives 45.5. Any text that still fails to parse becomes 0.
         */
        private double convertirPorcentaje(String valor) {
            try {
                valor = valor.replace("%", "");
                valor = valor.replace(",", ".");
                return Double.parseDouble(valor.trim());
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * Starts at 0, so an empty list or all-zero counts give 0, which the callers test for
         * before dividing.
         */
        private int obtenerMaximaFrecuencia(List<DatoGrafico> datos) {
            int max = 0;

            for (DatoGrafico d : datos) {
                if (d.frecuencia > max) {
                    max = d.frecuencia;
                }
            }

            return max;
        }

        private int obtenerTotalFrecuencias(List<DatoGrafico> datos) {
            int total = 0;

            for (DatoGrafico d : datos) {
                total += d.frecuencia;
            }

            return total;
        }

        /**
         * In grey mode the shade cycles through steps of 35 modulo 160. Index 0 gives 55, index 4
         * gives 195 and index 5 gives 55+15=70, so the shades repeat after a few series.
         */
        private Color obtenerColorSerie(int indice) {
            String modo = MainFrame.this.cmbModoColorGrafico == null
                    ? "A color"
                    : MainFrame.this.cmbModoColorGrafico.getSelectedItem().toString();

            if (modo.equals("Blanco y negro")) {
                int gris = 55 + ((indice * 35) % 160);
                return new Color(gris, gris, gris);
            }

            Color[] paleta = {
                    colorPrincipalGrafico,
                    colorSecundarioGrafico,
                    new Color(83, 130, 161),
                    new Color(139, 153, 86),
                    new Color(129, 111, 154),
                    new Color(196, 129, 92),
                    new Color(82, 141, 128),
                    new Color(111, 121, 129)
            };

            // The index wraps around the eight colours, so index 8 reuses the main colour.
            return paleta[indice % paleta.length];
        }
    }

    /**
     * Loads the window icon from the classpath. If the resource is missing, ImageIO.read receives
     * null and throws, and the catch only prints a message, so the window keeps its default icon.
     */
    private void configurarIconoVentana() {
        try {
            Image icon =
                    ImageIO.read(
                            getClass().getResource(
                                    "/torvitia/inudi-baremator.png"
                            )
                    );

            setIconImage(icon);

        } catch (Exception e) {
            System.out.println(
                    "No se pudo cargar el icono: "
                            + e.getMessage()
            );
        }
    }

    /**
     * Builds a fixed-size label that paints the image scaled to the label and clipped to rounded
     * corners of radius radio.
     */
    private JLabel crearIconoRedondeado(String ruta, int ancho, int alto, int radio) {
        Image img =
                new ImageIcon(getClass().getResource(ruta)).getImage();

        JLabel lbl = new JLabel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);

                // Draws on a copy of the Graphics so that the clip and hints are dropped by
                // dispose and don't affect later painting.
                Graphics2D g2 =
                        (Graphics2D) g.create();

                g2.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON
                );

                g2.setClip(
                        new RoundRectangle2D.Float(
                                0,
                                0,
                                getWidth(),
                                getHeight(),
                                radio,
                                radio
                        )
                );

                g2.drawImage(
                        img,
                        0,
                        0,
                        getWidth(),
                        getHeight(),
                        this
                );

                g2.dispose();
            }
        };

        // Setting the preferred, minimum and maximum sizes to the same value stops layouts from
        // stretching or shrinking the image.
        Dimension tam = new Dimension(ancho, alto);

        lbl.setPreferredSize(tam);

        lbl.setMinimumSize(tam);

        lbl.setMaximumSize(tam);

        lbl.setOpaque(false);

        lbl.setAlignmentX(Component.CENTER_ALIGNMENT);

        return lbl;
    }

    /**
     * Fetches the published version on a background thread and handles the result in done(), which
     * runs on the event thread where the dialog can be shown.
     */
    private void verificarActualizacion() {

        new SwingWorker<String, Void>() {

            @Override
            protected String doInBackground() throws Exception {
                return UpdateManager.obtenerVersionWeb();
            }

            @Override
            protected void done() {

                try {

                    // get() rethrows any failure from doInBackground, so network and parsing
                    // errors end up in the catch below and are only printed.
                    String versionWeb = get();

                    if (UpdateManager.esVersionMayor(versionWeb, VERSION_SOFTWARE)) {

                        int op =
                                JOptionPane.showConfirmDialog(
                                        MainFrame.this,
                                        "Hay una version mas reciente disponible.\n\n"
                                                + "Version instalada: " + VERSION_SOFTWARE + "\n"
                                                + "Nueva version: " + versionWeb + "\n\n"
                                                + "Desea ir a la pagina de descarga?",
                                        "Actualizacion disponible",
                                        JOptionPane.YES_NO_OPTION,
                                        JOptionPane.INFORMATION_MESSAGE
                                );

                        // The download page opens in the system browser only when the user answers
                        // Yes.
                        if (op == JOptionPane.YES_OPTION) {

                            Desktop.getDesktop()
                                    .browse(
                                            new URI(
                                                    "https://descargas.example/"
                                            )
                                    );
                        }
                    }

                } catch (Exception e) {

                    System.out.println(
                            "No se pudo verificar actualizacion: "
                                    + e.getMessage()
                    );
                }
            }

        }.execute();
    }
}
