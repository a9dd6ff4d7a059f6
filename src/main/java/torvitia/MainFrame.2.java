/*
 * Builds the main window of the application: a side column of action buttons and a central tabbed
 * area whose tab titles number the work steps from data entry to citation. crearPanelLateral
 * creates the side buttons, stores them in fields and wires each one to a handler method of this
 * frame, so every click runs that handler on the Swing event thread. crearPanelCentro builds every
 * tab eagerly, in a fixed order, and keeps the tab pane in pestanas; the documentation tab's "Ir a
 * inicio" button later uses it to select the first tab by index. The documentation and citation
 * tabs are static pages built from labels, dark headers, reusable text blocks and tables that
 * share one colour palette.
 */
package torvitia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Ventana principal de Inudi Baremator.
 */
public class MainFrame extends JFrame {

    /**
     * Shared palette. The dark colour fills headers and footers and colours titles. The background
     * colour fills the tab panels and toolbars. The accent draws the left stripe of documentation
     * blocks. The text colour is used for block body text.
     */
    private static final Color COLOR_PRIMARIO_OSCURO = new Color(5, 48, 43);
    private static final Color COLOR_ACENTO = new Color(28, 119, 113);
    private static final Color COLOR_FONDO = new Color(244, 247, 246);
    private static final Color COLOR_TEXTO = new Color(31, 41, 46);

    /**
     * Button references are kept in fields, and most are assigned inside crearPanelLateral, so
     * they stay null until that method runs.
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
    private JButton btnCopiarValidacion;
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

    /**
     * Assigned in crearPanelCentro. The "Ir a inicio" listener reads it only at click time, so the
     * field is already set by then.
     */
    private JTabbedPane pestanas;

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
            java.awt.datatransfer.StringSelection seleccion = new java.awt.datatransfer.StringSelection(textoDocumentacionCompleta());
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
        labelInstituto.setFont(new Font("Segoe UI", Font.BOLD, 13));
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
        labelTexto.setFont(new Font("Segoe UI", Font.PLAIN, 13));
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

}
