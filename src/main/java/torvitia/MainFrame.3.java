/*
 * Builds the main Swing window's screens for organising survey data, classifying variables,
 * defining item dimensions and configuring score bands (baremos). Each crearPanel* method
 * assembles one screen from labels, instruction text, a button bar and a JTable. It stores that
 * screen's table, model and form fields in instance fields so other methods of the frame can read
 * and refresh them after construction. The button fields are only read here: each builder passes
 * them to crearBarraBotones as they stand at that moment, and several buttons are passed to more
 * than one bar. Shared colour constants and aplicarEstiloTabla give the tables and cards a common
 * look.
 */
package torvitia;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

public class MainFrame extends JFrame {
    /**
     * Palette shared by the builders: the first colour is used for headings, COLOR_LINEA for card
     * and scroll borders, and the two text colours for main copy and secondary descriptions.
     */
    private static final Color COLOR_PRIMARIO_OSCURO = new Color(5, 48, 43);
    private static final Color COLOR_LINEA = new Color(218, 226, 223);
    private static final Color COLOR_TEXTO = new Color(31, 41, 46);
    private static final Color COLOR_TEXTO_SUAVE = new Color(91, 103, 110);

    /**
     * None of these builders creates the buttons; whatever reference each field holds when a
     * crearPanel* method runs is what that method hands to its bar.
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
    private JButton btnLimpiarDatos;
    private JButton btnAgregarDimension;
    private JButton btnEditarDimension;
    private JButton btnEliminarDimension;
    private JButton btnBaremarResultados;
    private JButton btnAyuda;

    /**
     * Each table is created together with its model by the matching crearPanel* method and kept in
     * a field, so rows and selection stay reachable after the panel is built.
     */
    private JTable tablaDatos;
    private JTable tablaVariables;
    private JTable tablaDimensiones;
    private JTable tablaBaremos;

    private DefaultTableModel modeloTablaDatos;
    private DefaultTableModel modeloTablaVariables;
    private DefaultTableModel modeloTablaDimensiones;
    private DefaultTableModel modeloTablaBaremos;

    /**
     * Assigned in crearPanelDimensiones; the columns field takes forms like a range 1-3, a list
     * 1,2,3 or header names, as its hint label shows.
     */
    private JTextField txtNombreDimension;
    private JTextField txtColumnasDimension;

    /**
     * Assigned in crearPanelBaremos, where they start as 1, 5 and three labels.
     */
    private JComboBox<String> cmbTipoBaremo;
    private JTextField txtMinimoEscala;
    private JTextField txtMaximoEscala;
    private JTextField txtEtiquetasBaremo;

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
        areaCita.setFont(new Font("Segoe UI", Font.PLAIN, 13));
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

        JLabel lblVersion = new JLabel("Version 1.0.0", SwingConstants.CENTER);
        lblVersion.setFont(new Font("Segoe UI", Font.BOLD, 13));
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

        panel.add(panelSuperior, BorderLayout.NORTH);
        panel.add(panelCentral, BorderLayout.CENTER);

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
        lblDescripcion.setFont(new Font("Segoe UI", Font.PLAIN, 13));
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
        txtInstrucciones.setFont(new Font("Segoe UI", Font.PLAIN, 13));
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
        txtVariables.setFont(new Font("Segoe UI", Font.PLAIN, 13));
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
        txtNotaBaremos.setFont(new Font("Segoe UI", Font.PLAIN, 13));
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

}
