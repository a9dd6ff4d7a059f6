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
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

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
        area.setFont(new Font("Segoe UI", Font.PLAIN, 13));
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
}
