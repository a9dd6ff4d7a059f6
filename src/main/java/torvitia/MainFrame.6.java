/*
 * Loads tabular data into the main window, either pasted from the clipboard or simulated, and
 * controls a single zoom factor that sizes and repaints the interface. Each load follows the same
 * order: clear the data, result and derived views, fill modeloTablaDatos, then run
 * detectarVariablesAutomaticamente and refresh the table layout and row summary, so the variable
 * diagnosis always matches the current table. Zoom is held in escalaZoom. Keyboard shortcuts and a
 * global Ctrl+wheel listener change it through cambiarZoom or restablecerZoom, and
 * aplicarZoomInterfaz then restyles the components. escalar turns the factor into pixel sizes for
 * scroll increments and button padding. nuevoProyecto returns every model, list and baremo field
 * to its defaults and goes back to the first tab.
 */
package torvitia;
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class MainFrame extends JFrame {

    private static final Color COLOR_PRIMARIO_OSCURO = new Color(5, 48, 43);
    private static final Color COLOR_FONDO = new Color(244, 247, 246);
    private static final Color COLOR_PANEL = Color.WHITE;
    private static final Color COLOR_TEXTO_SUAVE = new Color(91, 103, 110);

    /**
     * Zoom factor, where 1.0 means 100%. cambiarZoom keeps it between 0.80 and 1.80, and escalar
     * multiplies every scaled size by it.
     */
    private double escalaZoom = 1.0;

    private JTextArea txtInformacion;
    private DefaultTableModel modeloTablaDatos;
    private DefaultTableModel modeloTablaVariables;
    private DefaultTableModel modeloTablaDimensiones;
    private DefaultTableModel modeloTablaResultados;
    private JLabel lblEstado;

    /**
     * Only indices 0 and 1 are selected here: 0 after a new project, and 1 after data is pasted or
     * simulated.
     */
    private JTabbedPane pestanas;

    private JTextField txtNombreDimension;
    private JTextField txtColumnasDimension;
    private JComboBox<String> cmbTipoBaremo;
    private JTextField txtMinimoEscala;
    private JTextField txtMaximoEscala;
    private JTextField txtEtiquetasBaremo;
    private JLabel lblZoomVista;

    /**
     * Dimensions defined by the user. Generating simulated data empties this list, and so does a
     * new project.
     */
    private List<DimensionConfig> dimensiones = new ArrayList<>();

    // Diagnóstico de variables. Se detectan columnas desde la tabla de datos y se
    // permite corregir manualmente el tipo antes de validar o calcular estadísticos.
    private List<VariableConfig> variables = new ArrayList<>();
    /**
     * Column indices marked as inverse items. A LinkedHashSet drops duplicate indices and keeps
     * the order in which they were added.
     */
    private Set<Integer> itemsInversos = new LinkedHashSet<>();
    /**
     * Maps ordinal text answers to their numeric codes, in insertion order. It is emptied by a new
     * project and by data simulation.
     */
    private Map<String, Double> equivalenciasOrdinalesPersonalizadas = new LinkedHashMap<>();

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
        itemsInversos.clear();
        equivalenciasOrdinalesPersonalizadas.clear();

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
                    String valorOriginal = valores[j].trim();
                    fila[j] = valorOriginal;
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
     * this also empties the dimensions and the ordinal equivalences, because the new columns no
     * longer match the old definitions.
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

}
